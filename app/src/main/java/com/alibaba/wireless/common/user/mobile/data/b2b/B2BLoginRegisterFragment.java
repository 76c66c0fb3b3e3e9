/*
 * Adds a required agreement check to the two-step mobile registration screen. initViews wires the
 * agreement text and checkbox, then replaces the register button's click handler so registration
 * runs only once isChecked is true. Otherwise a dialog asks for consent, and accepting it ticks
 * the box and registers at once.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.BaseDialog;
import app.dialog.ProtocolDialog;

import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.register.ui.AliUserTwoStepMobileRegisterFragment;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtils;

public class B2BLoginRegisterFragment extends AliUserTwoStepMobileRegisterFragment {
    /**
     * Records whether the user has accepted the agreements. It starts false for each fragment
     * instance and is changed only by the checkbox listener and the dialog buttons.
     */
    private boolean isChecked = false;
    private void initCheckNew(View view) {
        //协议
        SpannableString sps = anetwork.channel.stat.a_2.i(
               anetwork.channel.stat.a_2.j(),
                "#666666",anetwork.channel.stat.a_2.h());

        // 协议
        TextView protocolText = (TextView) view.findViewById(R.id.fawu_text);
        // The text is a SpannableString from a_2.i, and LinkMovementMethod is what makes any
        // clickable spans in it react to taps.
        protocolText.setText(sps);
        protocolText.setClickable(true);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        //选择协议
        final View protocolLayout = view.findViewById(R.id.fawu_checklayout);
        final ImageView protocolImage = (ImageView) view.findViewById(R.id.check_image);
        // The checkbox always starts unticked, matching the initial isChecked value.
        protocolImage.setImageResource(R.drawable.user_uncheck_new);
        View.OnClickListener protocolListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    protocolImage.setImageResource(R.drawable.user_uncheck_new);
                    isChecked = false;
                } else {
                    protocolImage.setImageResource(R.drawable.user_check_new);
                    isChecked = true;
                }
            }
        };
        // The image and its surrounding layout share one listener, so a tap on either toggles the
        // same state and icon.
        protocolImage.setOnClickListener(protocolListener);
        protocolLayout.setOnClickListener(protocolListener);

    }


    @Override
    public int getLayoutContent() {
        return R.layout.fragment_login_regiseter;
    }
    @Override
    public void initViews(View view) {
        // initCheckNew runs before super.initViews, and the register listener is set after it so
        // that it replaces any handler the parent attached. mRegBtn must already exist once
        // super.initViews returns.
        initCheckNew(view);
        super.initViews(view);
        mRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isChecked){
                    doRealAction(LoginClickAction.ACTION_REG);
                }else{
                    // Without consent, registration does not start; the dialog decides what
                    // happens next.
                    privacyDialog();
                }
            }
        });
    }

    private void privacyDialog(){
        final SpannableString content =anetwork.channel.stat.a_2.i("为了更好地保障您的合法权益，请您阅读并同意以下协议《阿里巴巴服务条款》 《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》","#222222",anetwork.channel.stat.a_2.h());
        ProtocolDialog.showProtocol(getActivity(), content, new BaseDialog.ButtonListener() {

            @Override
            public void onPositive() {
                // Accepting in the dialog counts as ticking the box, so the icon is updated when
                // the view is found and registration proceeds without a second tap.
                isChecked = true;
                ImageView protocolImage = (ImageView) getView().findViewById(R.id.check_image);
                if (protocolImage != null) {
                    protocolImage.setImageResource(R.drawable.user_check_new);
                }
                 doRealAction(LoginClickAction.ACTION_REG);
            }

            @Override
            public void onNegative() {
                // Declining leaves the box unticked and shows a reminder toast instead of
                // registering.
                isChecked = false;
                ImageView protocolImage = (ImageView) getView().findViewById(R.id.check_image);
                protocolImage.setImageResource(R.drawable.user_uncheck_new);
                ToastUtils.showToastSafe(0, "请同意隐私协议", false);
            }
        });

    }


}
