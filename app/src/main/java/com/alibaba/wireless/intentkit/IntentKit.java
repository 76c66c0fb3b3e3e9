/*
 * Keeps a per-user service OpenId from the HMS Awareness donate client reported to the backend,
 * and re-sends it only when it has changed or the last successful report is older than 30 days.
 * init moves setup to a background thread; realInit checks SDK level, HMS availability and device
 * brand, opens two SharedPreferences files keyed by user id, and starts a check now if logged in
 * and again on each login success. asyncCompareSideCache fetches the OpenId and compares it with
 * the cache; on a miss, loadSid forces a fresh OpenId and deploySid posts it, recording sid and
 * time only when the server reports success. The shared mHanding flag lets one check chain run at
 * a time and is cleared on its terminal branches.
 */
package com.alibaba.wireless.intentkit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.util.Function;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.donate.ServiceOpenIdResponse;
import com.huawei.hms.kit.awareness.status.ServiceOpenIdStatus;

public class IntentKit {

    /**
     * Maps user id to the last sid the server accepted; written only in deploySid on a successful
     * response.
     */
    private SharedPreferences mIntentKitSP;
    /**
     * Maps user id to the wall-clock millis of that accepted report; read together with
     * mIntentKitSP for the 30-day check.
     */
    private SharedPreferences mIntentKitDeployTimeSP;
    /**
     * Set by realInit only after its checks pass, so the other methods depend on realInit having
     * reached this point.
     */
    private Application mApplication;
    /**
     * True while a fetch/compare/deploy chain is in flight; asyncCompareSideCache drops new calls
     * while it is set, and the terminal callbacks reset it so a later login can start a new check.
     */
    private boolean mHanding = false;
    private static final String TAG = "IntentKit";

    /**
     * Holder's static field is initialized on first access, so the single instance is created
     * lazily on the first call.
     */
    public static IntentKit getInstance() {
        return Holder.intentKit;
    }

