/*
 * Decides whether the new workbench is used by asking a server gateway about the logged-in member
 * and caching the boolean answer. The public flag starts from the value saved in SharedPreferences
 * by an earlier run, so it can be read before any network call finishes. init registers a login
 * listener and, if a session already exists, fetches at once. After that, every successful login
 * fetches again. A successful response overwrites both the in-memory flag and the stored copy,
 * while any failure leaves the previous value in place.
 */
package com.alibaba.wireless.workbench.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;

public class IdentityCheck {

    private static final String SP_KEY = "alibaba_workbench_ab_utils";

    /**
     * Read once when the class loads; it is false if nothing was saved yet or the preferences
     * could not be read.
     */
    public static boolean useNewWorkbench = getBoolean("useNewWorkbench");

    public static void init() {
        AliMemberService service = (AliMemberService) ServiceManager.get(AliMemberService.class);
        // The listener is added before the login check, so a login that completes after this point
        // still triggers a fetch.
        service.addLoginListener(loginListener);
        if (service.isLogin()) {
            fetchIdentity();
        }
    }

    /**
     * Only success reacts; the other outcomes keep the last known flag.
     */
    private static LoginListener loginListener = new LoginListener() {
        @Override
        public void success() {
            fetchIdentity();
        }

        @Override
        public void weedout() {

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
    };

    /**
     * 根据身份分流
     */
    private static void fetchIdentity() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.mbox.fc.common.gateway";
        api.VERSION = "2.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;

        api.put("fcGroup", "growth-member");
        api.put("fcName", "crm-private-domain-grade-status-facade");
        api.put("serviceName", "crowdQueryService");
        api.put("version", "stable");
        api.put("params", new JSONObject());

        NetRequest currentNewRequest = new NetRequest(api, POJOResponse.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(currentNewRequest, new NetDataListener() {

            public void onDataArrive(NetResult netResult) {
                // Both transport success and API success are required; otherwise the flag keeps
                // its prior value.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                    if (pojoResponse != null && pojoResponse.getData() != null) {
                        JSONObject jsonObject = pojoResponse.getData();
                        if (jsonObject.getJSONObject("result") != null) {
                            // fastjson's getBooleanValue yields false when the inner "result" key
                            // is missing, so an empty result object sends the user to the old
                            // workbench.
                            useNewWorkbench = jsonObject.getJSONObject("result").getBooleanValue("result");
                            // Persisted so that the next app start reads this answer through the
                            // static initializer.
                            putBoolean("useNewWorkbench", useNewWorkbench);
                        }
                    }


                }
            }


            public void onProgress(String seq, int phase, int percent) {
            }
        });
    }

    private static boolean getBoolean(String key) {
        try {
            return AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    private static void putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
