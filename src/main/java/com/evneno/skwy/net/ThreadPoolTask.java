package com.evneno.skwy.net;

/**
 * 线程池任务：子类在 run() 中发起请求，并通过 Handler 回报结果。
 */
public abstract class ThreadPoolTask implements Runnable {

	public ThreadPoolTask() {
	}
}
