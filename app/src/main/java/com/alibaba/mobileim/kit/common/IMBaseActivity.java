/*
 * Base activity for IM screens that need a UserContext, taken from saved state or else from the
 * launch intent. Without one it throws in debug builds and finishes otherwise. A local broadcast
 * receiver for ACTION_CLEAR_ACTIVITY is registered in onCreate and unregistered in onDestroy, so
 * one broadcast closes every open screen. Before the base context is attached, resources and the
 * class loader are switched to those from YWChannel, and most system services are routed through
 * the application context. It also provides helpers for a progress dialog, hiding the keyboard and
 * the title back button.
 */
package com.alibaba.mobileim.kit.common;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.MemoryManager;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.viewcheater.library.inf.CheaterX;

import java.lang.reflect.Field;

public class IMBaseActivity extends TBSActivity {

    public final static String ACTION_THIRD_APP = "action_thirdApp";
    
    public static final String THIRD_APP_BUNDLE = "third_app_bundle";
    
    /**
     * Local broadcast action that finishes every instance whose receiver is registered.
     */
    public static final String ACTION_CLEAR_ACTIVITY = "action_clear_activity";

    /**
     * Intent extra key written by setMyAction.
     */
    public final static  String ACTION_PARAM_FLAG = "action_param_flag";
    
    /**
     * Flag set to true in every saved state bundle.
     */
    public static final String ONSAVEINSTANCESTATE = "onSaveInstanceState";

    protected String mUrl;
    /**
     * Identifies the current user; getIMKit and the saved-state round trip depend on it.
     */
    protected UserContext mUserContext;

    private static final String TAG = "IMBaseActivity";
    private ProgressDialog dialog = null;
    private boolean isSetSystemBar = false;
    /**
     * Filled lazily from the first caller's display and then shared by all instances without being
     * refreshed.
     */
    private static DisplayMetrics sDm;

    static {
        ReportUtil.addClassCallTime(-1296785465);
    }

    protected DisplayMetrics getDisplayMetrics(){
		if(sDm == null){
			sDm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(sDm);
		}
		return sDm;
	}

    /**
     * Saved state is checked before the intent, so a recreated activity keeps the context it was
     * saving rather than re-reading the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            mUserContext = savedInstanceState.getParcelable("user_context");
            WxLog.d(TAG, "mUserContext = " + mUserContext);
        }
        if(mUserContext == null){
            mUserContext = getIntent().getParcelableExtra("user_context");
        }
        // The early return skips registering the clear-activity receiver.
        if (mUserContext == null) {
            if (IMChannel.DEBUG) {
            	String preActivity = IMChannel.getPreActivity();
                String errorMsg = "mUserContext is null" + "需要传参数，" + "key:" + "UserContext.EXTRA_USER_CONTEXT_KEY" + ", value:" + "mIMKit.getUserContext()"+", preActivity = "+preActivity;
                throw new WXRuntimeException(errorMsg);
            } else {
                finish();
            }
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLEAR_ACTIVITY);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);
    }
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLEAR_ACTIVITY.equals(intent.getAction())){
                finish();
            }
            
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
       // Only debug builds with app id 2 register this activity with the view inspector.
       if(IMChannel.DEBUG && IMChannel.getAppId() == 2){
            CheaterX.getViewCheater().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WxLog.d(TAG, "onDestroy");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Stores the context under "user_context", the key onCreate reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        WxLog.d(TAG, "onSaveInstanceState");
        if(outState != null){
            outState.putBoolean(ONSAVEINSTANCESTATE, true);
            outState.putParcelable("user_context", mUserContext);
        }
        super.onSaveInstanceState(outState);
    }

    protected void hideKeyBoard() {
        View focusView = this.getCurrentFocus();
        if(focusView != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Window and search services come from the activity, and the layout inflater does too unless
     * shouldUseApplicationContext returns true; every other service comes from the application
     * context.
     */
    public Object getSystemService(String name) {
        if (Context.WINDOW_SERVICE.equals(name) || Context.SEARCH_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (shouldUseApplicationContext() == false && Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        Context context = getApplicationContext();
        return context.getSystemService(name);
    }

    /**
     * 判断当前页面是否可以直接使用Host的引用
     */
    public boolean shouldUseApplicationContext() {
        // The default false keeps layout inflation on the activity context.
        return false;
    }

    public void finish(){
        WxLog.d(TAG, "IMBaseActivity finish");
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A memory check runs each time the activity stops.
        MemoryManager.getInstance().memoryCheck();
    }
    
    public YWIMKit getIMKit() {
    	// Needs mUserContext, which is only guaranteed after onCreate completed without finishing.
    	return YWAPI.getIMKitInstance(mUserContext.getLongUserId());
	}    
    
    public void baseShowProgressDialog() {
        baseShowProgressDialog(0);
    }

    /**
     * A resId of 0 selects the default loading text. The dialog and its message are created once,
     * so a later call with another resId reuses the first message.
     */
    protected void baseShowProgressDialog(int resId) {
        if (resId == 0) {
            resId = R.string.aliwx_loading;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(resId));
            dialog.setIndeterminate(true);
        }
        // Showing is skipped while finishing or when the dialog is already visible.
        if (dialog != null && !isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void baseDismissProgressDialog() {
        // Calls from other threads are posted to the main looper, because the dialog must be
        // dismissed on the UI thread.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseDismissProgressDialogImpl();
                }
            });
        } else {
            baseDismissProgressDialogImpl();
        }
    }
    
    private void baseDismissProgressDialogImpl() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置返回键监听. 该方法只能用于自己使用IMBaseActivity的Activity的backListener
     */
    protected void setBackListener() {
       // Does nothing when the layout has no title_back view.
       View btnBack = findViewById(R.id.title_back);
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    finish();
                }
            });
        }
    }
    
    /**
     * getDeclaredField only searches the base context's own class, so if mResources lives in a
     * superclass the lookup fails and the original resources stay in place; the failure is only
     * logged.
     */
    protected void replaceResources(Context base, Resources aliResources){
        if(aliResources != null){
            try {
                Field d = base.getClass().getDeclaredField("mResources");
                d.setAccessible(true);
                d.set(base, aliResources);
            }catch (Exception e){
                WxLog.e(TAG, "replaceResources failed e="+e.getMessage());
            }
        }
	}

    @Override
    public ClassLoader getClassLoader() {
        // Prefers the YWChannel class loader and falls back to the activity's own when none is
        // set.
        ClassLoader classLoader = YWChannel.getClassLoader();
        if(classLoader == null) {
            classLoader = super.getClassLoader();
        }
        return classLoader;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Resources must be replaced before the base context is attached so that the activity sees
        // them from the start.
        Resources aliResources = YWChannel.getResources();
        replaceResources(base, aliResources);
        super.attachBaseContext(base);
    }
    public static void setMyAction(Intent intent, String action){
        // Null intents and empty actions are ignored.
        if(intent!=null&&!TextUtils.isEmpty(action)){
            intent.putExtra(IMBaseActivity.ACTION_PARAM_FLAG, action);
        }
    }
    public void onBackPressed() {
    	// If the default back handling throws, the activity is finished directly.
    	try{
    	   super.onBackPressed();
    	}catch(Exception e){
    	    e.printStackTrace();
    		finish();
    	}
    }
}
