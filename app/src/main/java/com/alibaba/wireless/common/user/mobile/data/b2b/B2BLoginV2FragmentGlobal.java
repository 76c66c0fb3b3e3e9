/*
 * Drives a variant of the account login screen: it picks the layout, chooses the header
 * background, shows the Taobao and Alipay single-sign-on entries only when they are supported, and
 * routes taps to the password, SSO, SMS or registration flows. When the views are built it reads
 * the launching intent to record a login source, and it may jump straight to registration. Every
 * tracked tap goes through buttonClickUt, which logs the click and overwrites the login type that
 * initLoginSource seeded in the "cbuLoginSP" preferences. A receiver registered in
 * onActivityCreated closes the activity on a login-success broadcast, and onDestroyView removes
 * it.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.wireless.R;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.utils.AliMemberBgManager;
import com.alibaba.wireless.utils.LoginMonitor;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;

public class B2BLoginV2FragmentGlobal extends AliUserLoginFragment {

    private LinearLayout mZFBLoginOptionLayout;
    private LinearLayout mTBLoginOptionLayout;
    private Activity mActivity;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Shared argument map for every click event; buttonClickUt puts allowPrivacy=true into it
     * before each log, so the UT log and the login monitor get the same entries.
     */
    private HashMap<String, String> newUIClickArgs = new HashMap<>();

    @Override
    protected int getLayoutContent() {
        return R.layout.alimember_fragment_login_b2b_global;
    }

    @Override
    protected void initMode() {
        // Set before super.initMode so the flag is already in place when the inherited mode setup
        // runs.
        isForceNormalMode = true;
        super.initMode();

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field because the receiver and onDestroyView need the same activity the
        // receiver is registered on.
        mActivity = getActivity();
        if(mActivity instanceof UserLoginActivity){
            ((UserLoginActivity)mActivity).getSupportActionBar().hide();
        }

        // Close the login page once a login has succeeded
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               // Any NOTIFY_LOGIN_SUCCESS broadcast ends the hosting activity, whichever login
               // path produced it.
               mActivity.finish();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        // The receiver is registered on the activity and unregistered in onDestroyView.
        mActivity.registerReceiver(mBroadcastReceiver, filter);

    }

    public void initViews(View v){
        super.initViews(v);
        // Reads the launching intent; it may open registration at once, and it resets the stored
        // login source and login type.
        initLoginSource();
        // With a custom background image, the four branded header views are hidden and the bitmap
        // covers the activity's main content area; otherwise the default login drawable becomes
        // the container background.
        if(AliMemberBgManager.getBackgroundImage() != null){
            BitmapDrawable bgDrawable = new BitmapDrawable(getResources(),AliMemberBgManager.getBackgroundImage());
            v.findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
            v.findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
            v.findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
            v.findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);
            mAttachedActivity.findViewById(R.id.aliuser_main_content).setBackground(bgDrawable);
        }else{
            mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v3);
        }

        boolean isTBLoginSupport = AliSSOLoginSupporter.getInstance().isTaobaoSupported();
        boolean isZFBLoginSupport = AliSSOLoginSupporter.getInstance().isAlipaySupported();

        // Each SSO entry is made visible and wired to onClick only when the supporter reports it
        // available; otherwise its field stays null and taps on it never reach onClick.
        if(isTBLoginSupport){
            mTBLoginOptionLayout = (LinearLayout) v.findViewById(R.id.tb_login_option);
            mTBLoginOptionLayout.setVisibility(View.VISIBLE);
            mTBLoginOptionLayout.setOnClickListener(this);
        }

        if(isZFBLoginSupport){
            mZFBLoginOptionLayout = (LinearLayout) v.findViewById(R.id.zfb_login_option);
            mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            mZFBLoginOptionLayout.setOnClickListener(this);
        }

        v.findViewById(R.id.login_back_button).setOnClickListener(this);
        v.findViewById(R.id.register_option).setOnClickListener(this);
        v.findViewById(R.id.phone_login_option).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The inherited handler runs first for every view; the branches below then add tracking or
        // navigation for this layout's own controls.
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.login_back_button){
            getActivity().finish();
            // Logged after finish(), which only schedules teardown, so getActivity() in
            // buttonClickUt still returns the activity here.
            buttonClickUt("login_new_close_page");
        }else if(id == R.id.aliuser_login_login_btn){
            buttonClickUt("login_new_password");
        }else if(id == R.id.tb_login_option){
            // If the SSO launch throws, the exception is only printed and the click is not logged,
            // so the stored login type keeps its previous value.
            try {
                SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                buttonClickUt("login_new_taobao_sso");
            } catch (SSOException e) {
                e.printStackTrace();
            }
        }else if(id == R.id.zfb_login_option){
            try {
                SsoLogin.launchAlipay(getActivity());
                buttonClickUt("login_new_alipay_sso");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(id == R.id.register_option){
            register();
            buttonClickUt("login_new_register");
        }else if(id == R.id.phone_login_option){
            ((UserLoginActivity)getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
            buttonClickUt("sms_login_option");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), "Login");
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Unregisters once and clears the field, so a repeated onDestroyView does not unregister
        // the same receiver again.
        if (mBroadcastReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroyView();
    }

    private void initLoginSource(){
        if(getActivity() == null || getActivity().getIntent() == null){
            return;
        }
        // An intent extra 1688type equal to register sends the user straight to the registration
        // page.
        if("register".equals(getActivity().getIntent().getStringExtra("1688type"))){
            register();
        }

        // Example: with no loginSource extra and a URL extra whose query holds spm=abc,
        // loginSource becomes abc; with neither, an empty string is stored.
        String loginSource = getActivity().getIntent().getStringExtra("loginSource");
        if(TextUtils.isEmpty(loginSource)){
            // Fall back to the spm parameter of the URL extra
            String URL = getActivity().getIntent().getStringExtra("URL");
            if(!TextUtils.isEmpty(URL)){
                Uri uri = Uri.parse(URL);
                if(!TextUtils.isEmpty(uri.getQueryParameter("spm"))){
                    loginSource = uri.getQueryParameter("spm");
                }
            }
        }
        // loginType is reset to password on each call, so the page starts in password mode until a
        // tracked tap overwrites it.
        SharedPreferences.Editor cbuLoginSP = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE).edit();
        if(!TextUtils.isEmpty(loginSource)){
            cbuLoginSP.putString("loginSource",loginSource);
        }else{
            cbuLoginSP.putString("loginSource","");
        }

        cbuLoginSP.putString("loginType","password");
        cbuLoginSP.apply();
    }

    /**
     * pageName doubles as the stored loginType; for example, tapping register stores
     * login_new_register in place of the password default written by initLoginSource.
     */
    private void buttonClickUt(String pageName){
        newUIClickArgs.put("allowPrivacy", "true");
        UTLog.pageButtonClickExt(pageName,newUIClickArgs);
        LoginMonitor.clickLoginButton(pageName,newUIClickArgs);
        // Remember the last chosen login type
        SharedPreferences.Editor cbuLoginSP = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE).edit();
        cbuLoginSP.putString("loginType",pageName);
        cbuLoginSP.apply();
    }

    private void register(){
        // The registration request carries the login site, the data provider's registration origin
        // and the inherited source, and the navigator service opens it on the attached activity.
        addControl("Button-Reg");
        RegistParam regParam = new RegistParam();
        regParam.registSite = getLoginSite();
        regParam.regFrom = DataProviderFactory.getDataProvider().getRegFrom();
        regParam.source = mSource;
        ServiceFactory.getService(NavigatorService.class).openRegisterPage(
                mAttachedActivity, regParam);
    }
}
