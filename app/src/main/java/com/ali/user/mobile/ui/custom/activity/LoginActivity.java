/*
 * Hosts a login fragment in loginContainer and reports a cancel when the user backs out. onCreate
 * applies an optional theme from AliUserLogin.mUIConfig, records startTime and opens the fragment
 * for the launching intent; onNewIntent replaces the fragment for each later intent.
 * openLoginFragment builds the configured custom class, which must be a LoginFragment subtype. On
 * any failure it toasts, files a monitor alarm and finishes. setFragmentArgs copies the login
 * extras into the fragment. savedLoginParam is kept across instance-state saves under
 * "LoginParam".
 */
package com.ali.user.mobile.ui.custom.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ali.user.mobile.app.common.init.SDKReport;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.ResourceUtil;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.custom.config.LoginUIConfig;
import com.ali.user.mobile.ui.custom.fragment.LoginFragment;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.TBS;

/**
 * 登陆Activity
 */
public class LoginActivity extends BaseFragmentActivity {
	/**
	 * Set in onCreate before openLoginFragment runs, which commitFragment2Background depends on,
	 * including when subclasses call it.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * A millisecond timestamp taken once in onCreate; fragments opened later through onNewIntent
	 * receive the same value.
	 */
	private long startTime;
	public LoginParam savedLoginParam;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returning true consumes Back, so the default finish does not run as well as
		// finishCurrentAndNotify.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			TBS.Page.buttonClicked("Button_back");
			finishCurrentAndNotify();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		TBS.Page.enter("Page_Login");
		startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        LoginUIConfig loginUIConfig = AliUserLogin.mUIConfig;
        if(null != loginUIConfig) {
			// Only a positive theme id is applied, and it is set before setContentView so the
			// layout inflates with it.
			if (loginUIConfig.getLoginTheme() > 0) {
				this.setTheme(loginUIConfig.getLoginTheme());
			}
		}
        setContentView(R.layout.alimember_activity_login);
        
        mFragmentManager = getSupportFragmentManager();
        // This may finish the activity on error, but the report and initSO calls below still run.
        openLoginFragment(getIntent());
        
        SDKReport.getInstance().reportAlipayInfo();
        // init so
        RDSWraper.initSO(DataProviderFactory.getApplicationContext());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openLoginFragment(intent);
	}

	protected void openLoginFragment(Intent intent) {
		Fragment fragment = null;
		LoginUIConfig loginUIConfig = AliUserLogin.mUIConfig;
        if(null != loginUIConfig && null != loginUIConfig.getCustomFragment()){
        	// A configured class that is not a LoginFragment is ignored, leaving fragment null, so
        	// the branch below reports CUSTOM_LOGIN_FRAGMENT_NULL.
        	if(LoginFragment.class.isAssignableFrom(loginUIConfig.getCustomFragment())){
        		try {
			        // newInstance needs an accessible no-argument constructor, and any exception
			        // it throws is reported as NEW_INSTANCE_FAIL.
			        fragment = (LoginFragment) loginUIConfig.getCustomFragment().newInstance();
		        } catch (Exception e) {
			        e.printStackTrace();
			
			        toast(ResourceUtil.getStringById("alimember_login_fragment_error_tips"),
				        Toast.LENGTH_SHORT);
			
			        // 监控失败
			        AppMonitor.Alarm.commitFail("Page_Login",
				        "openLoginFragment",
				        "NEW_INSTANCE_FAIL", e.getMessage());
			
			        finish();
			        return;
		        }
	        }
		}
        // Reached when the config or the class is missing, or when the class is not a
        // LoginFragment.
        if(null == fragment){
        	System.err.println("loginUIConfig.getCustomFragment() is null, you must set you login fragment");
        	toast(ResourceUtil.getStringById("alimember_login_fragment_error_tips"),
		        Toast.LENGTH_SHORT);
	
	        // 监控失败
	        AppMonitor.Alarm.commitFail("Page_Login",
		        "openLoginFragment",
		        "CUSTOM_LOGIN_FRAGMENT_NULL","CUSTOM_LOGIN_FRAGMENT_NULL");
	
	        finish();
	        return;
        }
        setFragmentArgs(intent, fragment);
        commitFragment2Background(fragment);
	}
	
	protected void setFragmentArgs(Intent intent,Fragment fragment){
		if(null != intent){
			LoginParam loginParam = (LoginParam)intent.getSerializableExtra("key_loginParam");
			// Without a LoginParam the fragment gets no arguments at all, not even from_register
			// or startTime.
			if(null != loginParam){
				Bundle argBundle = new Bundle();
				// Defaults to false when the intent has no from_register extra.
				argBundle.putBoolean("from_register", intent.getBooleanExtra("from_register", false));
				String cbu = intent.getStringExtra("CBU_PERSON");
				if(null != cbu){
					argBundle.putString("CBU_PERSON", cbu);
				}
				argBundle.putLong("startTime", startTime);
				argBundle.putSerializable("key_loginParam", loginParam);
				fragment.setArguments(argBundle);
			}
		}
	}

	/**
	 * 把内容fragment插入loginContainer中
	 * 
	 * @param contentFragment
	 */
	protected void commitFragment2Background(Fragment contentFragment) {
		// Any existing fragment is removed before the new one is added, so the container never
		// holds two fragments from this path. commitAllowingStateLoss avoids an exception if this
		// runs after state was saved, for example from onNewIntent, at the risk of the change not
		// being restored.
		Fragment loginFragment = mFragmentManager.findFragmentById(R.id.loginContainer);
		if (loginFragment != null) {
			mFragmentManager.beginTransaction().remove(loginFragment).commitAllowingStateLoss();
		}
		if (contentFragment != null) {
			mFragmentManager.beginTransaction().add(R.id.loginContainer, contentFragment).commitAllowingStateLoss();
		}
	}
	
	public void finishCurrentAndNotify(){
		// After finishing, listeners on the local NOTIFYBIZ action are told the step was
		// loginCancel.
		finish();
		AliUserLog.d("AliuserLogin", "notify login cancle : LOGIN_NOTIFY_BIZ");
		Intent resultIntent = new Intent("com.ali.user.login.biz.NOTIFYBIZ");
		resultIntent.putExtra("currentStep", "loginCancel");
	    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key "LoginParam" is separate from the intent key "key_loginParam", and nothing is
		// written while no parameter has been set.
		if(savedLoginParam != null){
			outState.putSerializable("LoginParam", savedLoginParam);
		}
	}
	
	public void setSavedLoginParam(LoginParam param){
		savedLoginParam = param;
	}
	
	public LoginParam getSavedLoginParam(){
		return savedLoginParam;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// If nothing was saved, getSerializable returns null, so restore clears savedLoginParam.
		savedLoginParam = (LoginParam) savedInstanceState.getSerializable("LoginParam");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("TAG", "AndroidLifecycle =======onConfigurationChanged()========" );
		super.onConfigurationChanged(newConfig);
		
	}

}
