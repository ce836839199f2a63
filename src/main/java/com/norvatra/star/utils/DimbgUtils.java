package com.norvatra.star.utils;

import android.app.Activity;
import android.view.WindowManager;

public class DimbgUtils {
    /**
     * Sets the window's alpha: below 1f dims it behind a popup, 1f restores it.
     */
    public static void dimBackground(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
