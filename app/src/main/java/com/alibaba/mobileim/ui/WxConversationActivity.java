/*
 * Shows the conversation list by placing one conversation fragment in the container. The fragment
 * is an OpenConversationFragment when the account-type extra equals YWAccountType.open, and a
 * TBConversationFragment otherwise. onCreate sets up the window, page and layout, may finish early
 * during recreation, and then calls createFragment once. Permission results for request code 1 go
 * to the callback held by RequestPermissionUtil.
 */
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.alibaba.mobileim.kit.TBConversationFragment;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.track.Tracker;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WxConversationActivity extends IMBaseActivity{

	private static final String TAG = "WxConversationActivity";	
    private View mWxConversationContainer;
    private IMBaseFragment mCurrentFrontFragment;
    private final Handler handler = new Handler();

    static {
        ReportUtil.addClassCallTime(-2090132346);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
	    // The session opened here is ended in onResume.
	    Tracker.startSession(toString());
        // When IMUtility.isTrip is true and the activity is being recreated, it finishes after the
        // required super.onCreate(null).
        if(IMUtility.isTrip(this)){
            if(savedInstanceState!=null){
                super.onCreate(null);
                finish();
                WxLog.d(TAG, "trip workaround");
                return;
            }
        }
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.Aliwx_ConverationStyle_default);
		WxLog.d(TAG, "onCreate");
		setNeedTBS(true);
		createPage("MessageTab");
	    
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	    }
        // If inflating the layout throws, the activity finishes instead of crashing.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setContentView(R.layout.aliwx_message_layout);
        } catch (Throwable e) {
            finish();
            return;
        }
        
        View llSplash = findViewById(R.id.progress);
        mWxConversationContainer = findViewById(R.id.wx_conversation_container);
        llSplash.setVisibility(View.VISIBLE);
        


        // A saved state that holds true under "onSaveInstanceState" finishes the activity instead
        // of building a fragment.
        if (savedInstanceState != null){
            if(savedInstanceState.getBoolean("onSaveInstanceState",false)){
                finish();
				return;
            }
        }
        // Keyed by the YWAccountType simple class name; defaults to 0 when absent.
        int type = getIntent().getIntExtra(YWAccountType.class.getSimpleName(),0);
        llSplash.setVisibility(View.GONE);
		createFragment(getIntent(),type);
	}
	
	private void createFragment(Intent intent,int accountType){
        mWxConversationContainer.setVisibility(View.VISIBLE);
		if(accountType == YWAccountType.open.getValue()){
		    mCurrentFrontFragment = new OpenConversationFragment();
		}else{
		    mCurrentFrontFragment = new TBConversationFragment();
		}
		// Uses getIntent() rather than the parameter; the only caller, onCreate, passes that same
		// intent.
		Bundle args = getIntent().getExtras();
		if(args==null){
			args = new Bundle();
		}
		// Writes back the resolved type, so the fragment sees it even when the extra was absent
		// and defaulted to 0.
		args.putInt(YWAccountType.class.getSimpleName(), accountType);
		mCurrentFrontFragment.setArguments(args);
		// Uses add rather than replace; this is safe because it is called only once per onCreate.
		getSupportFragmentManager().beginTransaction().add(R.id.wx_conversation_container, mCurrentFrontFragment).commit();
		WxLog.d(TAG, "createFragment");
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WxLog.d(TAG, "onWindowFocusChanged");
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    Tracker.endSession(toString(), 0);
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        WxLog.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
        if (grantResults != null && grantResults.length > 0) {
            WxLog.d(TAG, "grantResult = " + grantResults[0]);
        }
        // The callback is taken and cleared for every result. With any request code other than 1,
        // it is dropped without being called.
        IWxCallback callback = RequestPermissionUtil.getAndClearCallback();
        // An empty result array, as after a cancelled request, or a denied first permission calls
        // onError(0, ""). Only the first entry is checked.
        if (requestCode == 1) {
            if (grantResults == null || grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onError(0, "");
                }
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }
}
