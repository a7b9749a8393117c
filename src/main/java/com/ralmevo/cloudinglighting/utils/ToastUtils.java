/*
 * Shows short toasts through one shared static Toast. The Toast is created on first use from the
 * application context and later reused by changing its text, so repeated calls update one toast
 * instead of making new ones. The thread variants post the same call to an activity's UI thread.
 * cancelToast dismisses and drops the shared instance so the next call builds a new one, but it is
 * an instance method and needs a ToastUtils object.
 */
package com.ralmevo.cloudinglighting.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast = null;
	
	public static void showToast(Context context, String msg){ 
		try {
			if (mToast == null) {
				 
		        // Uses the application context so the long-lived static Toast does not hold on to
		        // the calling activity.
		        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);  
		    } else {
		    	mToast.setText(msg); 
		    	mToast.setDuration(Toast.LENGTH_SHORT);  
		    } 
		    mToast.show();  
		} catch (Exception ex) {
			ex.printStackTrace();
		}  
	}  
	
	public static void showToast(Context context, int msgId) {   
	       try {
	       	// An unknown resource id throws here and is caught below, so nothing is shown.
	       	String msg = context.getResources().getString(msgId);  
	       if (mToast == null) {
				 
		        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);  
		    } else {
		    	mToast.setText(msg); 
		    	mToast.setDuration(Toast.LENGTH_SHORT);  
		    } 
		    mToast.show();   
			}catch (Exception e) {
				e.printStackTrace();
			}
	    }
    public void cancelToast() {  
        if (mToast != null) {  
            mToast.cancel();
            mToast = null;  
        }  
    } 
	
	public static void showToastInThread(final Activity mContext, final int resId) {
		try {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showToast(mContext, resId);
				}
			});
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showToastInThread(final Activity mContext, final String text) {
		try {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showToast(mContext, text); 
				}
			});
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
}
