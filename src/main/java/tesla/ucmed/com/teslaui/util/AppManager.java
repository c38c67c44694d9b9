package tesla.ucmed.com.teslaui.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of opened Weex page activities.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
