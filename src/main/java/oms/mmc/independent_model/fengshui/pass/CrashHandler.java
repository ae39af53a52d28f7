/*
 * Installs a single process-wide uncaught-exception handler that keeps the handler it replaced and
 * passes each throwable on to that one, if there was one. init creates the instance on its first
 * call and stores the given context.
 */
package oms.mmc.independent_model.fengshui.pass;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static CrashHandler mInstance;
	static Object mLock = new Object();
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private Context mContext; 
	
	/**
	 * The constructor saves the previous default and installs this object, so creating the
	 * singleton changes the handler for every thread in the process.
	 */
	private CrashHandler() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * The lock makes concurrent first calls build just one instance.
	 */
	private static CrashHandler getInstance() {
		synchronized (mLock) {
			if(mInstance == null) {
				mInstance = new CrashHandler();
			}
		}
		return mInstance ;
	}
	
	private void setContext(Context context){
		this.mContext = context;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// handleException does nothing with the exception, so the saved default handler gets it.
		if(!handleException(throwable) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, throwable);
		}else{
			Log.e("err:","mContext");
		}
	}
	
	private boolean handleException(Throwable ex) {
		return false;
	}

	public static void init(Context context) {
		getInstance().setContext(context);
	}
	
}
