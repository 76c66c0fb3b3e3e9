/*
 * Drives an SMS-code mobile login screen with optional Taobao and Alipay single sign-on entries, a
 * switch to password login and a registration link. initViews wires the layout and the consent
 * checkbox, and onActivityCreated then fills the tracking arguments. onClick routes taps: back,
 * region and register always work, while the other actions run only when isChecked is true;
 * otherwise privacyDialog asks for consent and replays the tapped action on agreement.
 * buttonClickUt is the shared tracking path: it reports each action with newUIClickArgs and saves
 * the latest login type to the "cbuLoginSP" preferences.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity;
import com.ali.user.mobile.register.ui.RegionListener;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.wireless.R;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.utils.AliMemberBgManager;
import com.alibaba.wireless.utils.CommonUtil;
import com.alibaba.wireless.utils.LoginMonitor;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialog;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialogV2;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;

import java.util.HashMap;
import java.util.List;

public class B2BLoginMobileFragmentGlobal extends AliUserMobileLoginFragment {

    /**
     * Taobao and Alipay sign-on rows. Each is looked up and shown only when AliSSOLoginSupporter
     * reports that option supported, so either may stay null.
     */
    private LinearLayout mTBLoginOptionLayout;
    private LinearLayout mZFBLoginOptionLayout;

    /**
     * Tracking arguments shared by every buttonClickUt call. initUtArgs fills them with the login
     * version, source, main button and page spm.
     */
    private HashMap<String, String> newUIClickArgs = new HashMap<>();
    /**
     * Consent gate used by onClick. It starts false and is set by the checkbox or the dialog's
     * agree button, or set true up front when the intent's showPrivacy extra is false.
     */
    private boolean isChecked;
    private ImageView backImage;

    @Override
    protected int getLayoutContent() {
        return R.layout.fragment_login_sms_global;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden only when the host is a UserLoginActivity. Tracking arguments
        // are filled afterwards, once the host activity and its intent are reachable.
        if(getActivity() instanceof UserLoginActivity){
            ((UserLoginActivity)getActivity()).getSupportActionBar().hide();
        }
        initUtArgs();
    }

    @Override
    protected void onSendSMSAction() {
        super.onSendSMSAction();
        // Runs after the base send handler. Only a non-empty, valid number recolors the button,
        // and the restore is posted on Handler_ after 60 * 1000 ms, i.e. 60 seconds.
        if(!TextUtils.isEmpty(mCurrentAccount) && isMobileValid(mCurrentAccount)) {
            mSendSMSCodeBtn.setTextColor(Color.parseColor("#999999"));
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSendSMSCodeBtn.setTextColor(Color.parseColor("#FF4000"));
                }
            }, 60 * 1000);
        }
    }

    @Override
    protected void checkSignInable(EditText editText) {
        super.checkSignInable(editText);
        if (mMobileET == null || mSMSCodeET == null) {
            return;
        }
        String smsCode = mSMSCodeET.getText().toString();
        String mobile = mMobileET.getText().toString();
        // While the resend countdown runs, the button color is left alone. Otherwise it follows
        // isMobileValid on the typed number.
        if(!mSendSMSCodeBtn.isCountDowning()){
            if(isMobileValid(mobile)){
                mSendSMSCodeBtn.setTextColor(Color.parseColor("#FF4000"));
            }else{
                mSendSMSCodeBtn.setTextColor(Color.parseColor("#FFB197"));
            }
        }

        // The login text keeps #99FFFFFF until both fields are filled and the code has at least 4
        // characters. For example, "123" keeps it, while "1234" switches it to #FFFFFF.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            mLoginBtn.setTextColor(Color.parseColor("#99FFFFFF"));
        } else {
            mLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void initViews(View view) {
        // When AliMemberBgManager holds an image, it becomes the container background and the four
        // top logo and title views are hidden. Otherwise the bundled bg_login_new_v3 drawable is
        // used.
        if(AliMemberBgManager.getBackgroundImage() != null){
            BitmapDrawable drawable = new BitmapDrawable(getResources(), AliMemberBgManager.getBackgroundImage());
            view.findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
            view.findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
            view.findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
            view.findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);
            mAttachedActivity.findViewById(R.id.aliuser_main_content).setBackground(drawable);
        }else {
            mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v3);
        }
        boolean taobaoSSOSupported = AliSSOLoginSupporter.getInstance().isTaobaoSupported();
        boolean aliPaySSOSupported = AliSSOLoginSupporter.getInstance().isAlipaySupported();
        view.findViewById(R.id.user_mobile_login).setVisibility(View.VISIBLE);
        backImage = (ImageView)view.findViewById(R.id.login_back_button);
        backImage.setOnClickListener(this);
        if (taobaoSSOSupported) {
            mTBLoginOptionLayout = (LinearLayout) view.findViewById(R.id.tb_login_option);
            mTBLoginOptionLayout.setVisibility(View.VISIBLE);
            mTBLoginOptionLayout.setOnClickListener(this);
        }
        if (aliPaySSOSupported) {
            mZFBLoginOptionLayout = (LinearLayout) view.findViewById(R.id.zfb_login_option);
            mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            mZFBLoginOptionLayout.setOnClickListener(this);
        }

        view.findViewById(R.id.password_login_option).setOnClickListener(this);
        view.findViewById(R.id.register_option).setOnClickListener(this);
        // The privacy checkbox is shown unless the intent sets showPrivacy to false. In that case
        // it is hidden and isChecked is pre-set, so the consent dialog never appears.
        if(getActivity().getIntent().getBooleanExtra("showPrivacy",true)){
            initCheckNew(view);
        }else{
            view.findViewById(R.id.fawu_check).setVisibility(View.GONE);
            isChecked = true;
        }

        super.initViews(view);
    }

    @Override
    protected void resizeMobileETPadding(){
        // Waits for the next layout pass and records the phone field's left padding only if none
        // was stored yet. It then removes itself, so each call fires once.
        mRegionTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(originalAccountETPadding == 0){
                    originalAccountETPadding = mMobileET.getPaddingLeft();
                }
                mRegionTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back, region and register are handled before the consent check, so they work whether or
        // not the privacy terms were accepted.
        if (id == R.id.login_back_button){
            getActivity().finish();
            buttonClickUt("login_new_close_page");
        } else if (id == R.id.aliuser_region_tv) {
            addControl("Button-Region");
            // A region tap opens either the data provider's in-place region flow or a separate
            // chooser activity, started with request code 2001 and from_login set.
            if (DataProviderFactory.getDataProvider().useRegionFragment()) {
                applyRegion();
            } else {
                Intent intent = new Intent(mAttachedActivity, AliUserRegisterChoiceRegionActivity.class);
                intent.putExtra("from_login", true);
                mAttachedActivity.startActivityForResult(intent, 2001);
            }
        } else if(id == R.id.register_option){
            register();
        } else if (isChecked) {
            if (id == R.id.tb_login_option) {
                try {
                    // Sign-on launch failures are only printed. The click is tracked only when the
                    // launch call returns without throwing.
                    SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                    buttonClickUt("login_new_taobao_sso");
                } catch (SSOException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.zfb_login_option) {
                try{
                    SsoLogin.launchAlipay(getActivity());
                    buttonClickUt("login_new_alipay_sso");
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if (id == R.id.password_login_option) {
                ((UserLoginActivity)getActivity()).gotoPwdLoginFragment(new Intent());
                buttonClickUt("login_new_input");
            } else if (id == R.id.aliuser_login_send_smscode_btn) {
                addCheckAction(LoginClickAction.ACTION_SEND_SMS);
                buttonClickUt("login_new_send_sms");
            } else if (id == R.id.aliuser_login_login_btn) {
                addCheckAction(LoginClickAction.ACTION_LOGIN);
                buttonClickUt("login_new_sms");
            }
        } else {
            privacyDialog(id);
        }
    }

    /**
     * Sends the action with the shared newUIClickArgs to both UTLog and LoginMonitor. It then
     * saves it as loginType in cbuLoginSP, overwriting the initial "sim" written by initUtArgs;
     * apply writes asynchronously.
     */
    private void buttonClickUt(String loginType){
        UTLog.pageButtonClickExt(loginType, newUIClickArgs);
        LoginMonitor.clickLoginButton(loginType,newUIClickArgs);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("loginType", loginType);
        editor.apply();
    }

    private void initUtArgs() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        // The login source comes from the loginSource extra, else from the spm query parameter of
        // the URL extra, else an empty string. For example, no loginSource extra and a URL extra
        // whose query holds spm=a.b gives "a.b".
        String loginSource = getActivity().getIntent().getStringExtra("loginSource");
        if(TextUtils.isEmpty(loginSource)){
            String url = getActivity().getIntent().getStringExtra("URL");
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("spm"))){
                loginSource = Uri.parse(url).getQueryParameter("spm");
            }
        }
        // Null becomes an empty string, so neither the tracking map nor the preferences store a
        // null source.
        if(loginSource == null){
            loginSource = "";
        }
        newUIClickArgs.put("loginVersion","v2");
        newUIClickArgs.put("loginSource",loginSource);
        newUIClickArgs.put("mainButton","sms");
        newUIClickArgs.put("spm-cnt", getPageSpm());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("loginSource", loginSource);
        editor.putString("loginType", "sim");
        editor.apply();
    }

    private void initCheckNew(View view){
        // The agreement text is built by CommonUtil.getSpan from the global title and protocol
        // items. LinkMovementMethod is what lets any clickable spans in it react to taps.
        SpannableString spannableString = CommonUtil.getSpan(CommonUtil.getTitleGlobal(getActivity()), CommonUtil.getProtocolItemsGlobal(getActivity()), "#666666", false);
        TextView textView = (TextView) view.findViewById(R.id.fawu_text);
        textView.setText(spannableString);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        View imagelayout = view.findViewById(R.id.fawu_checklayout);
        final ImageView checkImage = (ImageView)view.findViewById(R.id.check_image);
        // The icon starts unchecked to match isChecked's initial false.
        checkImage.setImageResource(R.drawable.user_uncheck_new);
        // One listener serves both the image and its surrounding layout. It flips isChecked and
        // the icon together and tracks every toggle.
        View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isChecked){
                    checkImage.setImageResource(R.drawable.user_uncheck_new);
                    isChecked = false;
                }else{
                    checkImage.setImageResource(R.drawable.user_check_new);
                    isChecked = true;
                }
                buttonClickUt("login_new_privacy_click");
            }
        };
        checkImage.setOnClickListener(onClickListener);
        imagelayout.setOnClickListener(onClickListener);
    }

    /**
     * Asks for consent for the tapped view id. Agree ticks the box, sets isChecked and performs
     * the action onClick would have run; disagree clears consent, unticks the box and shows a
     * toast asking the user to accept the privacy terms.
     */
    private void privacyDialog(final int id){

        AliCustomCornerDialogV2.showDialogWithTitleAndContentClickable(
                getActivity(),
                getString(R.string.alimember_service_privacy_protection),
                CommonUtil.getSpan(CommonUtil.getContentDialogGlobal(getActivity()), CommonUtil.getProtocolItemsGlobal(getActivity()), "#222222", false),
                getString(R.string.alimember_dialog_disagree),
                getString(R.string.alimember_dialog_agree),
                new AliCustomCornerDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        isChecked = true;
                        ((ImageView)getView().findViewById(R.id.check_image)).setImageResource(R.drawable.user_check_new);
                        buttonClickUt("login_new_privacy_click");
                        // This id chain mirrors the consent-gated branches of onClick, so a newly
                        // gated action has to be added in both places.
                        if (id == R.id.password_login_option){
                            ((UserLoginActivity)getActivity()).gotoPwdLoginFragment(new Intent());
                            buttonClickUt("login_new_input");
                        }else if (id == R.id.zfb_login_option){
                            try{
                                SsoLogin.launchAlipay(getActivity());
                                buttonClickUt("login_new_alipay_sso");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else if(id == R.id.tb_login_option){
                            try {
                                SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                                buttonClickUt("login_new_taobao_sso");
                            } catch (SSOException e) {
                                e.printStackTrace();
                            }
                        }else if (id == R.id.aliuser_login_login_btn){
                            addCheckAction(LoginClickAction.ACTION_LOGIN);
                            buttonClickUt("login_new_sms");
                        }else if (id == R.id.aliuser_login_send_smscode_btn){
                            addCheckAction(LoginClickAction.ACTION_SEND_SMS);
                            buttonClickUt("login_new_send_sms");
                        }
                    }

                    @Override
                    public void onNegative() {
                        isChecked = false;
                        ((ImageView)getView().findViewById(R.id.check_image)).setImageResource(R.drawable.user_uncheck_new);
                        ToastUtil.showToast("请同意隐私协议");
                    }
                }
        );
    }

    /**
     * Opens the registration page through NavigatorService, using the current login site, the data
     * provider's regFrom and this fragment's mSource.
     */
    private void register(){
        addControl("Button-Reg");
        RegistParam registParam = new RegistParam();
        registParam.registSite = getLoginSite();
        registParam.regFrom = DataProviderFactory.getDataProvider().getRegFrom();
        registParam.source = mSource;
        ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, registParam);
    }

    @Override
    public void onGetRegion(List<RegionInfo> regionList) {
        // The region dialog is built and shown only while isActive() returns true.
        if (isActive()) {
            B2BRegionDialogFragment regionDialog = new B2BRegionDialogFragment();
            regionDialog.setList(regionList);
            regionDialog.setRegionListener(new RegionListener() {

                @Override
                public void onClick(RegionInfo item) {
                    // A picked region replaces mRegionInfo. When it is non-null, the code text,
                    // the padding listener and the phone field's maximum length are refreshed
                    // together.
                    mRegionInfo = item;
                    if (mRegionInfo != null) {
                        mRegionTV.setText(mRegionInfo.code);
                        resizeMobileETPadding();
                        adjustMobileETMaxLength();
                    }
                }
            });
            // The current region and adapter are set before show, and the dialog is added to the
            // activity's fragment manager under the tag MobileRegionDialog.
            regionDialog.setCurrentRegion(mRegionInfo);
            regionDialog.setupAdapter(getActivity());
            regionDialog.show(getActivity().getSupportFragmentManager(), "MobileRegionDialog");
        }

    }
}
