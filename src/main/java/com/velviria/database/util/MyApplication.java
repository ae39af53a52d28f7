/*
 * Ends the app by killing its own process at once; no activity or application callbacks run.
 */
package com.velviria.database.util;

import android.app.Application;

public class MyApplication extends Application {

	 public static void systemExit() {
         android.os.Process.killProcess(android.os.Process.myPid());
 }
}