    public void init(final Application application) {
        // Below Android N nothing is set up: no login listener is registered and the fields stay
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                realInit(application);
            }
        });
    }

    public void realInit(Application application) {
        // Any status other than SUCCESS leaves the kit inactive.
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(application);
        if (result != ConnectionResult.SUCCESS) {
            return;
        }
        // The brand must equal "huawei" ignoring case; an empty or different brand exits before
        // any state is set.
        if (TextUtils.isEmpty(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND())
                || !"huawei".equalsIgnoreCase(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND())) {
            return;
        }
        mApplication = application;
        mIntentKitSP = application.getSharedPreferences("intent_kit", Context.MODE_PRIVATE);
        mIntentKitDeployTimeSP = mApplication.getSharedPreferences("intent_kit_deploy_time", Context.MODE_PRIVATE);
        AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
        if (aliMemberService == null) {
            return;
        }
        // An already logged-in user gets an immediate check; the listener below covers logins that
        // happen later.
        if (aliMemberService.isLogin()) {
            asyncCompareSideCache(new Function<String, Void>() {
                @Override
                public Void apply(String userId) {
                    return loadSid(userId);
                }
            });
        }
        aliMemberService.addLoginListener(new LoginListener() {
            @Override
            public void success() {
                asyncCompareSideCache(new Function<String, Void>() {
                    @Override
                    public Void apply(String userId) {
                        return loadSid(userId);
                    }
                });
            }

            @Override
            public void failured() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }

            @Override
            public void weedout() {
                // 会话被踢出后强制刷新OpenId
                Awareness.getDonateClient(mApplication).getServiceOpenId(true);
            }
        });
    }

    /**
     * sid存在本地缓存，缓存时间最长为30天，看看缓存是否还在有效期内。
     * 如果是过期了，就拿sid并且向服务端下发。
     */
    private void asyncCompareSideCache(final Function<String, Void> notHitCallback) {
        // A call made while a chain runs is dropped, not queued.
        if (mHanding) {
            return;
        }
        mHanding = true;
        AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
        // The flag is reset before leaving so the guard does not stay locked when no user is
        // logged in.
        if (aliMemberService == null || !aliMemberService.isLogin()) {
            mHanding = false;
            return;
        }
        final String userId = aliMemberService.getUserId();


        // Passing false asks for the current OpenId without forcing a refresh, unlike loadSid
        // which passes true.
        Task<ServiceOpenIdResponse> oidTask = Awareness.getDonateClient(mApplication).getServiceOpenId(false);
        oidTask.addOnSuccessListener(new OnSuccessListener<ServiceOpenIdResponse>() {
            @Override
            public void onSuccess(ServiceOpenIdResponse response) {
                // Obtain the OpenId.
                ServiceOpenIdStatus serviceOpenIdStatus = response.getSidStatus();
                String sid = serviceOpenIdStatus.getSid();
                String cacheSid = mIntentKitSP.getString(userId, "");
                long deployTime = mIntentKitDeployTimeSP.getLong(userId, 0);
                // A hit needs the same sid and an age of at most 60*60*24*30 = 2,592,000 seconds.
                // Example: a report made 10 days ago with an unchanged sid gives 864,000 seconds,
                // so it hits. A missing time reads as 0, which makes the age far exceed the limit,
                // so it misses.
                if (cacheSid.equals(sid) && (System.currentTimeMillis() - deployTime) / 1000 <= 60 * 60 * 24 * 30) {
                    Log.d(TAG, "cache hit, sid = " + sid + " userid = " + userId);
                    mHanding = false;
                } else {
                    Log.d(TAG, "cache not hit");
                    // On a miss mHanding stays true; the loadSid and deploySid callbacks clear it.
                    notHitCallback.apply(userId);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Unsuccessfully get OpenId.
                Log.e(TAG, "onFailure", e);
                mHanding = false;
            }
        });
    }

    /**
     * Returns null only to fit Function<String, Void>; the work finishes in the task callbacks.
     */
    private Void loadSid(final String userId) {
        Task<ServiceOpenIdResponse> oidTask = Awareness.getDonateClient(mApplication).getServiceOpenId(true);
        oidTask.addOnSuccessListener(new OnSuccessListener<ServiceOpenIdResponse>() {
            @Override
            public void onSuccess(ServiceOpenIdResponse response) {
                // Obtain the OpenId.
                Log.d(TAG, "get new sid");
                ServiceOpenIdStatus serviceOpenIdStatus = response.getSidStatus();
                // mHanding stays set until the network callback in deploySid.
                deploySid(userId, serviceOpenIdStatus.getSid());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Unsuccessfully get OpenId.
                Log.e(TAG, "onFailure", e);
                mHanding = false;
            }
        });
        return null;
    }

    private Void deploySid(final String userId, final String sid) {
        Log.d(TAG, "deploySid: sid = " + sid + " userId = " + userId);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // The request carries the sid plus fixed ext info JSON with sidType "1".
        final SidDeployRequest netRequest = new SidDeployRequest();
        netRequest.sid = sid;
        netRequest.extInfoMap = "{\"sidType\":\"1\"}";
        netService.asynConnect(new NetRequest(netRequest, SidDeployResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // On a failed or null result nothing is cached, but the flag is still cleared
                // below, so the next login retries.
                if (netResult != null && netResult.isApiSuccess()) {
                    SidDeployResponse response = (SidDeployResponse) netResult.getData();
                    if (response != null) {
                        SidDeployResponse.Data data = response.getData();
                        if (data == null) {
                            mHanding = false;
                            return;
                        }
                        Log.d(TAG, "resultCode: " + data.getResultCode());
                        // The cache is updated only on server success, so a rejected report leaves
                        // the old entry and the next check misses again.
                        if (data.isSuccess()) {
                            //更新下发记录
                            mIntentKitSP.edit().putString(userId, sid).commit();
                            mIntentKitDeployTimeSP.edit().putLong(userId, System.currentTimeMillis()).commit();
                        } else {
                            Log.d(TAG, "errorMsg: " + data.getErrorMsg());
                        }
                    }
                }
                // This clears the flag for every path except the null-data branch, which clears it
                // itself before returning.
                mHanding = false;
            }

            @Override
            public void onProgress(String desc, int size, int total) {

            }
        });
        return null;
    }

    private static class Holder {
        private static final IntentKit intentKit = new IntentKit();
    }
}
