/*
 * Shows a confirm-or-cancel screen for a login by QR code, along with the current login name.
 * Either button sends the token from the launching intent to requestSyncLoginInfo, together with
 * an authorization state. When the confirm request delivers data, a LoginResultRunnable posted on
 * the UI handler finishes the screen with the success code. The cancel request does the same with
 * LoginCancelRunnable and RESULT_CANCELED. Each method first checks InstrumentAPI for its key and,
 * when the key is supported, dispatches to the surgeon instead of running its own body.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanSyncLoginInfoResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * 二维码扫码登录
 */
public class QrCodeLoginActivity extends Activity implements View.OnClickListener{

    private static transient ISurgeon $surgeonFlag;

    /**
     * Result code the launching screen receives on success; LoginResultRunnable sets it.
     */
    public static final int SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS = 1;
    /**
     * Authorization states sent with the token: 0 from the cancel button and 1 from the login
     * button.
     */
    private static final int QR_LOGIN_CODE_STATE_UNAUTHORIZATION = 0;
    private static final int QR_LOGIN_CODE_STATE_AUTHORIZATION = 1;

    private Button loginBtn;
    private Button cancleBtn;
    private TextView loginNameTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_login_layout);
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        loginBtn = (Button) findViewById(R.id.qr_code_login_btn);
        cancleBtn = (Button)findViewById(R.id.qr_code_cancle_btn);
        loginBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);

        loginNameTV = (TextView)findViewById(R.id.qr_code_login_name);
        String loginID = UserInfoManager.getInstance().getLoginId();
        // Without a login ID only a toast is shown; both buttons stay wired and still send the
        // token.
        if(loginID!=null) {
            loginNameTV.setText("登录名："+loginID);
        }else{
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT,"您还未登陆，请登录后扫描二维码",false);
        }
    }


    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        // The token is read again at each click, and a missing extra is passed to the request as
        // null.
        String token = getIntent().getStringExtra("token");

        int id = v.getId();
        if(id==R.id.qr_code_login_btn){
            // Login: sends state 1 for this token.
            TaobaoLoginScanRequestApi.requestSyncLoginInfo(token, QR_LOGIN_CODE_STATE_AUTHORIZATION, new V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData>(){

                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIProgress(Object type, String data, int current, int total) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, type, data, current, total});
                    }
                }

                @Override
                public void onUIDataArrive(Object type, final ComTaobaoMtopLoginScanSyncLoginInfoResponseData data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, type, data});
                        return;
                    }
                    // Posting to the UI handler makes setResult and finish run on the main thread.
                    // Only a data arrival closes the screen, whatever the data holds.
                    Handler_.getUiHandler().post(new LoginResultRunnable(QrCodeLoginActivity.this));
                }


            });
        }else if(id==R.id.qr_code_cancle_btn){
            // Cancel: sends state 0, and the screen closes only after this request answers, not at
            // the click.
            TaobaoLoginScanRequestApi.requestSyncLoginInfo(token, QR_LOGIN_CODE_STATE_UNAUTHORIZATION, new V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData>(){

                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIProgress(Object type, String data, int current, int total) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, type, data, current, total});
                    }
                }

                @Override
                public void onUIDataArrive(Object type, final ComTaobaoMtopLoginScanSyncLoginInfoResponseData data) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, type, data});
                        return;
                    }
                    // Closes with RESULT_CANCELED through LoginCancelRunnable once this request's
                    // callback fires.
                    Handler_.getUiHandler().post(new LoginCancelRunnable(QrCodeLoginActivity.this));
                }


            });
        }
    }

}
