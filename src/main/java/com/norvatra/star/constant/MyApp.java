package com.norvatra.star.constant;

import android.app.Application;

public class MyApp extends Application {
    /**
     * How the last PIN or browser screen was left: 2 after a match or leaving the browser, 3 after
     * Back on the PIN screen.
     */
    public static int count;
}
