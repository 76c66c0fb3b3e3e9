/*
 * Shows whether the member has an Alipay account bound, lets them bind or unbind it, and also
 * receives the Alipay authorization callback URI. A plain launch builds the layout from the
 * "account" extra, then asks the server for the real bind state, which FindMemberResultTask
 * applies through invalidateBindStatus or invalidateUnbindStatus. Binding first launches Alipay
 * authorization with a random state kept in a static field. The callback reopens this activity
 * through onCreate or onNewIntent, is parsed into auth_code and state, and a matching state leads
 * to a user id lookup and then a bind request. Unbinding verifies a password first and then calls
 * the server, and results come back as tasks posted to safeHandler.
 */
package com.alibaba.wireless.workbench.myali;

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
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.UUID;

import logging.GlobalFlags;
import service.ServiceLocator;

/**
 * 绑定支付宝
 *
 */
public class AlipayBindActivity extends V6BaseTitleActivity implements View.OnClickListener {

    /**
     * Tag for every debug log line here; the result tasks repeat the same string literally.
     */
    private static final String TAG = "Alipay1688";
    /**
     * Sent with no extras after every successful bind or unbind so other screens can refresh their
     * bind state.
     */
    public static final String ACTION_BIND_STATUS_CHANGED = "android.alibaba.wireless.action.alipay.bind_status_changed";

    /**
     * Created in init(), so it is only set after show() has run; UnbindPayListener reads it
     * directly to send the unbind request.
     */
    BindAlipayManager bindAlipayManager;

    /**
     * Account currently displayed. Null or empty means unbound, and that is what onClick uses to
     * choose between binding and unbinding. FindMemberResultTask writes it, and
     * invalidateUnbindStatus clears it.
     */
    String bindAccount;

    private ImageView bindIcon;
    private TextView bindText;
    private TextView account;
    private TextView bindDescription1;
    private TextView bindDescription2;
    private TextView bindButton;

    /**
     * Last callback parsed by isNeedHandleAuthCallback; getAlipayAccountIdByAuthCode reads its
     * authCode, so it must be set before that call.
     */
    private AuthCodeModel authCodeCallbackModel;

    /**
     * Static so that a callback arriving in a new instance of this activity can still be checked
     * against the state that authAlipayApp generated. It is cleared once matched, so each
     * generated state is accepted only one time.
     */
    private static volatile String pendingAuthState;

