/*
 * Decides whether the new IM is used and caches the answer in the static isNew. When a user is
 * already logged in, init() requests the gray info and seeds the cache at once. Its login listener
 * requests the gray info again after each successful login. The response's data.hitGray flag is
 * saved with IMDataPreferences.setABTypeByMtop(). update() reads the preferences only while isNew
 * is null, so a value saved after the first non-null read is not picked up by isNewIM() in this
 * process.
 */
package com.alibaba.wireless.im.init;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.storage.IMDataPreferences;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;

public class ABConfigCenter {
    /**
     * Null means not resolved yet; once update() sets it to a non-null value, update() leaves it
     * alone.
     */
    public static Boolean isNew = null;
    public static void init() {
        if (AliMemberHelper.getService().isLogin()) {
            fetch();
            update();
        }

        // Registered even when logged out, so a later login still triggers a fetch; this callback
        // does not call update(), so the cache keeps whatever it already held.
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            @Override
            public boolean isOnlyCallback() {
                return false;
            }

            @Override
            public void success() {
                fetch();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void weedout() {

            }

            @Override
            public void failured() {

            }
        });
    }

    private static void fetch() {
        // Without a login the request is skipped and the stored values stay as they are.
        if (!AliMemberHelper.getService().isLogin()) {
            return;
        }
        NetService service = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.ali.ww.paasgrayinfo";
        service.asynConnect(new NetRequest(mtopApi, JSONObject.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Only an API-success response with a body is parsed; a missing data object or
                // hitGray key leaves the stored flag untouched.
                if (netResult != null && netResult.isApiSuccess() && netResult.data != null) {
                    JSONObject res = (JSONObject) netResult.data;
                    try {
                        JSONObject data = res.getJSONObject("data");
                        if (data != null && data.containsKey("hitGray")) {
                            boolean flag = data.getBoolean("hitGray");
                            IMDataPreferences.setABTypeByMtop(flag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * While neither stored value exists yet (a fresh install, gray info never fetched), this is
     * false, the old IM, as for a user outside the gray and as the developer switch shows it.
     */
    public static boolean isNewIM() {
        update();
        return Boolean.TRUE.equals(isNew);
    }

    private static void update() {
        // The stored type wins over the gray result: for example, a stored false with a fetched
        // true still gives false, and the gray result is used only when no type is stored.
        if (isNew == null) {
            isNew = IMDataPreferences.getABType();
        }
        if (isNew == null) {
            isNew = IMDataPreferences.getABTypeByMtop();
        }
    }
}
