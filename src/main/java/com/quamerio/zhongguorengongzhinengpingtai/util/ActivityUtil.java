/*
 * Keeps a static list of activities in the order they were added; getTop returns the one added
 * most recently.
 */
package com.quamerio.zhongguorengongzhinengpingtai.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
    private static final List<Activity> ACTIVITY_LIST = new ArrayList<>();

    public static void add(Activity activity) {
        ACTIVITY_LIST.add(activity);
    }

    public static Activity get(int index) {
        return ACTIVITY_LIST.get(index);
    }

    public static boolean remove(Activity activity) {
        return ACTIVITY_LIST.remove(activity);
    }

    public static Activity getTop() {
        // An empty list still asks for index 0, so this throws IndexOutOfBoundsException rather
        // than returning null.
        return ACTIVITY_LIST.get(ACTIVITY_LIST.size() == 0 ? 0 : ACTIVITY_LIST.size() - 1);
    }
}
