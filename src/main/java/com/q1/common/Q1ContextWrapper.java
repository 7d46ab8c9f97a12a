/*
 * Keeps static references to the application and to the activities created after init, kept
 * current by lifecycle callbacks, so later SDK calls can find the current or the first activity.
 * Activities created before init are never listed.
 */
package com.q1.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and follows its activities, so that SDK code can reach the game's
 * activities without being handed them.
 */
public class Q1ContextWrapper {

    private static Application application;

    /** Activities still alive, in the order they were created. */
    private static final List<Activity> activities = new ArrayList<>();

    private static Activity resumedActivity;

    /**
     * Resets the state and registers one more listener on each call, so a second call would list
     * every later activity twice; it should run once, before the first activity is created.
     */
    public static void init(Application app) {
        application = app;
        activities.clear();
        resumedActivity = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Cleared only on destroy, not on pause, so a paused or stopped activity still
                // counts as resumed last.
                resumedActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps finished activities from being returned or held.
                activities.remove(activity);
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The activity resumed last, else the one created last.
     */
    public static Activity getTopActivity() {
        if (resumedActivity != null) {
            return resumedActivity;
        }
        // Example: A created, B created and resumed, B destroyed; resumedActivity is cleared and
        // A, the last one listed, is returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The first activity created that is still alive.
     */
    public static Activity getMainActivity() {
        return activities.isEmpty() ? null : activities.get(0);
    }
}
