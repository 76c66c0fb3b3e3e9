/*
 * Shows the login layout and at once starts a login with no user input, using the LoginParam
 * passed in the launching intent. asoLogin sets loginType to "taobao", sets the check validation
 * type and the app tid, then hands the parameter to LoginBusiness.
 */
package com.ali.user.mobile.ui.custom.activity;

import android.os.Bundle;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.param.LoginValidType;
import com.ali.user.mobile.security.ui.R;

/**
 * 免登录
 * 
 */
public class AsoLoginActivity extends BaseFragmentActivity {

	    private LoginBusiness mLoginBusiness;
	   
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.alimember_activity_login);
	        
	        asoLogin();
	    }
	    
	    private void asoLogin(){
	    	
	    	// The launching intent must carry a LoginParam under key_loginParam, because it is
	    	// dereferenced below without a null check.
	    	LoginParam loginParam = (LoginParam) getIntent().getSerializableExtra("key_loginParam");
    		mLoginBusiness = new LoginBusiness(this, null);
		    loginParam.validateTpye = LoginValidType.WITH_PWD;
    		{
    			loginParam.loginType = "taobao";
        		// This replaces the WITH_PWD set just above, so the login always runs with
        		// WITH_CHECK.
        		loginParam.validateTpye = LoginValidType.WITH_CHECK;
    		}
    		loginParam.tid = AppInfo.getInstance().getTid();
    		mLoginBusiness.login(loginParam);
	    }
	    
}
