/*
 * Shows whether the member has an Alipay account bound, and lets the user bind one through Alipay
 * authorization or unbind it after a password check. On a normal launch it renders from the
 * "account" extra, then asks the server for the real status. When the intent carries an
 * authorization callback URI, the auth code is exchanged for an Alipay userId. If the callback's
 * state matches this class, that userId is bound here. Otherwise it is handed to the listener held
 * by PayManager and the page finishes without showing a layout. Every network result is posted to
 * the main looper through safeHandler before it touches views or bindAccount.
 */
package com.alibaba.wireless.v5.myali;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponseData;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponseData;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.myali.homepage.view.AlipayBindDialog;
import com.alibaba.wireless.widget.SafeHandler;
import com.alipay.android.app.framework.encrypt.Base64;

import java.util.UUID;

public class AlipayBindActivity extends V6BaseTitleActivity implements View.OnClickListener{

    /**
     * Broadcast after each successful bind or unbind, so listeners can refresh their own view of
     * the binding.
     */
    public static final String ACTION_BIND_STATUS_CHANGED = "android.alibaba.wireless.action.alipay.bind_status_changed";

    private static final String TAG = "Alipay1688";

    private ImageView bindIcon;

    private TextView bindText;

    private TextView account;

    private TextView bindDescription1;

    private TextView bindDescription2;

    private TextView bindButton;

    /**
     * Built in init(), so it exists only after show() has run; the bind, unbind and status-check
     * requests all go through it.
     */
    private BindAlipayManager bindAlipayManager;

    /**
     * Empty or null means unbound. onClick uses it to choose between starting authorization and
     * unbinding. It is seeded from the intent extra, replaced by the server's account after a
     * status check, and cleared by invalidateUnbindStatus().
     */
    private String bindAccount;

    /**
     * Reassigned by every call to isNeedHandleAuthCallback() for an intent with data, so it always
     * describes the latest intent; isCallingFrom() and the auth code read it afterwards.
     */
    private AuthCodeCallbackModel authCodeCallbackModel;
    /**
     * isNeedHandleAuthCallback() must run first, because it fills authCodeCallbackModel, which the
     * branches below read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindAccount = getIntent().getStringExtra("account");
        if(isNeedHandleAuthCallback(getIntent())){
            if(authCodeCallbackModel.isCallingFrom(getClass().getName())){
                show();
                // This page started the authorization, so the UI is shown and the resulting userId
                // is bound here.
                getAlipayAccountIdByAuthCode(true);
            }else {
                // 授权由其他页面发起：获取userId后回调给发起方并关闭本页面
                getAlipayAccountIdByAuthCode(false);
            }
        }else {
            show();
            // The extra gives an immediate first rendering; the server query then corrects it.
            checkAlipayBindStatus();
        }
    }

    private void show(){
        setContentView(R.layout.setting_alipay_bind_layout);
        findView();
        init();
    }

    /**
     * Handles an authorization callback that reaches an already running instance. setIntent()
     * makes getIntent() return the new intent. Only callbacks whose state matches this class are
     * bound, and the views built earlier are reused.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if(isNeedHandleAuthCallback(getIntent()) && authCodeCallbackModel.isCallingFrom(getClass().getName())){
            getAlipayAccountIdByAuthCode(true);
        }
    }

    private void init(){
        // Created before the status views are painted; every later server call uses this instance.
        bindAlipayManager = new BindAlipayManager(this);

        if(TextUtils.isEmpty(bindAccount)){
            invalidateUnbindStatus();
        }else{
            invalidateBindStatus();
        }
    }

    private void findView(){
        bindIcon = (ImageView) findViewById(R.id.bind_icon);
        bindText = (TextView) findViewById(R.id.bind_text);
        account = (TextView) findViewById(R.id.bind_account);
        bindDescription1 = (TextView) findViewById(R.id.bind_description1);
        bindDescription2 = (TextView) findViewById(R.id.bind_description2);
        bindButton = (TextView) findViewById(R.id.bind_button);

        bindButton.setOnClickListener(this);
    }

    private void invalidateBindStatus(){
        bindIcon.setImageResource(R.drawable.icon_alipay);
        bindText.setText("已绑定支付宝账户");
        account.setText(bindAccount);
        bindDescription1.setText(R.string.alipay_bind_description1);
        bindDescription2.setText(R.string.alipay_bind_description2);
        bindButton.setText("解除绑定");
        bindButton.setTextColor(getResources().getColor(R.color.color_ff7161));
        bindButton.setBackgroundResource(R.drawable.white_btn_selector);
    }

    /**
     * Also clears bindAccount, so the next button press starts authorization instead of unbinding.
     */
    private void invalidateUnbindStatus(){
        bindAccount = "";
        bindIcon.setImageResource(R.drawable.icon_unbound);
        bindText.setText("未绑定支付宝账户");
        account.setText("");
        bindDescription1.setText(R.string.alipay_unbind_description1);
        bindDescription2.setText(R.string.alipay_unbind_description2);
        bindButton.setText("立即绑定");
        bindButton.setTextColor(getResources().getColor(R.color.white));
        bindButton.setBackgroundResource(R.drawable.orange_btn_selector);
    }

