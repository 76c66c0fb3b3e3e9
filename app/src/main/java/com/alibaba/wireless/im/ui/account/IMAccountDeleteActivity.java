/*
 * Shows a confirmation sheet for logging out either every account or a single account, chosen by
 * the "isDeleteAll" and "userId" intent extras that onCreate reads before initView builds the
 * views. On confirm, logging out all accounts and logging out the current user both go through the
 * member service. Any other account is removed on a background executor by deleteUser. deleteUser
 * clears that account's stored session data, drops it from MultiAccountManager, posts an
 * UpdateAccountAdapterEvent and then asks the push channel to remove the account's alias through
 * unBindAouth and send. A login listener registered in initView handles the member service's
 * weedout callback by showing a toast, opening the landing action and closing this screen.
 */
package com.alibaba.wireless.im.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.event.UpdateAccountAdapterEvent;
import com.alibaba.wireless.im.ui.status.adapter.StatusItem;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IACCSManager;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.OrangeAdapter;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.control.RequestListener;
import com.taobao.message.kit.util.MsgLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import register.MarqueeAdapter2;

import org.android.agoo.common.Config;
import org.android.agoo.control.NotifManager;

import logging.TaskExecutor2;
import aliasrequest.AliasRequestBuilder;

public class IMAccountDeleteActivity extends FragmentActivity {

    private FrameLayout frameLayout;
    private TextView name;
    private TextView description;
    private TextView confirm;
    private TextView cancel;
    /**
     * Boxed flag set in onCreate from getBooleanExtra with a false default before initView unboxes
     * it, so it is never null when read.
     */
    private Boolean isDeleteAll;
    private LinearLayout addAccountLayout;

    /**
     * Account the single-account logout targets; it may be null when the extra is absent, which
     * the confirm handler checks before comparing.
     */
    private String userId;

