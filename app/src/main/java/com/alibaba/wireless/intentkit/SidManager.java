/*
 * Keeps a per-user Huawei Awareness service id (sid) registered with the server. On Android N and
 * above, init hands initForHuawei to TaskExecutor2. Where HMS reports available and the brand is
 * huawei, initForHuawei opens two preference stores and calls refreshSid: once at once if the user
 * is logged in, and again on each login. refreshSid reads the sid with false and calls requestSid
 * only when the sid differs from the stored one or the last deploy is too old. requestSid fetches
 * the sid with true and passes it through SuccessHandler to deploySid. The shared pending flag
 * blocks overlapping refreshes until a listener clears it.
 */
package com.alibaba.wireless.intentkit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.util.Function;

import com.huawei.hmf.tasks.Task;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.donate.ServiceOpenIdResponse;

import logging.TaskExecutor2;
import service.ServiceLocator;

public final class SidManager {
    public static final int DEFAULT_VALUE = 0;
    public Application application;
    /**
     * Maps each user id to the last sid that was deployed successfully. It is assigned only in
     * initForHuawei, so it is null until then.
     */
    public SharedPreferences prefs;
    /**
     * Maps each user id to the time, from System.currentTimeMillis, of that successful deploy.
     */
    public SharedPreferences deployTimePrefs;
    /**
     * True while a refresh chain is running. It is set by refreshSid and cleared by the skip
     * branch, the failure listeners or DeployListener.
     */
    public boolean pending = false;

    public static SidManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void refreshSid(final Function<String, Void> callback) {
        if (pending) {
            return;
        }

        // The flag is set before any async work, so a second call made meanwhile returns at once.
        pending = true;

        AliMemberService service = ServiceLocator.get(AliMemberService.class);
        if (service != null && service.isLogin()) {
            final String userId = service.getUserId();

            Task<ServiceOpenIdResponse> task = Awareness.getDonateClient(application)
                    .getServiceOpenId(false);
            task.addOnSuccessListener(new OnSuccessListener<ServiceOpenIdResponse>() {
                @Override
                public void onSuccess(ServiceOpenIdResponse event) {
                    String newSid = event.getSidStatus().getSid();
                    // The empty default means a user with no stored sid never matches a non-empty
                    // new sid, so the deploy runs.
                    String oldSid = prefs.getString(userId, "");
                    // For a user never deployed, updateTime is 0, so the elapsed seconds far
                    // exceed 30*24*3600 = 2,592,000 and the deploy runs even if the sids matched.
                    long updateTime = deployTimePrefs.getLong(userId, 0L);
                    // Skip the deploy when the same sid was deployed within the last 30 days.
                    if (oldSid.equals(newSid) && (System.currentTimeMillis() - updateTime) / 1000L <= 30 * 24 * 3600) {
                        pending = false;
                    } else {
                        // pending stays set here; the listeners attached in requestSid and
                        // deploySid clear it when the chain ends.
                        callback.apply(userId);
                    }
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("a", "onFailure", e);
                    pending = false;
                }
            });
        }
    }

    /**
     * request huawei awareness service id
     * @param userId user id
     * @return always null
     */
    public static Void requestSid(final SidManager owner, final String userId) {
        // This passes true, unlike the false used in refreshSid. The result reaches deploySid
        // through SuccessHandler, and failures go to FailureLogger.
        Task<ServiceOpenIdResponse> task = Awareness.getDonateClient(owner.application)
                .getServiceOpenId(true);
        task.addOnSuccessListener(new SuccessHandler(owner, userId));
        task.addOnFailureListener(new FailureLogger(owner));
        return null;
    }

    /**
     * Deploy the sid to server
     * @param userId user id
     * @param sid huawei awareness service id
     */
    public static void deploySid(final SidManager owner, final String userId,
                                                 final String sid) {
        NetService service = ServiceLocator.get(NetService.class);
        SidDeployRequest request = new SidDeployRequest();
        request.sid = sid;
        // Every deploy sends the same extra info, tagging sidType as "1".
        request.extInfoMap = "{\"sidType\":\"1\"}";
        service.asynConnect(new NetRequest(request, SidDeployResponse.class),
                new DeployListener(owner, userId, sid));
    }

    public final void init(final Application app) {
        // Below API 24 nothing is set up, so application and the preference stores stay null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                initForHuawei(app);
            }
        });
    }

    public final void initForHuawei(Application app) {
        // Check that the HMS core is installed.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(app)
                != 0) {
            return;
        }

        // Setup continues only when the reported brand is non-empty and equals huawei, ignoring
        // case.
        if (!TextUtils.isEmpty(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND())
                && "huawei".equalsIgnoreCase(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND())) {
            this.application = app;
            this.prefs = app.getSharedPreferences("intent_kit", Context.MODE_PRIVATE);
            this.deployTimePrefs = app.getSharedPreferences("intent_kit_deploy_time",
                    Context.MODE_PRIVATE);

            final AliMemberService service = ServiceLocator.get(AliMemberService.class);
            if (service == null) {
                return;
            }
            if (service.isLogin()) {
                // This covers a user already logged in at init; the listener below covers later
                // logins.
                refreshSid(new Function<String, Void>() {
                    @Override
                    public Void apply(String userId) {
                        return requestSid(SidManager.this, userId);
                    }
                });
            }
            service.addLoginListener(new LoginListener() {
                @Override
                public void success() {
                    refreshSid(new Function<String, Void>() {
                        @Override
                        public Void apply(String userId) {
                            return requestSid(SidManager.this, userId);
                        }
                    });
                }

                @Override
                public void cancel() {
                }

                @Override
                public void failured() {
                }

                @Override
                public void weedout() {
                    // On weedout the sid is requested with true and the task is dropped: no
                    // listener is attached, nothing is deployed and pending is not changed.
                    Awareness.getDonateClient(application).getServiceOpenId(true);
                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            });
        }
    }

    /**
     * The holder is initialized on first access, so INSTANCE is created lazily on the first
     * getInstance call through JVM class initialization.
     */
    public static final class SingletonHolder {
        public static final SidManager INSTANCE = new SidManager();
    }
}
