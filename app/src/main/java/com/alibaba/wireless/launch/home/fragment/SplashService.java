/*
 * Returns the ad content for a slot. The stored copy in AdStorageService is served while it is
 * younger than mTimeThreshold. Otherwise the content is fetched with a synchronous mtop request
 * and stored. The request asks for the resource in resourceID; slot and keyword only shape the
 * storage keys. A failed or malformed reply falls back to the content stored before. The calling
 * thread blocks during the request, and downloadDynamicSplash calls this from a background thread.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.AdStorageService;

import java.util.HashMap;

public class SplashService {
    /**
     * 推广区域
     */
    private static String resourceID = "31454797";
    /**
     * Cache lifetime, compared with the difference between the current server time and the stored
     * time.
     */
    private static long mTimeThreshold = 60000;
    public static final String PUBLIC_AD_PRE = "public_splash";
    public static final String PUBLIC_AD_PRE_TIME = "public_splash_time";
    /**
     * Key prefix for a per-slot close flag, reset to false whenever new content is saved.
     */
    public static final String PRE_HAS_CLOSED = "public_splash_closed";

    /**
     * 获取不同slot的不同广告内容，关键字为空，用null
     *
     * @param context
     * @param slot_id 不同广告slot id
     * @param keyword 不同广告过滤关键字
     * @return 广告内容
     */
    public static String getContent(Context context, String slot_id, String keyword) {
        // Same lookup with no refresh listener.
        return getContent(context, slot_id, keyword, null);
    }

    /**
     * 获取不同slot的不同广告内容，关键字为空，用null
     *
     * @param context
     * @param slot_id 不同广告slot id
     * @param keyword 不同广告过滤关键字
     * @return 广告内容
     */
    public synchronized static String getContent(Context context, final String slot_id, final String keyword, final onRefreshAdUIListener listener) {
        Log.d("AdUtil", "getContent start");
        long currentTime = TimeStampManager.getServerTime();
        String adCacheData = AdStorageService.getInstance().getAdContent(PUBLIC_AD_PRE + slot_id + keyword);
        long cacheTime = AdStorageService.getInstance().getAdTime(PUBLIC_AD_PRE_TIME + slot_id + keyword);
        // Example: stored at 1000 and now 50000, the gap of 49000 is under 60000, so the stored
        // content is returned with no request.
        if (currentTime - cacheTime < mTimeThreshold) {
            Log.d("AdUtil", "getContent in cache" + "\t" + "currentTime:" + currentTime + "\t" + "cacheTime:" + cacheTime);
            return adCacheData;
        }
        synchronized (Thread.currentThread()) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.cbu.cupid.resource.getResourceData";
            api.VERSION = "1.0";
            api.put("resourceId", resourceID);
            JSONObject item = new JSONObject();
            // The isGray flag follows the SDK debug setting and is sent as JSON text under
            // "params".
            item.put("isGray", AliSettings.TAO_SDK_DEBUG);
            api.put("params", item.toJSONString());
            NetService service = ServiceManager.get(NetService.class);
            NetRequest request = new NetRequest(api, MtopResponseData.class);
            Log.d("AdUtil", "start request");
            final NetResult result = service.syncConnect(request);
            Log.d("AdUtil", "finish request");
            // Each missing level of the nested reply (data, then resourceID, then data) returns
            // the content read before the request.
            if (result != null && result.isApiSuccess() && result.getData() != null
                    && result.getData() instanceof MtopResponseData) {
                final MtopResponseData responseData = (MtopResponseData) result.getData();
                if (responseData.getData() == null) {
                    return adCacheData;
                }
                HashMap<String, JSONObject> map = responseData.getData();
                if (map.get("data") == null) {
                    return adCacheData;
                }
                JSONObject data = map.get("data");
                if (data == null) {
                    return adCacheData;
                }
                if (!data.containsKey(resourceID)) {
                    return adCacheData;
                }
                if (!data.getJSONObject(resourceID).containsKey("data")) {
                    return adCacheData;
                }
                JSONObject infos = data.getJSONObject(resourceID).getJSONObject("data");
                long timeForSave = TimeStampManager.getServerTime();
                // Content, time and close flag are written only when isNeedUpdate returns true for
                // the new JSON. Otherwise the stored time stays as it was and the cache window is
                // not extended.
                boolean savedSuccess = AdStorageService.getInstance().isNeedUpdate(PUBLIC_AD_PRE + slot_id + keyword, JSON.toJSONString(infos));
                if (savedSuccess) {
                    AdStorageService.getInstance().saveAdContent(PUBLIC_AD_PRE + slot_id + keyword, JSON.toJSONString(infos));
                    AdStorageService.getInstance().saveAdTime(PUBLIC_AD_PRE_TIME + slot_id + keyword, String.valueOf(timeForSave));
                    AdStorageService.getInstance().saveAdCloseTag(PRE_HAS_CLOSED + slot_id, String.valueOf(false));
                }
                // The listener runs through Handler_ and reads storage when it runs, rather than
                // using the value fetched here.
                if (listener != null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            String newAdContent = AdStorageService.getInstance().getAdContent(PUBLIC_AD_PRE + slot_id + keyword);
                            listener.onRefreshUI(newAdContent);
                        }
                    });
                }
            }
            // Also reached when the request fails; it then returns the stored content, which may
            // be older than the threshold.
            String responseData = AdStorageService.getInstance().getAdContent(PUBLIC_AD_PRE + slot_id + keyword);
            Log.d("AdUtil", "return request:" + responseData);
            return responseData;
        }
    }

    public interface onRefreshAdUIListener {
        public void onRefreshUI(String adInfo);
    }
}