    private List<StatusItem> mList = new ArrayList<StatusItem>();

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.layer);
        // Tapping the dimmed outer layer behaves like the back button.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        // Only the title and warning text differ between the two modes; the layout is shared.
        if (isDeleteAll) {
            name.setText("退出全部账号");
            description.setText("退出后将无法收到询盘消息，确认退出全部登录的账号吗？");
        } else {
            name.setText("退出账号");
            description.setText("退出后将无法收到询盘消息，确认退出该账号吗？");
        }
        confirm = (TextView) findViewById(R.id.confirm);
        cancel = (TextView) findViewById(R.id.cancel);

        // Registered here so that weedout can close this screen and open the landing page once the
        // member service reports the logout.
        MemberServiceHolder.getInstance().addLoginListener(logoutListener);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three paths: log out all accounts and reset the account manager, log
                // out the current user through the member service, or remove a non-current account
                // in the background.
                if (isDeleteAll) {
                    ((AliMemberServiceSupport) MemberServiceHolder.getInstance()).setHasAllLogout(true);
                    MemberServiceHolder.getInstance().logoutAll();
                    MultiAccountManager.getInstance().reset();
                } else {
                    // Only an id equal to the member service's current user takes the main-account
                    // path; MultiAccountManager is updated before the member service logout runs.
                    if (userId != null && userId.equals(MemberServiceHolder.getInstance().getUserId())) {
                        ((AliMemberServiceSupport) MemberServiceHolder.getInstance()).setHasLogout(true);
                        MultiAccountManager.getInstance().logoutMainAccount();
                        MemberServiceHolder.getInstance().logout();
                    } else {
                        // Removing a non-current account touches stored session files and sends a
                        // push request, so it runs off the UI thread. The runnable reads the
                        // userId field when it executes.
                        TaskExecutor2.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                deleteUser(userId);
                            }
                        });
                    }
                }
                // The screen closes right away on every path, so background deletion carries on
                // after the activity has finished.
                IMAccountDeleteActivity.this.finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMAccountDeleteActivity.this.finish();
            }
        });

    }

    private LoginListener logoutListener = new DefaultLoginListener() {
        @Override
        public void weedout() {
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "退出登录成功", false);
            Intent intent = new Intent();
            intent.setAction("android.alibaba.seller.action.landing");
            IntentPackageAdapter.startActivity(IMAccountDeleteActivity.this, intent);
            IMAccountDeleteActivity.this.finish();
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };

    /**
     * Returns at once for a null or empty id. Otherwise the account must exist in
     * MultiAccountManager, because getAccount's result is used without a check.
     */
    public void deleteUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SessionModel data = MultiAccountManager.getInstance().getAccount(userId).getSessionModel();
        if (data != null) { //先清security
            SecurityGuardManagerWraper.removeSessionModelFromFile(data.userId);
            // A non-numeric stored id skips only the history-account removal; the session file has
            // already been removed by then.
            try {
                SecurityGuardManagerWraper.removeHistoryAccount(SecurityGuardManagerWraper.findHistoryAccount(Long.parseLong(data.userId)));
            } catch (NumberFormatException e) {
            }
        }
        // Stored credentials are cleared first, then the account leaves the manager, and the
        // adapter event lets any list showing accounts refresh before the alias is unbound.
        MultiAccountManager.getInstance().logoutAccount(userId);
        EventBus.getDefault().post(new UpdateAccountAdapterEvent());
        unBindAouth(userId);

    }

    /**
     * The callback only logs the outcome; nothing in the account removal waits on the alias
     * result.
     */
    public void unBindAouth(String userId){
        Context context = AppUtil.getApplication();
        ICallback callback = new ICallback() {
            @Override
            public void onSuccess() {
                MsgLog.i("removeAliasSuccess", "IMAccountDeleteActivity#deleteUser", "3AliMemberHelper001");

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                MsgLog.e("removeAliasFail", "IMAccountDeleteActivity#deleteUser, message is:", android.taobao.zenlarex.file.a_2.c("errorCode", errorCode,
                        "errorMessage", errorMessage));
            }
        };
        send(context,callback,userId,"removeAlias");
    }


    /**
     * The lock on MarqueeAdapter2.class guards the shared static requestListener, which is created
     * lazily and receives a callback for each request key.
     */
    private void send(Context context, ICallback callback, String alias, String command) {
        synchronized (MarqueeAdapter2.class) {
            // When OrangeAdapter.isAliasAlarmEnabled() is true, every result passes through a
            // MarqueeAdapter2.ErrorResult2 wrapper around the caller's callback.
            if (OrangeAdapter.isAliasAlarmEnabled()) {
                callback = new MarqueeAdapter2.ErrorResult2(callback);
            }
            ALog.i("TaobaoRegister", command);
            try {
                String deviceId = Config.getDeviceToken(context);
                String appkey = Config.getAgooAppKey(context);
                // A missing app key, device token, context or alias fails fast with code "504.1"
                // and nothing is sent.
                if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceId) || context == null || TextUtils.isEmpty(alias)) {
                    callback.onFailure("504.1", "input params null!!");
                    ALog.e("TaobaoRegister", "setAlias param null", "appkey", appkey, "deviceId", deviceId, "alias", alias, "context", context);
                    return;
                }

                ACCSManager.AccsRequest request = null;
                IACCSManager manager = ACCSManager.getAccsInstance(context, appkey, Config.getAccsConfigTag(context));

                // Created once and then reused by later calls, so callbacks from earlier requests
                // stay registered.
                if (MarqueeAdapter2.requestListener == null) {
                    MarqueeAdapter2.requestListener = new RequestListener(context.getApplicationContext());
                }
                String serviceId = NotifManager.getServiceId(context, "AgooDeviceCmd");
                GlobalClientInfo.getInstance(context).registerListener(serviceId, MarqueeAdapter2.requestListener);

                AliasRequestBuilder requestBuilder = new AliasRequestBuilder();
                requestBuilder.appKey = appkey;
                requestBuilder.deviceToken = deviceId;
                requestBuilder.alias = alias;
                requestBuilder.command = command;
                // The request body carries app key, device token, alias and command together; here
                // the alias is the user id and the command is "removeAlias".
                byte[] requestBody = requestBuilder.build();
                request = new ACCSManager.AccsRequest(null, serviceId, requestBody, null);
                String key = manager.sendRequest(context, request);
                // An empty request key means the channel did not accept the request, which is
                // reported with the same "504.1" code. Otherwise the callback is stored under the
                // key so the listener can match the reply.
                if (TextUtils.isEmpty(key)) {
                    callback.onFailure("504.1", "accs channel disabled!");
                } else {
                    MarqueeAdapter2.requestListener.mListeners.put(key, callback);
                }
            } catch (Throwable e) {
                ALog.e("TaobaoRegister", command, e);
            }
        }

    }

    /**
     * Every close path goes through here, so the exit animation is always suppressed.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_delete);
        // Both extras must be read before initView, which branches on them.
        isDeleteAll = getIntent().getBooleanExtra("isDeleteAll", false);
        userId = getIntent().getStringExtra("userId");
        initView();

    }

}
