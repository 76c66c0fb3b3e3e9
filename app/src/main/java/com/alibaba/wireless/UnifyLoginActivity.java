/*
 * Presents a login chooser screen that picks one main login button and a set of secondary options,
 * then hands the chosen method to Login.login or SsoLogin. The inputs are single sign-on support,
 * the previously stored login record and the launch intent. onCreate fixes the order: register a
 * redirect for the intent's done URL, snapshot the previous login, inflate a layout chosen by
 * logged-in state, read the tracking source, build the views (at once, or later on Handler_ when
 * the SSO check is async), then post exposure tracking. The View-taking login handlers gate on
 * showPrivacyDialog, which proceeds only when the agreement flag isChecked is true and otherwise
 * opens ProtocolDialog, whose confirm button resumes the same action by its clickType. A
 * login-success broadcast closes the screen, back or close sends a cancel broadcast, and login
 * source and type are kept in SharedPreferences.
 */
package com.alibaba.wireless;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginInfo;
import com.alibaba.wireless.user.UserPrefs;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.SafeLottieAnimationView;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import app.dialog.ProtocolDialog;
import app.login.core.DeviceInfoProvider;
import app.login.core.LoginMode;
import app.login.core.LoginState;
import app.login.core.LoginTrack;
import app.login.core.MemberInfoHolder;
import app.login.core.StringDecoder;
import logging.AppLog;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class UnifyLoginActivity extends Activity {
    /**
     * Instrumentation hook shared by all instance methods of this class; when it supports a
     * method's key, that method's body is replaced by the dispatched call.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Marker prefix that decodeDoneUrl looks for on the "done" extra; only the text after it is
     * passed to StringDecoder.
     */
    public static final String BASE64_PREFIX = "VW5ib3VuZGVkUHJlZml4";
    /**
     * Tracking arguments shared across click events; filled by initLoginUTArgs and initViews,
     * updated in place by newLoginUIClickTrack, and passed whole to UTLog and LoginTrack on every
     * tracked click.
     */
    private final HashMap<String, String> newUIClickArgs = new HashMap<>();
    /**
     * Snapshot of the stored login record taken in onCreate; initViews(boolean, boolean)
     * dereferences it, so it must be set before the views are built.
     */
    private LoginInfo preLoginInfo;
    /**
     * Config group name used by getPhonePermissionDelay for its SpacexServiceSupport lookup; it is
     * public, static and not final, so other code can change it.
     */
    public static String sSpacexQualityGroup = "com.alibaba.wireless.quality";
    private boolean isBack;
    /**
     * Created in onCreate to close the screen on a login-success broadcast, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver;
    protected View mTaoView;
    protected View mAliPayView;
    protected View mLoginNormal;
    private FrameLayout mZFBLoginOptionLayout;
    private FrameLayout mPhoneLoginOptionLayout;
    private FrameLayout mPasswordLoginOptionLayout;
    /**
     * Tracking source taken from the intent in initLoginUTArgs; null when neither extra supplies
     * one. The Login.login bundles, getLoginSource and finish's exit animation all read it.
     */
    private String loginSource;
    private String url;
    /**
     * Agreement checkbox state, false at start; the checkbox listener toggles it, the dialog
     * buttons set it, and showPrivacyDialog reads it to decide whether a login may proceed.
     */
    private boolean isChecked;
    /**
     * One of "taobao", "alipay" or "password", set by initViews(boolean, boolean) and recorded as
     * the "mainButton" tracking property.
     */
    private String mainButtonType;
    /**
     * Page mode read once when the activity object is constructed; sent as "page_type" with every
     * exposure and click event.
     */
    private String pageType = LoginMode.getLoginMode();
    /**
     * Agreement dialog built once by initDialog at the end of onCreate; showDialog assumes it
     * already exists.
     */
    private ProtocolDialog dialogV3;

    /**
     * Pending view-building task posted in the async SSO path; kept so onDestroy can remove it if
     * the screen closes before it runs.
     */
    @Nullable
    private Runnable mSSOLoginObserver = null;

    private boolean checkPhonePermission() {
        // When the InstrumentAPI hook reports support for this method's key, the call goes to
        // surgeon$dispatch and the body below is skipped; most methods in this class open with the
        // same guard, each with its own key.
        if (InstrumentAPI.support($surgeonFlag, "38")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("38", new Object[]{this})).booleanValue();
        }
        // -1 is PackageManager.PERMISSION_DENIED, so the method returns true only when
        // READ_PHONE_STATE is not granted and the user has not been recorded as rejecting it.
        // Example: denied and no "reject_phone_permission" flag gives true; granted gives false
        // whatever the flag holds.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == -1) {
            // The phone-permission helpers all share the "launcherSP" preferences file;
            // rejectPhonePermission writes the flag read here.
            SharedPreferences preferences = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
            boolean reject = preferences.getBoolean("reject_phone_permission", false);
            if (!reject) {
                return true;
            }
        }
        return false;
    }

    private String decodeDoneUrl(String doneUrl) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, doneUrl});
        }
        // Empty or null input gives null. A value without the prefix is returned unchanged, so
        // "abc" comes back as "abc". A value with the prefix has it stripped and the rest decoded.
        if (TextUtils.isEmpty(doneUrl)) {
            return null;
        }
        if (!doneUrl.startsWith(BASE64_PREFIX)) {
            return doneUrl;
        }
        try {
            return StringDecoder.decode(doneUrl.substring(BASE64_PREFIX.length()));
        } catch (Exception e) {
            return null;
        }
    }

    private void fullScreen(Activity activity, boolean isLight, int color) {
        if (InstrumentAPI.support($surgeonFlag, "44")) {
            $surgeonFlag.surgeon$dispatch("44", new Object[]{this, activity, Boolean.valueOf(isLight), Integer.valueOf(color)});
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View view = window.getDecorView();
        int systemUiVisibility = view.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status-bar icons, so isLight=true clears
        // it (light icons) and false sets it; initViews passes false with a transparent color.
        if (isLight) {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, so the transparent bar
        // shows the page background behind it.
        view.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added before the color is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private long getCheckPermissionTime() {
        if (InstrumentAPI.support($surgeonFlag, "36")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("36", new Object[]{this})).longValue();
        }
        SharedPreferences preferences = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        // Defaults to 0 when no time has been stored yet.
        return preferences.getLong("check_phone_permission_time", 0L);
    }

    private void updateCheckPermissionTime(long time) {
        if (InstrumentAPI.support($surgeonFlag, "35")) {
            $surgeonFlag.surgeon$dispatch("35", new Object[]{this, Long.valueOf(time)});
            return;
        }
        SharedPreferences preferences = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // apply() writes asynchronously, so a read right after this call may still see the old
        // value on disk, although the in-memory preferences are already updated.
        edit.putLong("check_phone_permission_time", time);
        edit.apply();
    }

    private int getPhonePermissionDelay() {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("34", new Object[]{this})).intValue();
        }
        // Reads "phone_permission_delay" from the "apm_config" entry of the config group.
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData(sSpacexQualityGroup, "apm_config");
        if (config == null) {
            // With no config entry the default is 48; when the entry exists but lacks the key,
            // fastjson's getIntValue returns 0.
            return 48;
        }
        return config.getIntValue("phone_permission_delay");
    }

    private void rejectPhonePermission() {
        if (InstrumentAPI.support($surgeonFlag, "37")) {
            $surgeonFlag.surgeon$dispatch("37", new Object[]{this});
            return;
        }
        SharedPreferences preferences = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Once stored, this flag makes checkPhonePermission return false from then on.
        edit.putBoolean("reject_phone_permission", true);
        edit.apply();
    }

    @SuppressLint("SetTextI18n")
    private void initViews(boolean taoAuth, boolean aliPayAuth) {
        Bundle args;
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(taoAuth), Boolean.valueOf(aliPayAuth)});
            return;
        }
        // The previous login counts only if its type can still be used: a "taobao" record needs
        // taoAuth and an "alipayAso" record needs aliPayAuth; any other type only needs the record
        // to be logged in. Example: type "taobao" with taoAuth false gives isPreLogin false, so
        // the generic layout below is used.
        boolean isPreLogin = false;
        if (preLoginInfo.isLoggedIn()) {
            String loginType = preLoginInfo.getLoginType();
            if ((!"taobao".equals(loginType) || taoAuth) && (!"alipayAso".equals(loginType) || aliPayAuth)) {
                isPreLogin = true;
            }
        }
        // Pre-login branch: show the previous user's avatar, nick and an animated hint, and mark
        // the previous login type with an icon.
        if (isPreLogin) {
            AlibabaImageView alibabaImageView = findViewById(R.id.head_pic_image);
            ImageService mImageService = ServiceLocator.get(ImageService.class);
            mImageService.bindImage(alibabaImageView, preLoginInfo.getHeadPic());
            findViewById(R.id.login_new_ui_v3_layout).setBackgroundResource(R.drawable.bg_login_new_v3_per_login_info);
            findViewById(R.id.top_title_groups).setVisibility(View.GONE);
            findViewById(R.id.login_info_top_title_groups).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.user_nick)).setText("Hi，" + preLoginInfo.getNick());
            SafeLottieAnimationView mSafeLottieAnimationView = findViewById(R.id.lottie_finger);
            mSafeLottieAnimationView.setAnimationFromUrl("https://cdn.example/ani-assets/eea8cf8709708d68ef59db2d756e2447/0.0.1/lottie.json");
            mSafeLottieAnimationView.setRepeatCount(-1);
            mSafeLottieAnimationView.playAnimation();
            ImageView view = (ImageView) findViewById(R.id.pre_login_type);
            switch (preLoginInfo.getLoginType()) {
                case "taobao":
                    view.setImageResource(R.drawable.pre_login_taobao);
                    break;
                // A previous SIM login skips this screen: it opens the one-key page when
                // NetworkUtil.checkEnv passes (enabling one-key support first), otherwise the SMS
                // page, then finishes this activity.
                case "simLogin":
                    Bundle bundle6 = new Bundle();
                    if (NetworkUtil.checkEnv(this)) {
                        ((MemberDataProvider) DataProviderFactory.getDataProvider()).setSupportOneKeyLogin(true);
                        bundle6.putString("pageLoginType", "pageOnekeyLogin");
                    } else {
                        bundle6.putString("pageLoginType", "pageSmsLogin");
                    }
                    //设置统计，loginSource
                    if (!TextUtils.isEmpty(loginSource)) {
                        bundle6.putString("loginSource", loginSource);
                    }
                    // showPrivacy is true here because this path opens the login page without
                    // going through this screen's agreement checkbox.
                    bundle6.putBoolean("showPrivacy", true);
                    Login.login(true, bundle6);
                    isBack = false;
                    // finish() does not stop this method; the code below still runs, and in the
                    // second switch a "simLogin" or "smsLogin" type falls to the default case.
                    finish();
                    break;
                case "smsLogin":
                    args = new Bundle();
                    args.putString("pageLoginType", "pageSmsLogin");
                    if (!TextUtils.isEmpty(loginSource)) {
                        args.putString("loginSource", loginSource);
                    }
                    args.putBoolean("showPrivacy", true);
                    Login.login(true, args);
                    isBack = false;
                    finish();
                    break;
                case "alipayAso":
                    view.setImageResource(R.drawable.pre_login_alipay);
                    break;
                case "password":
                    view.setImageResource(R.drawable.pre_login_password);
                    break;
                default:
                    view.setVisibility(View.GONE);
                    break;
            }
        } else if (UserPrefs.getInstance().isLoggedIn()) {
            findViewById(R.id.top_title_groups).setVisibility(View.VISIBLE);
            findViewById(R.id.login_info_top_title_groups).setVisibility(View.GONE);
            SafeLottieAnimationView mSafeLottieAnimationView = findViewById(R.id.lottie_finger);
            mSafeLottieAnimationView.setAnimationFromUrl("https://cdn.example/ani-assets/eea8cf8709708d68ef59db2d756e2447/0.0.1/lottie.json");
            mSafeLottieAnimationView.setRepeatCount(-1);
            mSafeLottieAnimationView.playAnimation();
            if (!TextUtils.isEmpty(MemberInfoHolder.imageUrl)) {
                // The callback runs once the image is loaded and swaps in the drawable; it returns
                // false.
                MemberInfoHolder.loadImage(drawableFlow -> {
                    findViewById(R.id.login_new_ui_v3_layout).setBackground(drawableFlow.drawable);
                    findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
                    findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
                    findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
                    findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);
                    return false;
                });
            }

        }
        mTaoView = findViewById(R.id.unify_login_tao_tv);
        mAliPayView = findViewById(R.id.unify_login_alipay_tv);
        mLoginNormal = findViewById(R.id.unify_login_normal_tv);
        mZFBLoginOptionLayout = findViewById(R.id.zfb_login_option);
        mPhoneLoginOptionLayout = findViewById(R.id.phone_login_option);
        mPasswordLoginOptionLayout = findViewById(R.id.password_login_option);
        // Pre-login layout: the main button matches the previous login type, and secondary options
        // appear for each other available method; the phone option needs a SIM card.
        if (isPreLogin) {
            switch (preLoginInfo.getLoginType()) {
                case "taobao":
                    mTaoView.setVisibility(View.VISIBLE);
                    mainButtonType = "taobao";
                    if (aliPayAuth) {
                        mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
                    }
                    if (NetworkUtil.hasSimCard(this)) {
                        mPhoneLoginOptionLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case "alipayAso":
                    mAliPayView.setVisibility(View.VISIBLE);
                    mainButtonType = "alipay";
                    if (taoAuth) {
                        findViewById(R.id.tb_login_option).setVisibility(View.VISIBLE);
                    }
                    if (NetworkUtil.hasSimCard(this)) {
                        mPhoneLoginOptionLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    mLoginNormal.setVisibility(View.VISIBLE);
                    mainButtonType = "password";
                    if (aliPayAuth) {
                        mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
                    }
                    if (taoAuth) {
                        findViewById(R.id.tb_login_option).setVisibility(View.VISIBLE);
                    }
                    // In the default case password is already the main button, so the separate
                    // password option row is hidden.
                    mPasswordLoginOptionLayout.setVisibility(View.GONE);
                    if (NetworkUtil.hasSimCard(this)) {
                        mPhoneLoginOptionLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // No usable previous login: the main button follows the intent's preference order.
            // Example: first_priority "alipay" with aliPayAuth true makes alipay the main button;
            // with both auths false the password button is the main one.
            if (isAliPayFirst()) {
                AppLog.logDebug(TAG, "isAliPayFirst");
                if (aliPayAuth) {
                    mAliPayView.setVisibility(View.VISIBLE);
                    mainButtonType = "alipay";
                } else if (taoAuth) {
                    mTaoView.setVisibility(View.VISIBLE);
                    mainButtonType = "taobao";
                } else {
                    mLoginNormal.setVisibility(View.VISIBLE);
                    mPasswordLoginOptionLayout.setVisibility(View.GONE);
                    mainButtonType = "password";
                }
            } else {
                if (taoAuth) {
                    mTaoView.setVisibility(View.VISIBLE);
                    mainButtonType = "taobao";
                } else if (aliPayAuth) {
                    mAliPayView.setVisibility(View.VISIBLE);
                    mainButtonType = "alipay";
                } else {
                    mLoginNormal.setVisibility(View.VISIBLE);
                    mPasswordLoginOptionLayout.setVisibility(View.GONE);
                    mainButtonType = "password";
                }
            }
            // The bottom alipay option is shown only when both methods are supported.
            if (taoAuth && aliPayAuth) {
                mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            }
        }
        // Overwrites the null "mainButton" recorded earlier by initLoginUTArgs, because the main
        // button is only known at this point.
        DataTrack.getInstance().updatePageProperty(this, "mainButton", mainButtonType);
        newUIClickArgs.put("mainButton", mainButtonType);
        initCheckNew();
        fullScreen(this, false, Color.TRANSPARENT);
    }

    /**
     * 是否首选支付宝登陆
     */
    private boolean isAliPayFirst() {

        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        // Returns true only when the launch intent's "first_priority" extra equals "alipay"; a
        // missing extra gives false.
        Intent intent = getIntent();
        //first_priority,这个是用户第一优选登陆项
        String first = intent.getStringExtra("first_priority");
        return TextUtils.equals("alipay", first);
    }

    /**
     * Sets up the agreement text with clickable links and the checkbox, which starts with the
     * unchecked image.
     */
    private void initCheckNew() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        SpannableString spannableString = anetwork.channel.stat.a_2.i(anetwork.channel.stat.a_2.j(),
                "#666666", anetwork.channel.stat.a_2.h());
        TextView tv = findViewById(R.id.fawu_text);
        tv.setText(spannableString);
        tv.setClickable(true);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        View view = findViewById(R.id.fawu_checklayout);
        ImageView imageView = findViewById(R.id.check_image);
        imageView.setImageResource(R.drawable.user_uncheck_new);
        // One listener serves both the checkbox image and its surrounding layout; each click flips
        // isChecked and the image, then logs the new state.
        View.OnClickListener clickListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (isChecked) {
                    imageView.setImageResource(R.drawable.user_uncheck_new);
                    isChecked = false;
                } else {
                    imageView.setImageResource(R.drawable.user_check_new);
                    isChecked = true;
                }
                HashMap<String, String> args = new HashMap<>();
                args.put("agree", String.valueOf(isChecked));
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.pageButtonClickExt("Agreement_CheckBox", args);
            }
        };

        imageView.setOnClickListener(clickListener);
        view.setOnClickListener(clickListener);

    }

    /**
     * Prefers the intent-derived source and falls back to DeviceInfoProvider when it is empty or
     * null.
     */
    private String getLoginSource() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        if (!TextUtils.isEmpty(loginSource)) {
            return loginSource;
        } else {
            return DeviceInfoProvider.getInstance().getLoginSource();
        }
    }

    /**
     * Arranges navigation to the intent's "done" URL after login. When already logged in it
     * navigates immediately; otherwise a LoginRedirectListener holding the URL is registered. A
     * missing intent, empty extra or failed decode does nothing.
     */
    private void initLoginCallBack() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String doneURL = intent.getStringExtra("done");
        if (TextUtils.isEmpty(doneURL)) {
            return;
        }
        doneURL = decodeDoneUrl(doneURL);
        if (TextUtils.isEmpty(doneURL)) {
            return;
        }
        AliMemberService aliMemberService = ServiceLocator.get(AliMemberService.class);
        if (aliMemberService.isLogin()) {
            Navn.from().to(Uri.parse(doneURL));
        } else {
            aliMemberService.addLoginListener(new LoginRedirectListener(doneURL));
        }
    }

    /**
     * Resolves loginSource: the "loginSource" extra wins; otherwise the "spm" query parameter of
     * the "URL" extra is used. Example: URL "...?spm=abc" gives "abc". With neither, an empty
     * string is stored and loginSource stays null.
     */
    private void initLoginUTArgs() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        loginSource = getIntent().getStringExtra("loginSource");
        url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(loginSource)) {
            DataTrack.getInstance().updatePageProperty(this, "loginSource", loginSource);
            newUIClickArgs.put("loginSource", loginSource);
            putLoginSource(loginSource);
        } else if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            loginSource = uri.getQueryParameter("spm");
            DataTrack.getInstance().updatePageProperty(this, "loginSource", loginSource);
            newUIClickArgs.put("loginSource", loginSource);
            putLoginSource(loginSource);
        } else {
            putLoginSource("");
        }
        DataTrack.getInstance().updatePageProperty(this, "loginVersion", "v2");
        // mainButtonType is still null here because initViews has not run yet; initViews(boolean,
        // boolean) writes the real value into both places later.
        DataTrack.getInstance().updatePageProperty(this, "mainButton", mainButtonType);

        newUIClickArgs.put("loginVersion", "v2");
        newUIClickArgs.put("mainButton", mainButtonType);
        newUIClickArgs.put("allowPrivacy", String.valueOf(isChecked));
    }

    /**
     * Records an exposure event for each visible entry point.
     */
    private void initNewUT() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Posting to the root view's queue defers the checks until after the current main-thread
        // work, so they see the visibilities set by a synchronous initViews. In the async SSO path
        // they see whatever state exists when this task runs.
        findViewById(R.id.login_new_ui_v3_layout).post(() -> {
            DataTrack.getInstance().updatePageProperty(UnifyLoginActivity.this, "page_type", pageType);
            DataTrack.getInstance().updatePageProperty(UnifyLoginActivity.this, "source", getLoginSource());
            if (mTaoView != null && mTaoView.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_MainButton_Taobao", args);
            }
            if (mAliPayView != null && mAliPayView.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_MainButton_Alipay", args);
            }
            View tb_login_option = findViewById(R.id.tb_login_option);
            if (tb_login_option != null && tb_login_option.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_BottomButton_Taobao", args);
            }
            if (mZFBLoginOptionLayout != null && mZFBLoginOptionLayout.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_BottomButton_Alipay", args);
            }
            View fawu_checklayout = findViewById(R.id.fawu_checklayout);
            if (fawu_checklayout != null && fawu_checklayout.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                args.put("agree", String.valueOf(isChecked));
                UTLog.viewExpose("Page_UnifyLogin_Agreement_CheckBox", args);
            }
            View fawu_text = findViewById(R.id.fawu_text);
            if (fawu_text != null && fawu_text.getVisibility() == View.VISIBLE) {
                // The agreement list exposure is sent without page_type or source arguments.
                UTLog.viewExpose("Page_UnifyLogin_Agreement_AgreementList", null);
            }
            if (mPhoneLoginOptionLayout != null && mPhoneLoginOptionLayout.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_BottomButton_Phone", args);
            }
            if (mPasswordLoginOptionLayout != null && mPasswordLoginOptionLayout.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_BottomButton_Password", args);
            }
            View password_register_option = findViewById(R.id.password_register_option);
            if (password_register_option != null && password_register_option.getVisibility() == View.VISIBLE) {
                HashMap<String, String> args = new HashMap<>();
                args.put("page_type", pageType);
                args.put("source", getLoginSource());
                UTLog.viewExpose("Page_UnifyLogin_BottomButton_Register", args);
            }
        });
    }

    /**
     * Keeps the resolved source in the "cbuLoginSP" preferences; putLoginType writes "loginType"
     * to the same file.
     */
    private void putLoginSource(String loginSource) {
        if (InstrumentAPI.support($surgeonFlag, "39")) {
            $surgeonFlag.surgeon$dispatch("39", new Object[]{this, loginSource});
            return;
        }
        SharedPreferences pre = getSharedPreferences("cbuLoginSP", MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putString("loginSource", loginSource);
        edit.apply();
    }

    private void putLoginType(String loginType) {
        if (InstrumentAPI.support($surgeonFlag, "40")) {
            $surgeonFlag.surgeon$dispatch("40", new Object[]{this, loginType});
            return;
        }
        SharedPreferences pre = getSharedPreferences("cbuLoginSP", MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putString("loginType", loginType);
        edit.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        initLoginCallBack();
        preLoginInfo = new LoginInfo(UserPrefs.getInstance().getLoginInfo());
        overridePendingTransition(R.anim.alimember_in_from_bottom, R.anim.alimember_alpha_out);
        setContentView(getContentView());
        initLoginUTArgs();
        initViews();
        initNewUT();
        isBack = true;
        // Any login-success broadcast, whatever its origin, logs a success event with the current
        // loginSource and closes this screen.
        receiver = new BroadcastReceiver() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }
                DataTrack.getInstance().customEvent("Page_UnifyLogin", "unifyLogin_login_success",
                        loginSource,
                        "", null);
                isBack = false;
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        ReceiverAdapter.registerReceiver(this, receiver, filter);
        initDialog();
    }

    /**
     * Picks the v3 layout when the user is logged in and the v2 layout otherwise.
     */
    public int getContentView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        boolean isLogin = UserPrefs.getInstance().isLoggedIn();
        if (isLogin) {
            return R.layout.activity_login_new_ui_v3;
        } else {
            return R.layout.activity_login_new_ui_v2;
        }

    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
            return;
        }
        unregisterReceiver(receiver);
        super.onDestroy();
        // Removes a view-building task that may still be pending from the async SSO check, so it
        // cannot run after destruction.
        if (mSSOLoginObserver != null) {
            Handler_.getInstance().removeCallbacks(mSSOLoginObserver);
            mSSOLoginObserver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("30", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        // Back sends the cancel broadcast first; the default handling then closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            notifyCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.onPause();
        UTLog.pageLeave(this);
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        super.onResume();
        UTLog.pageEnter(this, "Page_UnifyLogin");
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        // Calling overridePendingTransition right after super.finish() sets the exit animation.
        // "auto" sources slide out to the bar, "HomeBar" slides out to the top, and any other
        // value, including null, slides out to the bottom.
        super.finish();
        String source = "auto";
        if (source.equals(loginSource)) {
            overridePendingTransition(R.anim.no_anim, R.anim.alimember_lottie_out_bar);
        } else if ("HomeBar".equals(loginSource)) {
            overridePendingTransition(R.anim.no_anim, R.anim.alimember_lottie_out_top);
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.alimember_out_from_bottom);
        }
    }

    public void closeActivity(View view) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, view});
            return;
        }
        // Close button handler: tracks the click, broadcasts cancel, then finishes.
        newLoginUIClickTrack("login_new_close_page");
        notifyCancel();
        isBack = true;
        finish();
    }

    public void notifyCancel() {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this});
            return;
        }
        // The action name is the LoginAction enum constant's name, matching how the success filter
        // in onCreate is built.
        Intent intent = new Intent(LoginAction.NOTIFY_LOGIN_CANCEL.name());
        IntentPackageAdapter.sendBroadcast(UnifyLoginActivity.this, intent);
    }

    /**
     * 1688登录
     */
    public void loginPassword() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pagePwdLogin");
        if (!TextUtils.isEmpty(loginSource)) {
            bundle.putString("loginSource", loginSource);
        }
        Login.login(true, bundle);
    }

    /**
     * 免登
     */
    public void loginAliPayV2() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        // mAlipaySSOSupported is set only by initViews() or applySsoSupport. Until the async check
        // reports back it stays false, and a click shows the upgrade toast instead of launching.
        if (mAlipaySSOSupported) {
            try {
                SsoLogin.launchAlipay(UnifyLoginActivity.this);
            } catch (Exception e) {
                android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("loginAliPayV2 error."), TAG);
            }
        } else {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端", false);
        }
    }

    public void loginTaobaoV2() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Same gate as loginAliPayV2, using mTaoSSOSupported. Only SSOException is caught here;
        // other exceptions propagate.
        if (mTaoSSOSupported) {
            try {
                SsoLogin.launchTao(UnifyLoginActivity.this, SsoLogin.getSsoRemoteParam());
            } catch (SSOException e) {
                AppLog.errorText(TAG, "loginTaobaoV2 error." + e.getMessage());
            }
        } else {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端", false);
        }
    }

    private void initDialog() {
        if (InstrumentAPI.support($surgeonFlag, "41")) {
            $surgeonFlag.surgeon$dispatch("41", new Object[]{this});
            return;
        }
        // The dialog message is a fixed agreement list styled with the same helper as the checkbox
        // text; tapping outside the dialog cancels it.
        dialogV3 = new ProtocolDialog(UnifyLoginActivity.this);
        dialogV3.setTitle("服务协议及隐私保护");
        String message = "为了更好地保障您的合法权益，请您阅读并同意以下协议《星河服务条款》 《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》";
        SpannableString spannableString = anetwork.channel.stat.a_2.i(message,
                "#222222", anetwork.channel.stat.a_2.h());
        dialogV3.setMessage(spannableString);
        dialogV3.dialog.setCanceledOnTouchOutside(true);
        dialogV3.enableLinks();
    }

    /**
     * Each SSO button handler logs its click, then fills the shared LoginState with page, source
     * and button, which are presumably read once login succeeds. The login proceeds only when the
     * agreement is already checked; otherwise the dialog resumes it using the clickType passed
     * here.
     */
    public void loginTaobaoV2BottomBtn(View view) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, view});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("BottomButton_Taobao", args);
        LoginState.getInstance().loginResult = "Page_UnifyLogin";
        LoginState.getInstance().loginType = "Page_UnifyLogin_BottomButton_Taobao_LoginSuccess";
        LoginState.getInstance().loginSource = pageType;
        LoginState.getInstance().loginFrom = getLoginSource();
        LoginState.getInstance().loginButton = "taobao";
        LoginState.getInstance().spLoginSource = "Page_UnifyLogin";
        // isShow is true when the agreement is already accepted; when false, a dialog is already
        // on screen and the login waits for its confirm button.
        boolean isShow = showPrivacyDialog("tao_bao_bottom");
        if (!isShow) return;
        loginTaobaoV2();
    }

    public void loginTaobaoV2MainBtn(View view) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, view});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("MainButton_Taobao", args);
        LoginState.getInstance().loginResult = "Page_UnifyLogin";
        LoginState.getInstance().loginType = "Page_UnifyLogin_MainButton_Taobao_LoginSuccess";
        LoginState.getInstance().loginSource = pageType;
        LoginState.getInstance().loginFrom = getLoginSource();
        LoginState.getInstance().loginButton = "taobao";
        LoginState.getInstance().spLoginSource = "Page_UnifyLogin";
        boolean isShow = showPrivacyDialog("tao_bao_main");
        if (!isShow) return;
        loginTaobaoV2();
    }

    public void loginAliPayV2BottomBtn(View view) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, view});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("BottomButton_Alipay", args);
        LoginState.getInstance().loginResult = "Page_UnifyLogin";
        LoginState.getInstance().loginType = "Page_UnifyLogin_BottomButton_Alipay_LoginSuccess";
        LoginState.getInstance().loginSource = pageType;
        LoginState.getInstance().loginFrom = getLoginSource();
        LoginState.getInstance().loginButton = "alipay";
        LoginState.getInstance().spLoginSource = "Page_UnifyLogin";
        boolean isShow = showPrivacyDialog("ali_pay_bottom");
        if (!isShow) return;
        loginAliPayV2();
    }

    public void loginAliPayV2MainBtn(View view) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, view});
            return;
        }

        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("MainButton_Alipay", args);
        LoginState.getInstance().loginResult = "Page_UnifyLogin";
        LoginState.getInstance().loginType = "Page_UnifyLogin_MainButton_Alipay_LoginSuccess";
        LoginState.getInstance().loginSource = pageType;
        LoginState.getInstance().loginFrom = getLoginSource();
        LoginState.getInstance().loginButton = "alipay";
        LoginState.getInstance().spLoginSource = "Page_UnifyLogin";
        boolean isShow = showPrivacyDialog("ali_pay_main");
        if (!isShow) return;
        loginAliPayV2();
    }

    /**
     * The bottom password option logs its own click, then shares the agreement gate and password
     * flow with login1688V2.
     */
    public void bottomLogin1688V2(View view) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, view});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("BottomButton_Password", args);
        login1688V2(view);
    }

    public void login1688V2(View view) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, view});
            return;
        }
        boolean isShow = showPrivacyDialog("m1688");
        if (!isShow) return;
        loginPassword();
    }

    /**
     * Returns true when the user has agreed. Otherwise it opens the agreement dialog for this
     * clickType and returns false, so the caller must stop and leave the rest to the dialog.
     */
    private boolean showPrivacyDialog(String clickType) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, clickType})).booleanValue();
        }
        if (isChecked) {
            return true;
        } else {
            showDialog(clickType);
            return false;
        }
    }

    private void showDialog(String clickType) {
        if (InstrumentAPI.support($surgeonFlag, "42")) {
            $surgeonFlag.surgeon$dispatch("42", new Object[]{this, clickType});
            return;
        }
        // Listeners are replaced on every call, so the dialog always resumes the most recent
        // click's action.
        dialogV3.setPositiveClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Confirming counts as ticking the checkbox, so isChecked and the image are
                // updated before the action runs.
                isChecked = true;
                ImageView imageView = findViewById(R.id.check_image);
                imageView.setImageResource(R.drawable.user_check_new);
                // Each clickType maps back to the action that opened the dialog. Example:
                // "sms_login_option" calls goSMSLoginPage(null), whose own showPrivacyDialog check
                // now passes because isChecked is already true. An unknown clickType only
                // dismisses the dialog.
                switch (clickType) {
                    case "ali_pay_bottom":
                        HashMap<String, String> args = new HashMap<>();
                        args.put("page_type", pageType);
                        args.put("source", getLoginSource());
                        args.put("login_type", "alipay");
                        UTLog.pageButtonClickExt("BottomButton_Alipay_Agree", args);
                        loginAliPayV2();
                        break;
                    case "ali_pay_main":
                        args = new HashMap<>();
                        args.put("page_type", pageType);
                        args.put("source", getLoginSource());
                        args.put("login_type", "alipay");
                        UTLog.pageButtonClickExt("MainButton_Alipay_Agree", args);
                        loginAliPayV2();
                        break;
                    case "tao_bao_bottom":
                        args = new HashMap<>();
                        args.put("page_type", pageType);
                        args.put("source", getLoginSource());
                        args.put("login_type", "taobao");
                        UTLog.pageButtonClickExt("BottomButton_Taobao_Agree", args);
                        loginTaobaoV2();
                        break;
                    case "tao_bao_main":
                        args = new HashMap<>();
                        args.put("page_type", pageType);
                        args.put("source", getLoginSource());
                        args.put("login_type", "taobao");
                        UTLog.pageButtonClickExt("MainButton_Taobao_Agree", args);
                        loginTaobaoV2();
                        break;
                    case "sms_login_option":
                        goSMSLoginPage(null);
                        break;
                    case "m1688":
                        loginPassword();
                        break;
                    case "m1688register":
                        toRegister();
                        break;
                    case "one_key_login_option":
                        oneKeyLoginPhone();
                        break;
                }

                dialogV3.dismiss();
            }
        });
        dialogV3.setNegativeClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Declining clears the agreement and records allowPrivacy=false through the
                // tracking call.
                isChecked = false;
                ImageView imageView = findViewById(R.id.check_image);
                imageView.setImageResource(R.drawable.user_uncheck_new);

                newLoginUIClickTrack("login_new_privacy_alert_click");
                dialogV3.dismiss();
            }
        });
        dialogV3.show();
    }

    /**
     * Phone option handler: logs the click, then gates oneKeyLoginPhone behind the agreement.
     */
    public void oneKeyLoginOption(View view) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, view});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("BottomButton_Phone", args);
        boolean isShow = showPrivacyDialog("one_key_login_option");
        if (!isShow) return;
        oneKeyLoginPhone();
    }

    /**
     * Opens one-key login when NetworkUtil.checkEnv passes, enabling one-key support on the data
     * provider first; otherwise it falls back to the SMS page.
     */
    public void oneKeyLoginPhone() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        if (NetworkUtil.checkEnv(this)) {
            ((MemberDataProvider) DataProviderFactory.getDataProvider()).setSupportOneKeyLogin(true);
            bundle.putString("pageLoginType", "pageOnekeyLogin");
        } else {
            bundle.putString("pageLoginType", "pageSmsLogin");
        }
        //设置统计，loginSource
        if (!TextUtils.isEmpty(loginSource)) {
            bundle.putString("loginSource", loginSource);
        }
        // showPrivacy is false because the agreement was already accepted on this screen before
        // reaching here.
        bundle.putBoolean("showPrivacy", false);
        Login.login(true, bundle);
    }

    public void goSMSLoginPage(View view) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, view});
            return;
        }
        // The gate comes first, so the click is tracked only once the agreement is accepted,
        // whether directly or through the dialog's confirm button.
        boolean isShow = showPrivacyDialog("sms_login_option");
        if (!isShow) return;
        newLoginUIClickTrack("sms_login_option");
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pageSmsLogin");
        if (!TextUtils.isEmpty(loginSource)) {
            bundle.putString("loginSource", loginSource);
        }
        bundle.putBoolean("showPrivacy", false);
        Login.login(true, bundle);
    }

    /**
     * Register option handler: logs the click, then gates toRegister behind the agreement.
     */
    public void register1688V2(View view) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, view});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("page_type", pageType);
        args.put("source", getLoginSource());
        UTLog.pageButtonClickExt("BottomButton_Register", args);
        boolean isShow = showPrivacyDialog("m1688register");
        if (!isShow) return;
        toRegister();
    }

    /**
     * Registration reuses the password login page, marked by the "1688type"="register" extra.
     */
    public void toRegister() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pagePwdLogin");
        bundle.putString("1688type", "register");
        if (!TextUtils.isEmpty(loginSource)) {
            bundle.putString("loginSource", loginSource);
        }
        Login.login(true, bundle);
    }

    private void newLoginUIClickTrack(String point) {
        if (InstrumentAPI.support($surgeonFlag, "43")) {
            $surgeonFlag.surgeon$dispatch("43", new Object[]{this, point});
            return;
        }
        // Null or empty points are ignored, so nothing is logged or stored.
        if (point == null || TextUtils.isEmpty(point)) {
            return;
        }
        if ("login_new_input".equals(point)) {
            //统计传入
            UTLog.pageButtonClickExt(point, newUIClickArgs);
        } else if ("login_new_privacy_alert_click".equals(point) || "login_new_privacy_click".equals(point)) {
            // Privacy-related points refresh allowPrivacy from isChecked before logging; every
            // other point logs the map as it stands.
            newUIClickArgs.put("allowPrivacy", String.valueOf(isChecked));
            UTLog.pageButtonClickExt(point, newUIClickArgs);
        } else {
            UTLog.pageButtonClickExt(point, newUIClickArgs);
        }
        // Only these four points store a login type in "cbuLoginSP"; any other point leaves the
        // stored value unchanged.
        switch (point) {
            case "login_new_alipay_sso":
                putLoginType("alipay");
                break;
            case "login_new_sim":
                putLoginType("sim");
                break;
            case "login_new_input":
                putLoginType("password");
                break;
            case "login_new_taobao_sso":
                putLoginType("taobao");
                break;
        }
        LoginTrack.trackLoginButtonClick(point, newUIClickArgs);
    }

    /**
     * Both flags start false and are set by initViews() or applySsoSupport; loginTaobaoV2 and
     * loginAliPayV2 read them to decide whether to launch.
     */
    private boolean mTaoSSOSupported = false;
    private boolean mAlipaySSOSupported = false;
    private static final String TAG = "UnifyLoginActivity";

    /**
     * Chooses how SSO support is learned. In the async mode the views are built later from the
     * listener's result. In the sync mode the flags are read now and the views are built before
     * onCreate continues.
     */
    public void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (LoginConfigs.isUseAsyncSso()) {
            AliSSOLoginSupporter.getInstance().getSSOLoginInfoAsync(new AliSSOLoginSupporter.SSOLoginInfoListener() {
                @Override
                public void onInfo(boolean aBoolean, boolean bBoolean) {
                    // The listener's first value is passed as the tao flag and the second as the
                    // alipay flag.
                    onSsoSupportChecked(UnifyLoginActivity.this, aBoolean, bBoolean);
                }
            });
        } else {
            mAlipaySSOSupported = AliSSOLoginSupporter.getInstance().isAlipaySupported();
            mTaoSSOSupported = AliSSOLoginSupporter.getInstance().isTaobaoSupported();
            initViews(mTaoSSOSupported, mAlipaySSOSupported);
        }
    }

    /**
     * Static entry point for the async SSO result; it forwards to the given activity instance.
     */
    public static void onSsoSupportChecked(UnifyLoginActivity activity, boolean tao, boolean alipay) {
        activity.applySsoSupport(tao, alipay);
    }

    // Stores the SSO support result and rebuilds the views on the main handler.
    private void applySsoSupport(boolean tao, boolean alipay) {
        mAlipaySSOSupported = alipay;
        mTaoSSOSupported = tao;
        // The task is kept in mSSOLoginObserver so onDestroy can remove it if the activity is
        // destroyed before the handler runs it.
        mSSOLoginObserver = () -> initViews(tao, alipay);
        Handler_.getInstance().postTask(mSSOLoginObserver);
    }
}
