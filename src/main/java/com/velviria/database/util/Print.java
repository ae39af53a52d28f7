/*
 * Debug logging switch: log maps levels 1–5 to verbose, debug, info, warn and error, and any other
 * number falls back to verbose. System prints to standard out, and both do nothing while isPrint
 * is false.
 */
package com.velviria.database.util;

import android.util.Log;

/**
 * 测试用
 * 
 */
public class Print {

    private static boolean isPrint = true;

    public static void log(int decide, String tag, String con) {
        if (isPrint) {
            if (decide == 1) {
                Log.v(tag, con);
            } else if (decide == 2) {
                Log.d(tag, con);
            } else if (decide == 3) {
                Log.i(tag, con);
            } else if (decide == 4) {
                Log.w(tag, con);
            } else if (decide == 5) {
                Log.e(tag, con);
            } else {
                Log.v(tag, con);
            }
        }
    }

    public static void System(Object con) {
        if (isPrint)
            System.out.println(con);
    }
}
