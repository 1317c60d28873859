package com.evneno.skwy.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理：任务在固定大小的线程池中执行，不占用主线程。
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;
	private ExecutorService executor;

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	/**
	 * @param minSize 最少线程数
	 * @param maxSize 最多线程数，线程池按较大的一个固定大小
	 */
	public synchronized void init(int minSize, int maxSize) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(Math.max(1, Math.max(minSize, maxSize)));
		}
	}

	public synchronized void addAsyncTask(ThreadPoolTask task) {
		if (executor == null) {
			init(0, 8);
		}
		executor.execute(task);
	}
}
