/*
 * A base screen for login pages that reapplies the locale from the data provider on create, resume
 * and configuration change, and marks its window secure. Dialogs, toasts and progress indicators
 * go through one ActivityUIHelper built in onCreate, so those wrappers need onCreate to have run
 * first. When isLoginObserver is set, a local receiver finishes the screen on a login-success
 * broadcast, and onDestroy unregisters it. Soft-keyboard requests made before the window has focus
 * are held until onWindowFocusChanged reports focus.
 */
package com.ali.user.mobile.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.log.TLogAdapter;

public class BaseFragmentActivity extends AppCompatActivity {

	public String TAG = "login.baseFragmentActivity";
	private ActivityUIHelper mActivityHelper;
	private boolean waitForFocus;
	private boolean hasFocus;
	private View waitForFocusView;
	private BroadcastReceiver mLoginReceiver;
	/**
	 * Read only in onCreate, so a subclass must set it to true before super.onCreate runs, for
	 * example in a field initializer or constructor; setting it later registers nothing.
	 */
	protected boolean isLoginObserver;
	
	protected void onLanguageSwitchNotify(){
		 // The instanceof test is also false when the provider is null, so in that case the locale
		 // is left as it is.
		 if (DataProviderFactory.getDataProvider() instanceof DataProvider) {
			 Configuration config = getResources().getConfiguration();
			 // The resources are updated only when the provider returns a non-null locale; a null
			 // locale is just logged.
			 config.locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
			 if (config.locale != null) {
				 TLogAdapter.i(TAG, "current language = " + config.locale.toString());
				 getResources().updateConfiguration(config, getResources().getDisplayMetrics());				 
			 }else {
				 TLogAdapter.i(TAG, "current language = null");				 
		     }

        }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLanguageSwitchNotify();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
	    {
			// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	    }
		mActivityHelper = new ActivityUIHelper(this);
		if(isLoginObserver){
			// Close this screen once a login succeeds
			mLoginReceiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	            	if("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())){       
	            		finish();
	            	}
	            }
	        };
	        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, new IntentFilter("com.ali.user.sdk.login.SUCCESS"));			
		}
        
	}

    @Override
    protected void onResume() {
        super.onResume();
        onLanguageSwitchNotify();
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onLanguageSwitchNotify();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.hasFocus = hasFocus;
		// Shows the keyboard for the view held by showInputMethodPannel once the window gains
		// focus.
		if (hasFocus && waitForFocus) {
			invokeInputMethod(waitForFocusView);
		}
	}
	
	protected void showInputMethodPannel(final View view) {
		if (hasFocus) {
			invokeInputMethod(view);
		} else {
			// Only the latest view is kept, so a second call before focus replaces the first.
			waitForFocus = true;
			waitForFocusView = view;
		}
	}

	private void invokeInputMethod(final View view) {
		// Posting to the decor view runs the request after the current UI pass. waitForFocus is
		// cleared only when showing the keyboard succeeds. Any exception is printed and swallowed,
		// which also skips dismissing the progress dialog.
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				try {
					view.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, 0);
					waitForFocus = false;
					dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	public void alert(String title, String message, String buttonPositive,
			DialogInterface.OnClickListener positiveListener,
			String buttonNegative,
			DialogInterface.OnClickListener negativeListener) {
		mActivityHelper.alert(title, message, buttonPositive, positiveListener,
				buttonNegative, negativeListener);
	}
	
	public void toast(final String message, final int duration) {
		mActivityHelper.toast(message, duration);
	}
	
	public void showProgress(String message) {
		mActivityHelper.showProgress(message);
	}

	public void showProgress(String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		mActivityHelper.showProgress(message, cancelable, cancelListener);
	}
	
	public void dismissProgressDialog() {
		mActivityHelper.dismissProgressDialog();
	}
	
	/** Sets the background of the screen's content container, behind the fragments it shows. */
	public void setContainerBackground(int resId) {
		View container = findViewById(android.R.id.content);
		if (container != null) {
			container.setBackgroundResource(resId);
		}
	}

	public void dismissAlertDialog(){
		mActivityHelper.dismissAlertDialog();
	}
	@Override
	public void onDestroy() {
		
		if(mActivityHelper != null){
			// Lets the helper tear down its dialogs before the activity is destroyed.
			mActivityHelper.finish();
		}
		// Drops the pending view so the activity no longer holds a reference to it.
		if(waitForFocusView != null){
			waitForFocusView = null;
		}
		if(mLoginReceiver != null){
			// Matches the registration in onCreate on the same application-context
			// LocalBroadcastManager, so no finish() reaches a destroyed screen.
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
		}
		super.onDestroy();
	}

}
