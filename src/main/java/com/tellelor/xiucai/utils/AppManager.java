package com.tellelor.xiucai.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps every open screen (BaseActivity.onCreate adds each one) so that one screen can close
 * another by class, or all of them at logout or exit.
 */
public class AppManager {
    /**
     * Static, so it holds every screen until that screen is removed here.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Screens that have already been finished are dropped so the stack holds only open ones.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Finished screens are dropped only when another screen is added.
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }

    /**
     * The newest open screen of that class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        // Walks from the end, so removing at i does not shift entries not yet visited. Every
        // screen of that class is closed, not only the newest.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                activityStack.remove(i);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // finish() does not touch the stack, so iterating it is fine. The stack is cleared only
        // after every screen has been told to finish.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
