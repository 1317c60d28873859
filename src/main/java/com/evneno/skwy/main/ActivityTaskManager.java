package com.evneno.skwy.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open BaseActivity screens, so a flow can close everything above the main screen.
 */
public class ActivityTaskManager {
	private static ActivityTaskManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityTaskManager() {
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public boolean isEmpty() {
		return activities.isEmpty();
	}

	/**
	 * Finishes every tracked activity whose class name differs from the given one, the caller
	 * included.
	 */
	public void closeAllActivityExceptOne(String activityClassName) {
		// A copy, because each finished activity removes itself in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.getClass().getName().equals(activityClassName)) {
				activity.finish();
			}
		}
	}
}
