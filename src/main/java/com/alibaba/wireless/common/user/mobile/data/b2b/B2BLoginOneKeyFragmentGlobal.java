/*
 * Runs a login screen in which most sign-in options wait for the user to accept the privacy terms.
 * It builds on the one-key login fragment with its own layout, an animation, a background and SSO
 * option rows. Those rows are made visible and wired only when the SSO supporter reports support.
 * onClick runs back and other-phone at once; every other option runs only while isChecked is true,
 * and otherwise privacyDialog asks for consent and replays the chosen action on agreement.
 * isChecked is shared by the checkbox listeners, the dialog callbacks and the showPrivacy intent
 * extra. initUtArgs builds the tracking args that buttonClickUt reuses on each click.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.OneKeyLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.wireless.R;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.utils.AliMemberBgManager;
import com.alibaba.wireless.utils.CommonUtil;
import com.alibaba.wireless.utils.LoginMonitor;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialog;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialogV2;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;

import java.util.HashMap;

public class B2BLoginOneKeyFragmentGlobal extends OneKeyLoginFragment {
    private LinearLayout mTBLoginOptionLayout;
    private LinearLayout mZFBLoginOptionLayout;
    /**
     * Consent flag, false by default, so the first tap on a gated option opens the dialog;
     * buttonClickUt also reports it as allowPrivacy.
     */
    private boolean isChecked;
    /**
     * Shared tracking args: initUtArgs fills the fixed keys once, and buttonClickUt overwrites
     * allowPrivacy before each send.
     */
    private HashMap<String, String> newUIClickArgs = new HashMap<>();

    public B2BLoginOneKeyFragmentGlobal(){

    }



    @Override
    protected int getLayoutContent() {
        return R.layout.fragment_login_sms_global;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((B2BAppProvider)DataProviderFactory.getDataProvider()).enableOneKeyLogin(false);
    }

    /**
     * Builds the consent row, a linked protocol text and a checkbox image whose two listeners flip
     * the same isChecked flag.
     */
    private void initCheckNew(View contentView){
        SpannableString span= CommonUtil.getSpan(CommonUtil.getTitleGlobal(getActivity()),CommonUtil.getProtocolItemsGlobal(getActivity()),"#666666",false);

        TextView textView = (TextView) contentView.findViewById(R.id.fawu_text);
        textView.setText(span);
        textView.setClickable(true);
        // Without LinkMovementMethod the clickable spans in the protocol text would not react to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        View fawuCheck=contentView.findViewById(R.id.fawu_checklayout);
        final ImageView checkImage = (ImageView) contentView.findViewById(R.id.check_image);
        // The image starts unchecked to match the default false isChecked.
        checkImage.setImageResource(R.drawable.user_uncheck_new);
        fawuCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isChecked) {
                    checkImage.setImageResource(R.drawable.user_uncheck_new);
                    isChecked=false;
                } else {
                    checkImage.setImageResource(R.drawable.user_check_new);
                    isChecked=true;
                }
                // Logged after the toggle, so allowPrivacy carries the new state.
                buttonClickUt("login_new_privacy_click");
            }
        });
        // The image gets its own listener too, because a clickable child handles its own taps;
        // each tap flips the flag exactly once.
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isChecked) {
                    checkImage.setImageResource(R.drawable.user_uncheck_new);
                    isChecked=false;
                } else {
                    checkImage.setImageResource(R.drawable.user_check_new);
                    isChecked=true;
                }
                buttonClickUt("login_new_privacy_click");
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden only when the host is a UserLoginActivity; other hosts keep
        // theirs.
        if(getActivity() instanceof UserLoginActivity){
            ((UserLoginActivity)getActivity()).getSupportActionBar().hide();
        }
        initUtArgs();
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);

        LottieAnimationView view= (LottieAnimationView) contentView.findViewById(R.id.lottie_finger);
        // Loads the animation JSON from a remote URL and loops it with INFINITE repeats.
        view.setAnimationFromUrl("https://g.alicdn.com/ani-assets/eea8cf8709708d68ef59db2d756e2447/0.0.1/lottie.json");
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();


        // With a custom background bitmap, the four header views are hidden and the bitmap goes on
        // the activity's main content; otherwise the default drawable is set on the container.
        if(AliMemberBgManager.getBackgroundImage()!=null){
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), AliMemberBgManager.getBackgroundImage());
            contentView.findViewById(R.id.login_top_1688_icon).setVisibility(View.GONE);
            contentView.findViewById(R.id.top_1688_title_icon).setVisibility(View.GONE);
            contentView.findViewById(R.id.login_top_main_title).setVisibility(View.GONE);
            contentView.findViewById(R.id.login_top_sub_title).setVisibility(View.GONE);

            mAttachedActivity.findViewById(R.id.aliuser_main_content).setBackground(bitmapDrawable);
        }else {
            mAttachedActivity.setContainerBackground(R.drawable.bg_login_new_v3);
        }


      boolean isTaoSupported=  AliSSOLoginSupporter.getInstance().isTaobaoSupported();
        boolean isAliPaySupported=  AliSSOLoginSupporter.getInstance().isAlipaySupported();
        // SSO support is read once here, so a row hidden now stays hidden for this view.
        contentView.findViewById(R.id.one_key_login).setVisibility(View.VISIBLE);
        if (isTaoSupported){
            mTBLoginOptionLayout= (LinearLayout) contentView.findViewById(R.id.tb_login_option);
            mTBLoginOptionLayout.setVisibility(View.VISIBLE);
            mTBLoginOptionLayout.setOnClickListener(this);
        }
        if (isAliPaySupported){
            mZFBLoginOptionLayout= (LinearLayout) contentView.findViewById(R.id.zfb_login_option);
            mZFBLoginOptionLayout.setVisibility(View.VISIBLE);
            mZFBLoginOptionLayout.setOnClickListener(this);
        }

        // These rows always route to onClick, where consent gating decides what runs.
        contentView.findViewById(R.id.password_login_option).setOnClickListener(this);
        contentView.findViewById(R.id.register_option).setOnClickListener(this);

        contentView.findViewById(R.id.login_back_button).setOnClickListener(this);

        contentView.findViewById(R.id.other_phone_login).setOnClickListener(this);





        // showPrivacy defaults to true when the extra is absent; false hides the consent row and
        // presets isChecked, so every option skips the dialog.
        boolean isNeedPrivacy=getActivity().getIntent().getBooleanExtra("showPrivacy",true);

        if (isNeedPrivacy) {
            initCheckNew(contentView);
        }else {
            contentView.findViewById(R.id.fawu_check).setVisibility(View.GONE);
            isChecked=true;
        }
    }

    @Override
    public void onError(RpcResponse response) {
        // switch to mobile login for this error code
        if (response != null && response.code == 14076) {
            // Only this code is handled; any other code, or a null response, leaves the screen as
            // it is because super is not called.
            UserTrackAdapter.sendUT(getPageName(), "Page_onekey_login_to_otherlogin");
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
        }
    }

    @Override
    public void onClick(View v) {

        // Back and other-phone return early, so they never reach the consent check.
        int id = v.getId();
        // Back and other-phone are allowed without consent; both return before the consent
        // check below.
        if(id == R.id.login_back_button){
            getActivity().finish();

            buttonClickUt("login_new_close_page");
            return;

        }else if (id == R.id.other_phone_login) {
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
            buttonClickUt("sms_login_option");
            return;

        }

        // With consent each id runs directly; without it, any id goes to privacyDialog, which
        // repeats the same dispatch once the user agrees.
        if (isChecked) {
            if (id == R.id.aliuser_onekey_login_btn) {
                addCheckAction(LoginClickAction.ACTION_LOGIN);
                buttonClickUt("login_new_sim");

            }else if (id == R.id.tb_login_option){
                // The click is tracked only if launchTao returns normally, because buttonClickUt
                // sits after it inside the try; an SSOException is just printed.
                try {
                    SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                    buttonClickUt("login_new_taobao_sso");

                } catch (SSOException e) {
                    e.printStackTrace();
                }
            }else if (id == R.id.zfb_login_option){
                try {
                    // Any exception from launchAlipay is caught and printed, and the click is then
                    // not tracked.
                    SsoLogin.launchAlipay(getActivity());
                    buttonClickUt("login_new_alipay_sso");

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (id == R.id.password_login_option) {
                ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(new Intent());
                buttonClickUt("login_new_input");

            } else if (id == R.id.register_option) {
                register();
            }
        }else {
            // Example: tapping register_option while unchecked opens the dialog; agreeing sets
            // isChecked and calls register().
            privacyDialog(id);
        }

    }

    /**
     * Shows the consent dialog and keeps viewId so the option that opened it can run after
     * agreement.
     */
    private void privacyDialog(final int viewId){
        AliCustomCornerDialogV2.showDialogWithTitleAndContentClickable(getActivity(),getString(R.string.alimember_service_privacy_protection)
                ,CommonUtil.getSpan(CommonUtil.getContentDialogGlobal(getActivity()),CommonUtil.getProtocolItemsGlobal(getActivity()),"#222222",false)
                ,getString(R.string.alimember_dialog_disagree)
                ,getString(R.string.alimember_dialog_agree), new AliCustomCornerDialog.DialogCallback() {
            @Override
            public void onPositive() {
                // isChecked is set before anything is replayed, so every buttonClickUt below
                // reports allowPrivacy as true.
                isChecked=true;
                ImageView imageView= (ImageView) getView().findViewById(R.id.check_image);
                // Null-checked in case the layout has no check_image view.
                if (imageView!=null){
                    imageView.setImageResource(R.drawable.user_check_new);
                }


                buttonClickUt("login_new_privacy_click");

                // Same id dispatch as the consented branch of onClick.
                if(viewId==R.id.password_login_option){
                    ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(new Intent());
                    buttonClickUt("login_new_input");
                }else if (viewId==R.id.register_option){
                    register();
                }else if (viewId == R.id.zfb_login_option){
                    try {
                        SsoLogin.launchAlipay(getActivity());
                        buttonClickUt("login_new_alipay_sso");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (viewId == R.id.tb_login_option){
                    try {
                        SsoLogin.launchTao(getActivity(), SsoLogin.getSsoRemoteParam());
                        buttonClickUt("login_new_taobao_sso");

                    } catch (SSOException e) {
                        e.printStackTrace();
                    }
                }else if (viewId == R.id.aliuser_onekey_login_btn){
                    addCheckAction(LoginClickAction.ACTION_LOGIN);
                    buttonClickUt("login_new_sim");
                }

            }

            @Override
            public void onNegative() {
                // Disagreeing resets the flag and the image and shows a toast asking the user to
                // accept; no login action runs.
                isChecked=false;
                ImageView imageView= (ImageView) getView().findViewById(R.id.check_image);
                imageView.setImageResource(R.drawable.user_uncheck_new);
                ToastUtil.showToast("请同意隐私协议");

            }
        });
    }

    private void initUtArgs(){
        String source = getActivity().getIntent().getStringExtra("loginSource");
        if(TextUtils.isEmpty(source)){
            String URL = getActivity().getIntent().getStringExtra("URL");
            if(!TextUtils.isEmpty(URL) && !TextUtils.isEmpty(Uri.parse(URL).getQueryParameter("spm"))){
                source = Uri.parse(URL).getQueryParameter("spm");
            }
        }
        if(source==null){
            source = "";
        }
        newUIClickArgs.put("loginVersion","v2");
        newUIClickArgs.put("loginSource",source);
        newUIClickArgs.put("mainButton","sim");
        newUIClickArgs.put("spm-cnt", "a21et.b95226206.0.0");
        // The source is also saved in the cbuLoginSP preferences under loginSource.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("cbuLoginSP",getActivity().MODE_PRIVATE).edit();
        editor.putString("loginSource",source);
        editor.apply();
    }

    /**
     * Refreshes allowPrivacy, then sends the same args map to both UTLog and LoginMonitor under
     * the event name arg.
     */
    private void buttonClickUt(String arg){
        newUIClickArgs.put("allowPrivacy",String.valueOf(isChecked));
        UTLog.pageButtonClickExt(arg,newUIClickArgs);
        LoginMonitor.clickLoginButton(arg,newUIClickArgs);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("cbuLoginSP",getActivity().MODE_PRIVATE).edit();
        editor.putString("loginType",arg);
        // The second putString on the same key replaces the first before apply, so the stored
        // loginType is "sim" whatever arg is.
        editor.putString("loginType","sim");
        editor.apply();
    }

    /**
     * Builds a RegistParam from the login site, the provider's regFrom and mSource, then opens the
     * register page from the attached activity.
     */
    private void register() {
        addControl("Button-Reg");
        RegistParam registParam = new RegistParam();
        registParam.registSite = getLoginSite();
        registParam.regFrom = DataProviderFactory.getDataProvider().getRegFrom();
        registParam.source = mSource;
        ServiceFactory.getService(NavigatorService.class).openRegisterPage(mAttachedActivity, registParam);
    }

}
