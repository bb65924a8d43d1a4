/*
 * Writes debug, info and error lines to the Android log, all under one fixed tag so they can be
 * filtered together.
 */
package com.valmeza.livingdetection.util;

import android.util.Log;

public class MyLog {

    private static final String TAG = "EsLivingDetection";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
