/*
 * Reads strings from the app's private preferences file, giving defValue when the key is absent.
 */
package com.norvatra.star.utils;

import android.content.Context;

public class SharedPrefsUtil {
    /**
     * The app's one preferences file.
     */
    public static final String NAME = "config";

    public static String getValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
