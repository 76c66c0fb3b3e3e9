/*
 * Reuses the login screen to host TaobaoBindFragment in place of the configured login fragment,
 * taking the bind flags from intent extras. A HomeWatcher is created and started in onCreate,
 * started again in onRestart and stopped in onDestroy. A short Home press finishes the activity,
 * and both short and long presses send the local "com.ali.user.sdk.meizu.PAUSE" broadcast. The
 * nested HomeWatcherReceiver sends the same broadcast for every close-system-dialogs intent and
 * logs which reason it carried.
 */
package com.ali.user.mobile.ui.custom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.ali.user.mobile.bind.TaobaoBindFragment;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

public class BindActivity extends LoginActivity {
       public final String TAG = "BindActivity";
       boolean callback = false;
	   private HomeWatcher mHomeWatcher;

	   private final static String LOG_TAG = "HomeReceiver";  
	     private static final String SYSTEM_DIALOG_REASON_KEY = "reason";  
	     private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";       //按了电源键    
	     private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist"; 
	     private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";       //Home键  
	     private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";  //长按Home键或者activity切换键  

	     private BroadcastReceiver mHomeReceiver;
	   
	    @Override
  protected void onRestart() {
		Log.d(TAG, "onRestart");
		// onRestart only follows onStop, so onCreate has already created mHomeWatcher, and
		// watching is started again each time the activity comes back.
		mHomeWatcher.startWatch();
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		
	}

	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        // LoginActivity.onCreate inflates the layout and calls the overridden
	        // openLoginFragment below, so the bind fragment is committed before the HomeWatcher
	        // exists.
	        super.onCreate(savedInstanceState);
	        
		    mHomeWatcher = new HomeWatcher(this);

		    mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener(){

				@Override
				public void onHomePressed() {
					// The broadcast goes through the application context from DataProviderFactory,
					// so it is still sent after this activity finishes.
					BindActivity.this.finish();
	        		Intent intent = new Intent("com.ali.user.sdk.meizu.PAUSE"); 
	        		LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
				}

				@Override
				public void onHomeLongPressed() {
	        		Intent intent = new Intent("com.ali.user.sdk.meizu.PAUSE"); 
	        		LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
				}
		    	
		    });
		    mHomeWatcher.startWatch();

	    }
	    
	    class HomeWatcherReceiver extends BroadcastReceiver {
	    	  
	        private final static String LOG_TAG = "HomeReceiver";  
	        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";  
	        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";               //按了电源键    
	        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist"; 
	        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";        //Home键  
	        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";  //长按Home键或者activity切换键  
	      
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();  
	            AliUserLog.i(LOG_TAG, "onReceive: action: " + action);  
	            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
	                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);  
	                AliUserLog.i(LOG_TAG, "reason: " + reason);  
	      
	                // These branches only log the reason; the PAUSE broadcast below is sent for
	                // every reason, including null or unknown ones.
	                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {

	                    // 短按Home键  
	                    AliUserLog.i(LOG_TAG, "homekey");  
	                }  
	                else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {  
	                	//长按Home键或者activity切换键
	                   AliUserLog.i(LOG_TAG, "long press home key or activity switch");
	                }  
	                else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {  
	                    // 锁屏  
	                   AliUserLog.i(LOG_TAG, "lock");  
	                }  
	                else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {  
	                    AliUserLog.i(LOG_TAG, "assist");  
	                } 
	                
	                Intent intent2 = new Intent("com.ali.user.sdk.meizu.PAUSE"); 
	                LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent2);
	                         
	            }  
	        }  
	    }  
	    
	    @Override
  protected void openLoginFragment(Intent intent) {
        // The bind flag defaults to true when the extra is absent, while accountId and taobaoNick
        // stay null when they are not supplied.
        boolean isNeedBind = intent.getBooleanExtra("aliusersdk_isNeedBind", true);
        String accountId = intent.getStringExtra("aliusersdk_accountId");
        String taobaoNick = intent.getStringExtra("aliusersdk_taobaoNick");
		TaobaoBindFragment fragment = new TaobaoBindFragment();
		fragment.setNeedBind(isNeedBind, accountId, taobaoNick);
        // Arguments are attached only when the intent carries key_loginParam; otherwise the
        // fragment gets no argument bundle.
        setFragmentArgs(intent, fragment);
		commitFragment2Background(fragment);
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mHomeWatcher.stopWatch();
    }
    
}
