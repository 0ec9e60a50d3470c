// Stands in for the app author's unpublished library module (com.library): the list of open activities.
package com.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** BaseActivity adds itself in onCreate and removes itself in onDestroy; exit finishes them all. */
public class AppActivityStackUtils {
    private static final AppActivityStackUtils INSTANCE = new AppActivityStackUtils();

    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityStackUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            activity.finish();
        }
    }
}
