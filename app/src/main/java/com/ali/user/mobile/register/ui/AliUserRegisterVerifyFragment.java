/*
 * Shows a verify screen that starts registration on its own. onCreate reads the token argument and
 * creates the presenter; initViews then posts a task that, after 100 ms, sends a tracking event
 * and calls directRegister with that token. On success the hint gets a success icon and the
 * fragment opens the login page with a LoginParam serialized to JSON. On failure it sends tracking
 * events, hides the progress bar, shows a failure icon and, after 200 ms, asks an
 * AliUserRegisterActivity host to switch to two-step mobile registration.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.navigation.NavigatorManager;
import com.ali.user.mobile.register.model.OceanRegisterParam;
import com.ali.user.mobile.register.presenter.MobileRegisterPresenter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ScreenUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class AliUserRegisterVerifyFragment extends BaseFragment implements RegisterFormView {
    protected TextView mHintTV;
    /**
     * Starts as an empty param and is only read in onH5, so the trace fields copied there hold its
     * defaults unless a subclass fills it.
     */
    protected OceanRegisterParam mTraceParam = new OceanRegisterParam();
    protected MobileRegisterPresenter mPresenter;
    protected View mProgressBar;
    /**
     * Taken from the "token" argument and passed as-is to directRegister; it stays null when the
     * fragment has no arguments.
     */
    protected String token;

    static {
        Dog.watch(463, "com.ali.user.sdk:aliusersdkui");
    }

    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_register_verify;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is printed rather than rethrown, so the fragment is still created.
        try {
            initParams();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        super.onResume();
        UserTrackAdapter.updatePageName(getActivity(), getPageName());
    }

    public void onPause() {
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.token = bundle.getString("token");
        }
        // The delayed task in initViews calls directRegister on this presenter, so it has to exist
        // by then.
        this.mPresenter = new MobileRegisterPresenter(this);
    }

    protected void initViews(View rootView) {
        super.initViews(rootView);
        try {
            // The action bar may be missing, so a failure while setting the title is printed and
            // view setup continues.
            getSupportActionBar().setTitle(R.string.aliuser_reg_verify_title);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.mHintTV = (TextView) rootView.findViewById(R.id.aliuser_register_hint_tv);
        this.mProgressBar = rootView.findViewById(R.id.aliuser_progressBar);
        // Registration starts without any user action, 100 ms after the views are set up, and a
        // "single_register_commit" event with monitor=T is sent just before it.
        this.mHintTV.postDelayed(new Runnable() {
            public void run() {
                Properties prop = new Properties();
                prop.setProperty("monitor", "T");
                UserTrackAdapter.sendUT(AliUserRegisterVerifyFragment.this.getPageName(), "single_register_commit", "", AliUserRegisterVerifyFragment.this.getRegType(), prop);
                AliUserRegisterVerifyFragment.this.mPresenter.directRegister(AliUserRegisterVerifyFragment.this.buildRegisterParam(), AliUserRegisterVerifyFragment.this.token);
            }
        }, 100);
    }

    /**
     * Builds a new param instead of reusing mTraceParam; its only content is externParams with
     * tokenType set to "verifyToken".
     */
    protected OceanRegisterParam buildRegisterParam() {
        OceanRegisterParam param = new OceanRegisterParam();
        param.externParams = new HashMap<>();
        param.externParams.put("tokenType", "verifyToken");
        return param;
    }

    public String getPageName() {
        return "Page_Reg_Verify";
    }

    public String getRegType() {
        return "mobileVerify";
    }

    /**
     * The token used here is the one handed to this callback, not the field. It becomes a
     * LoginParam with scene "1012", tokenType "SMSReg" and the provider's site. traceId and
     * loginAccount are never set here, so the tracking properties carry LoginParam's defaults
     * turned into text by the "" + concatenation; a null reference becomes "null".
     */
    public void onRegisterSuccess(String token) {
        setTextDrawable(R.string.aliuser_verify_hint_success, R.drawable.aliuser_verify_success);
        LoginParam loginParam = new LoginParam();
        loginParam.token = token;
        loginParam.scene = "1012";
        loginParam.tokenType = "SMSReg";
        loginParam.loginSite = DataProviderFactory.getDataProvider().getSite();
        Properties trackProps = new Properties();
        trackProps.setProperty("sdkTraceId", "" + loginParam.traceId);
        trackProps.setProperty("monitor", "T");
        trackProps.setProperty("loginId", "" + loginParam.loginAccount);
        trackProps.setProperty("site", "" + DataProviderFactory.getDataProvider().getSite());
        UserTrackAdapter.sendUT(getPageName(), "single_login_commit", "", getRegType(), trackProps);
        UserTrackAdapter.sendUT(getPageName(), "single_register_success", "", getRegType(), trackProps);
        // The login page receives the LoginParam as a JSON string built by fastjson.
        ServiceFactory.getService(NavigatorService.class).navToLoginPage(this.mAttachedActivity, JSON.toJSONString(loginParam), true);
    }

    /**
     * regFailMsg is added only when msg is non-empty. errorCode is sent as text in both events,
     * e.g. 1003 becomes "1003".
     */
    public void onRegisterFail(int errorCode, String msg) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(msg)) {
            properties.setProperty("regFailMsg", msg);
        }
        UserTrackAdapter.sendUT(getPageName(), "Register_Result", String.valueOf(errorCode), properties);
        Properties trackProps = new Properties();
        trackProps.setProperty("monitor", "T");
        UserTrackAdapter.sendUT(getPageName(), "single_register_failure", String.valueOf(errorCode), getRegType(), trackProps);
        this.mProgressBar.setVisibility(View.GONE);
        setTextDrawable(R.string.aliuser_verify_hint_faliure, R.drawable.aliuser_verify_failure);
        // The switch happens only when the host is an AliUserRegisterActivity; any other host
        // stays on the failure hint.
        this.mHintTV.postDelayed(new Runnable() {
            public void run() {
                if (AliUserRegisterVerifyFragment.this.mAttachedActivity instanceof AliUserRegisterActivity) {
                    ((AliUserRegisterActivity) AliUserRegisterVerifyFragment.this.mAttachedActivity).gotoTwoStepMobileRegFragment(new Intent());
                }
            }
        }, 200);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so setBounds gives the icon its minimum
     * size first; the icon then sits left of the text with a 5 dp gap.
     */
    protected void setTextDrawable(int hint, int drawableIcon) {
        this.mHintTV.setText(getResources().getString(hint));
        Drawable resultDrawable = getResources().getDrawable(drawableIcon);
        int dpx = ScreenUtil.dip2px(getActivity(), 5.0f);
        resultDrawable.setBounds(0, 0, resultDrawable.getMinimumWidth(), resultDrawable.getMinimumHeight());
        this.mHintTV.setCompoundDrawables(resultDrawable, null, null, null);
        this.mHintTV.setCompoundDrawablePadding(dpx);
    }

    /**
     * Opens the registration web page for url. When mTraceParam is non-null, its source page, spm,
     * type and trace id are copied into the LoginParam.
     */
    public void onH5(String url) {
        LoginParam loginParam = new LoginParam();
        if (this.mTraceParam != null) {
            loginParam.loginSourcePage = this.mTraceParam.loginSourcePage;
            loginParam.loginSourceSpm = this.mTraceParam.loginSourceSpm;
            loginParam.loginSourceType = this.mTraceParam.loginSourceType;
            loginParam.traceId = this.mTraceParam.traceId;
        }
        NavigatorManager.getInstance().navToRegWebViewPage(this.mAttachedActivity, url, getPageName(), getRegType(), loginParam);
    }

    /**
     * This screen does not use the SMS, region or number-auth callbacks, so they do nothing.
     */
    public void onSendSMSSuccess(long timerCount, SmsApplyResult result) {
    }

    public void onGetRegion(List<RegionInfo> list) {
    }

    public void onSMSSendFail(RpcResponse result) {
    }

    public void onNumAuthRegisterFail(RpcResponse result) {
    }
}