    /**
     * Bound to the main looper; the data listeners post their result tasks here so that views and
     * dialogs are touched on the UI thread.
     */
    SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());

    /**
     * 认证成功回调时返回
     *
     */
    public final class AuthCodeModel {
        public String authCode;
        public String state;

        /**
         * Dereferences this.state, so it needs a non-null state; every caller reaches it only
         * after isComplete() returned true.
         */
        public final boolean matchesState(String state) {
            return this.state.equals(state);
        }

        /**
         * Both values must be non-empty. A callback carrying only auth_code=abc gives false, and
         * the intent is then treated as an ordinary launch.
         */
        public final boolean isComplete() {
            if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(state)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public String getCommonTitle() {
        return "我的支付宝";
    }

    private void findView() {

        bindIcon = (ImageView) findViewById(R.id.bind_icon);
        bindText = (TextView) findViewById(R.id.bind_text);
        account = (TextView) findViewById(R.id.bind_account);
        bindDescription1 = (TextView) findViewById(R.id.bind_description1);
        bindDescription2 = (TextView) findViewById(R.id.bind_description2);
        bindButton = (TextView) findViewById(R.id.bind_button);
        bindButton.setOnClickListener(this);
    }

    /**
     * Must run after findView(), because both invalidate methods write to the views that
     * findView() looks up.
     */
    private void init() {

        bindAlipayManager = new BindAlipayManager(this);

        if (TextUtils.isEmpty(bindAccount)) {
            invalidateUnbindStatus();
        } else {
            invalidateBindStatus();
        }
    }

    final void invalidateBindStatus() {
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
     * Also resets bindAccount to empty, so the next button press starts binding instead of
     * unbinding.
     */
    final void invalidateUnbindStatus() {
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

    /**
     * Re-queries the server rather than updating the views here, so the account shown comes from
     * FindMemberResultTask.
     */
    final void handleBindSuccess() {
        IntentPackageAdapter.sendBroadcast(AlipayBindActivity.this,
                new Intent(AlipayBindActivity.ACTION_BIND_STATUS_CHANGED));
        checkAlipayBindStatus();
    }

    /**
     * Switches to the unbound view at once, with no server re-query.
     */
    final void handleUnbindSuccess() {
        IntentPackageAdapter.sendBroadcast(AlipayBindActivity.this,
                new Intent(AlipayBindActivity.ACTION_BIND_STATUS_CHANGED));
        invalidateUnbindStatus();
    }

    /**
     * A new UUID state is stored before Alipay is launched; the callback has to echo it back, or
     * consumeAuthState rejects it.
     */
    private void authAlipayApp() {
        PayManager payManager = PayManager.getInstance();
        String state = UUID.randomUUID().toString();
        pendingAuthState = state;
        payManager.authAlipayApp(this, state);
    }

    /**
     * Returns true only for the stored state, and clears it when it matches. A repeated callback
     * with the same state therefore returns false, as does any callback arriving when no state is
     * pending.
     */
    private static boolean consumeAuthState(AuthCodeModel model) {
        String expected = pendingAuthState;
        if (expected != null && model.matchesState(expected)) {
            pendingAuthState = null;
            return true;
        }
        return false;
    }

    private void bindAlipay(String alipayUserId) {
        bindAlipayManager.bindAlipay(alipayUserId, new BindDataListener(this));
    }

    private void checkAlipayBindStatus() {
        bindAlipayManager.findMemberByUserId(new FindMemberDataListener(this));
    }

    /**
     * The password check runs before any server call: the unbind request is sent only from
     * UnbindPayListener.onPaySuccess, and a failed check changes nothing.
     */
    private void unbindAlipay() {
        PayManager.getInstance().checkPWD(this, "1",
                UUID.randomUUID().toString(), "common",
                "", new UnbindPayListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_button) {
            boolean isNetworkConnected = DeviceUtil.isNetworkConnected(this);
            // Without a network, neither bind nor unbind is attempted; only a toast is shown.
            if (!isNetworkConnected) {
                Toast.makeText(this, "亲，未发现网络连接，请检查您的网络配置哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bindAccount)) {
                authAlipayApp();
            } else {
                unbindAlipay();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra may be missing; null counts as unbound, because TextUtils.isEmpty accepts
        // null.
        bindAccount = getIntent().getStringExtra("account");

        // Callback launch. When the state matches, the layout is shown and the code is exchanged
        // for a bind. Otherwise the layout is never set, and the code is exchanged only to pass
        // the user id to PayManager's registered listener before finishing.
        if (isNeedHandleAuthCallback(getIntent())) {
            if (consumeAuthState(authCodeCallbackModel)) {
                show();
                getAlipayAccountIdByAuthCode(true);
            } else {
                getAlipayAccountIdByAuthCode(false);
            }
        } else {
            // Plain launch: the views first reflect the extra, then the server's answer replaces
            // it.
            show();
            checkAlipayBindStatus();
        }
    }

    /**
     * With isBind true, a user id leads to bindAlipay and a failure only logs when debuggable.
     * With isBind false, either result goes once to PayManager's stored listener, which is then
     * reset, and the activity finishes in both cases even when no listener is registered.
     */
    private void getAlipayAccountIdByAuthCode(final boolean isBind) {
        PayService payService = (PayService) ServiceLocator.get(PayService.class);
        payService.init(this, null);
        payService.getAlipayAccountId(this, "common", authCodeCallbackModel.authCode,
                new AlipayUserIdListener() {
                    @Override
                    public void onSuccess(String userId) {
                        if (GlobalFlags.isDebuggable()) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "通过authCode获取userId=" + userId, false);
                            Log.e(TAG, userId);
                        }
                        if (isBind) {
                            bindAlipay(userId);
                        } else {

                            AlipayUserIdListener listener = PayManager.getInstance().getAlipayUserIdListener();
                            if (listener != null) {
                                listener.onSuccess(userId);
                                PayManager.getInstance().resetAlipayUserIdListener();
                            }

                            finish();
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (GlobalFlags.isDebuggable()) {
                            Log.e(TAG, "通过authCode获取userId失败");
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "通过authCode获取userId失败", false);
                        }
                        if (!isBind) {
                            AlipayUserIdListener listener = PayManager.getInstance().getAlipayUserIdListener();
                            if (listener != null) {
                                listener.onFailed();
                                PayManager.getInstance().resetAlipayUserIdListener();
                            }

                            finish();
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the callback intent. Only a matching state is acted
        // on; a mismatch is ignored here, unlike in onCreate. The layout is assumed to be shown
        // already.
        setIntent(intent);
        if (isNeedHandleAuthCallback(getIntent())) {
            if (consumeAuthState(authCodeCallbackModel)) {
                getAlipayAccountIdByAuthCode(true);
            }
        }
    }

    /**
     * Side effect: whenever the intent has data, authCodeCallbackModel is overwritten, even when
     * the URI is not a callback.
     */
    private boolean isNeedHandleAuthCallback(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri authCodeCallbackUri = intent.getData();
            if (GlobalFlags.isDebuggable()) {
                Log.e(TAG, authCodeCallbackUri.toString());
            }
            authCodeCallbackModel = getAuthCodeCallback(authCodeCallbackUri);
            return authCodeCallbackModel.isComplete();
        } else {
            return false;
        }
    }

    private AuthCodeModel getAuthCodeCallback(Uri authCodeCallbackUri) {
        AuthCodeModel resultModel = new AuthCodeModel();
        String value = authCodeCallbackUri.toString();
        if (!value.startsWith("scmeALIPAY_APP_ID://authAlipayResult")) {
            return resultModel;
        }
        String postUrl = "scmeALIPAY_APP_ID://authAlipayResult";
        String param = value.substring(postUrl.length());
        if (param.startsWith("?")) {
            param = param.substring(1, param.length());
        } else {
            return resultModel;
        }
        String[] params = param.split("&");
        // A repeated key before both are present overwrites the earlier value; keys after
        // completion are skipped by the break.
        for (String item : params) {
            if (item.startsWith("auth_code=")) {
                resultModel.authCode = item.substring("auth_code=".length(), item.length());
                if (GlobalFlags.isDebuggable()) {
                    Log.e(TAG, "authCode=" + resultModel.authCode);
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "authCode=" + resultModel.authCode, false);
                }
                if (resultModel.isComplete()) {
                    break;
                }
            } else if (item.startsWith("state=")) {
                resultModel.state = item.substring("state=".length(), item.length());
                if (resultModel.isComplete()) {
                    break;
                }
            }
        }

        return resultModel;
    }

    /**
     * Order matters: the layout must exist before findView(), and findView() must run before
     * init() paints the bind state.
     */
    private void show() {
        setContentView(R.layout.setting_alipay_bind_layout);
        findView();
        init();
    }
}