    private void handleBindSuccess(){
        sendBroadcast(new Intent(ACTION_BIND_STATUS_CHANGED));//绑定成功后发送广播
        // Re-queries the server rather than trusting local data, because the bound account name
        // comes only from the status response.
        checkAlipayBindStatus();//绑定成功后同步服务端支付宝账号
    }

    private void handleUnbindSuccess(){
        sendBroadcast(new Intent(ACTION_BIND_STATUS_CHANGED));//解绑成功后发送广播
        invalidateUnbindStatus();
    }

    @Override
    protected String getCommonTitle() {
        return "我的支付宝";
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bind_button){
            // Without a connection only a toast appears; no request is started.
            if(!PhoneInfo.checkNetWork(this)){
                Toast.makeText(this, "亲，未发现网络连接，请检查您的网络配置哦！", Toast.LENGTH_SHORT).show();
            }else{
                if(TextUtils.isEmpty(bindAccount)){
                    authAlipayApp();
                }else{
                    unbindAlipay();
                }
            }
        }
    }

    /**
     * isCallingFrom() compares the callback state with Base64 of getClass().getName(), the same
     * name passed here, so renaming the class changes what matches.
     */
    private void authAlipayApp(){
        PayManager.getInstance().authAlipayApp(this,getClass().getName());
    }

    /**
     * Binding counts as successful only when the data reports success and the response is not
     * marked failed. A null response is logged in debug builds only, and the user sees nothing.
     */
    private void bindAlipay(String userId){//userId是支付宝用户唯一标识
        bindAlipayManager.bindAlipay(userId,new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                safeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BandAlipayBindResponse response = (BandAlipayBindResponse) data.getData();
                        if(response == null){
                            if(Global.isDebug()){
                                Log.e(TAG,"bindAlipayByAlipayUserId fail response == null");
                                ToastUtil.showToast("通过支付宝userid绑定会员线接口失败，response为空");
                            }
                        }else {
                            BandAlipayBindResponseData responseData = response.getData();
                            if (responseData != null) {
                                if(responseData.isSuccess() && !response.isFail()){
                                    if(Global.isDebug()){
                                        ToastUtil.showToast("绑定支付宝成功");
                                    }
                                    handleBindSuccess();
                                } else {
                                    // The server message is added only when the data itself
                                    // reports failure. If only response.isFail() is true, the
                                    // dialog reads "绑定失败," with nothing after it.
                                    String msg = "";
                                    if (!responseData.isSuccess()) {
                                        msg = responseData.model.getErrorMessage();
                                    }
                                    // No dialog is shown once the activity is finishing, since the
                                    // result may arrive after the user leaves.
                                    if (!isFinishing()){
                                        AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                        dialog.show();
                                        dialog.setContentText("绑定失败,"+msg);
                                    }
                                }
                            }else {
                                if (!isFinishing()){
                                    AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                    dialog.show();
                                    dialog.setContentText("绑定失败");
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The unbind request is sent only after checkPWD reports success, with a fresh random UUID as
     * one of its arguments. Unbind results are judged by the same rules as bind results.
     */
    private void unbindAlipay(){
        PayManager.getInstance().checkPWD(this, "1", UUID.randomUUID().toString(), "common", "", new PayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                bindAlipayManager.unbindAlipay(new NetDataListener() {
                    @Override
                    public void onProgress(String desc, int size, int total) {

                    }

                    @Override
                    public void onDataArrive(final NetResult data) {
                        safeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                UnBandAlipayBindResponse response = (UnBandAlipayBindResponse) data.getData();
                                if(response == null){
                                    if(Global.isDebug()){
                                        Log.e(TAG,"unbindAlipay fail response == null");
                                        ToastUtil.showToast("bindAlipay fail response == null");
                                    }
                                }else {
                                    UnBandAlipayBindResponseData responseData = response.getData();
                                    if (responseData != null) {
                                        if (responseData.isSuccess() && !response.isFail()){
                                            if(Global.isDebug()){
                                                ToastUtil.showToast("解绑成功");
                                            }
                                            handleUnbindSuccess();
                                        } else {
                                            String msg = "";
                                            if (!responseData.isSuccess()) {
                                                msg = responseData.model.getErrorMessage();
                                            }
                                            if (!isFinishing()){
                                                AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                                dialog.show();
                                                dialog.setContentText("解绑失败,"+msg);
                                            }
                                        }
                                    }else {
                                        if (!isFinishing()){
                                            AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                            dialog.show();
                                            dialog.setContentText("解绑失败");
                                        }
                                    }
                                }
                            }
                        });
                    }
                });

            }

            // A failed or cancelled password check leaves the binding and the UI unchanged.
            @Override
            public void onPayFailed(Context context, String resultStatus, String memo, String result) {

            }
        });
    }

    /**
     * A null response leaves the current UI as it is. A response without data, or one with no
     * bound account, switches the page to the unbound state.
     */
    private void checkAlipayBindStatus(){//检查绑定状态
        bindAlipayManager.findMemberByUserId(new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                safeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FindMemberByUserIdResponse response = (FindMemberByUserIdResponse) data.getData();
                        if(response != null){
                            FindMemberByUserIdResponseData responseData = response.getData();
                            if(responseData != null && responseData.hasBindAlipayAccount()){
                                bindAccount = responseData.getAlipayAccount();
                                invalidateBindStatus();
                            }else{
                                bindAccount = "";
                                invalidateUnbindStatus();
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * As a side effect, this replaces authCodeCallbackModel for any intent that has data, even
     * when the result is invalid. It returns true only when both auth_code and state are
     * non-empty.
     */
    private boolean isNeedHandleAuthCallback(Intent intent){
        if(intent != null && intent.getData() != null){
            Uri data = intent.getData();
            if(Global.isDebug()){
                Log.e("Alipay1688",data.toString());
            }
            authCodeCallbackModel = getAuthCodeCallback(data);
            if(authCodeCallbackModel.isValid()){
                return true;
            }
        }
        return false;
    }

    private AuthCodeCallbackModel getAuthCodeCallback(Uri data){
        AuthCodeCallbackModel callbackModel = new AuthCodeCallbackModel();
        String dataStr = data.toString();
        String app1 = "scmealipayappid://authAlipayResult";
        if(dataStr.startsWith(app1)) {
            String query = dataStr.substring(app1.length());
            if (query.startsWith("?")) {
                String params[] = query.substring(1).split("&");
                for (String param : params) {
                    if (param.startsWith("auth_code=")) {
                        callbackModel.authCode = param.substring("auth_code=".length(), param.length());
                        if(Global.isDebug()){
                            Log.e("Alipay1688","authCode="+callbackModel.authCode);
                            ToastUtil.showToast("authCode="+callbackModel.authCode);
                        }
                        // Returning early means any later duplicate of either parameter is ignored
                        // once both values are present.
                        if (callbackModel.isValid()) {
                            return callbackModel;
                        }
                    } else if (param.startsWith("state=")) {
                        callbackModel.state = param.substring("state=".length(), param.length());
                        if (callbackModel.isValid()) {
                            return callbackModel;
                        }
                    }
                }
            }
        }
        return callbackModel;
    }

    /**
     * isCallingFrom selects the flow. When true, a success binds the userId, and a failure only
     * logs in debug builds. When false, either outcome is forwarded once to PayManager's pending
     * listener, which is then reset, and the page finishes.
     */
    private void getAlipayAccountIdByAuthCode(final boolean isCallingFrom){
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(this,null);
        payService.getAlipayAccountId(this,"common",authCodeCallbackModel.authCode,new AlipayUserIdListener() {
            @Override
            public void onSuccess(final String userId) {
                if(Global.isDebug()){
                    ToastUtil.showToast("通过authCode获取userId="+userId);
                    Log.e("Alipay1688",userId);
                }
                if(isCallingFrom) {
                    bindAlipay(userId);
                }else{
                    AlipayUserIdListener alipayUserIdListener = PayManager.getInstance().getAlipayUserIdListener();
                    if(alipayUserIdListener != null){
                        alipayUserIdListener.onSuccess(userId);
                        // Resetting the listener after calling it stops a later callback from
                        // reaching the same caller again.
                        PayManager.getInstance().resetAlipayUserIdListener();
                    }
                    finish();
                }
            }

            @Override
            public void onFailed() {
                if(Global.isDebug()){
                    Log.e("Alipay1688","通过authCode获取userId失败");
                    ToastUtil.showToast("通过authCode获取userId失败");
                }
                if(!isCallingFrom) {
                    AlipayUserIdListener alipayUserIdListener = PayManager.getInstance().getAlipayUserIdListener();
                    if(alipayUserIdListener != null){
                        alipayUserIdListener.onFailed();
                        PayManager.getInstance().resetAlipayUserIdListener();
                    }
                    finish();
                }
            }
        });
    }
    /**
     * Carries the two callback parameters; isCallingFrom() dereferences state, so it is called
     * only after isValid() has returned true.
     */
    public class AuthCodeCallbackModel{
        String authCode;
        String state;
        public boolean isValid(){
            return !TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(state);
        }
        public boolean isCallingFrom(String localName){
            // Base64 of the class name's bytes in the platform default charset; the match fails if
            // the state was encoded any other way.
            return state.equals(Base64.encode(localName.getBytes()));
        }
    }
    /**
     * Bound to the main looper, so network callbacks can change views and bindAccount from any
     * thread by posting here.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
}
