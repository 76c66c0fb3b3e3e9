/*
 * Returns stored public ad content for a place and keyword, and refreshes it from the network when
 * the saved time is at least ten minutes older than the current server time. The synchronized
 * getContent reads the content and time through AdStorageService. When the entry is stale, it
 * starts one of two asynchronous requests, chosen by a Valve flag, and then blocks the calling
 * thread on that thread's own monitor. The request callbacks save the time, save the content and
 * reset the close tag when the content changed, post the optional listener to Handler_, and notify
 * the caller, which then re-reads storage. getAdParams builds the request body for the older path.
 */
package com.alibaba.wireless.v5.ad;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

import java.util.HashMap;

/**
 * Serves cached public ad content per place and keyword, and blocks the caller while a network
 * refresh runs.
 */
public class AliPublicAdService {
    /**
     * Shared by the outer class's static methods. When InstrumentAPI reports support for a method
     * id, that method hands its arguments to this object and returns its result instead of running
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    // 10分钟刷新一次
    private static long mTimeThreshod = 1000 * 60 * 10;
    /**
     * Sent as the resourceId of the new request, and also used as the key under the response's
     * "data" object to find the ad, so both uses must match.
     */
    private static String resourceID = "31454797";

    /**
     * Lets a caller receive the refreshed content after a network update, in addition to the value
     * getContent returns.
     */
    public interface onRefreshAdUIListener {
        /**
         * result is the content read back from storage after the refresh was written, so it can be
         * null if the read fails.
         */
        void onRefreshUI(String result);
    }

    /**
     * Form with no listener. It gets the same cache check and the same blocking refresh as the
     * synchronized overload.
     */
    public static String getContent(Context context, final String place, final String keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{context, place, keyword});
        }
        return getContent(context, place, keyword, null);
    }

    /**
     * Stored keys are "public_ad"+place+keyword for content, "public_ad_time"+place+keyword for
     * the time, and "public_ad_closed"+place for the close tag, which uses place only. Class-level
     * synchronization serializes callers.
     */
    public static synchronized String getContent(Context context, final String place, final String keyword, onRefreshAdUIListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context, place, keyword, listener});
        }
        // The saved time also comes from TimeStampManager.getServerTime, so both sides of the
        // difference below use the same clock.
        final long currentTime = TimeStampManager.getServerTime();
        String result = AdStorageService.getInstance().getAdContent("public_ad" + place + keyword);
        // A missing time reads as 0, so unless the server time is below 600,000 ms, the difference
        // reaches the threshold and a refresh starts.
        long lastTime = AdStorageService.getInstance().getAdTime("public_ad_time" + place + keyword);
        // 如果大于或等于阈值，发起网络请求
        if (currentTime - lastTime < mTimeThreshod) {
            // For example, a saved time of 1,000,000 and a current time of 1,300,000 give 300,000,
            // which is below 600,000, so the cached content returns with no request, even when
            // that content is null.
            return result;
        }
        // The calling thread object serves as the monitor. The callbacks notify it, and wait()
        // below releases it so their synchronized blocks can run.
        final Thread thread = Thread.currentThread();
        // This block runs while the class lock is held, and wait() releases only the thread's
        // monitor. Other getContent callers therefore stay blocked at the method entry until this
        // refresh finishes.
        synchronized (thread) {
            Valve.put(new ParamGroup("AB_", "202308141749_3975"));
            // The group is put just before it is read back under the same two keys.
            ParamGroup adParam = (ParamGroup) Valve.get("AB_", "202308141749_3975");
            // The old request path is used when the group is missing or has no "isNew" value.
            final boolean isNewAd = adParam != null ? adParam.getValueAsBoolean("isNew", false) : false;
            // Only one of the two request paths runs for each refresh, and the callback of each
            // path notifies the same thread object.
            if (isNewAd) { // new ad
                // The new path builds the mtop call by hand: the API name, version 1.0, the
                // resource id, and a params JSON string that carries the gray flag from
                // AliSettings.TAO_SDK_DEBUG.
                MtopApi task = new MtopApi();
                task.API_NAME = "mtop.alibaba.cbu.cupid.resource.getResourceData";
                task.VERSION = "1.0";
                task.put("resourceId", resourceID);
                JSONObject paramObject = new JSONObject();
                paramObject.put("isGray", AliSettings.TAO_SDK_DEBUG);
                task.put("params", paramObject.toJSONString());
                NetService netService = ServiceManager.get(NetService.class);
                // The request is asynchronous. Each early exit in the callback calls notify, so
                // the caller blocked in wait() is released.
                netService.asynConnect(new NetRequest(task, MtopResponseData.class), new NetDataListener() {
                    // This anonymous listener's own flag, so its method ids are separate from the
                    // outer class's ids.
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                            return;
                        }
                        // The writes and the notify happen while the thread's monitor is held, so
                        // the woken caller cannot reacquire it and re-read storage until this
                        // block has finished writing.
                        synchronized (thread) {
                            // A failed call or an empty result writes nothing, not even the time,
                            // so the next getContent call for this key tries the network again.
                            if (netResult == null || !netResult.isApiSuccess() || netResult.getData() == null) {
                                thread.notify();
                                return;
                            }
                            if (netResult.getData() instanceof MtopResponseData) {
                                MtopResponseData mtopResultBean = (MtopResponseData) netResult.getData();
                                if (mtopResultBean.getData() == null) {
                                    thread.notify();
                                    return;
                                }
                                Object ret = mtopResultBean.getData();
                                // Expected shape: data, then "data", then resourceID, then "data",
                                // which holds the ad object.
                                Object obj = ((HashMap<String, Object>) ret).get("data");
                                if (obj == null) {
                                    thread.notify();
                                    return;
                                }
                                JSONObject result = (JSONObject) obj;
                                if (result == null) {
                                    thread.notify();
                                    return;
                                }
                                // Each level of the expected shape that is missing ends the
                                // callback with a notify and no writes.
                                if (!result.containsKey(resourceID)) {
                                    thread.notify();
                                    return;
                                }
                                if (!result.getJSONObject(resourceID).containsKey("data")) {
                                    thread.notify();
                                    return;
                                }
                                JSONObject adObject = result.getJSONObject(resourceID).getJSONObject("data");
                                // The saved time is taken when the response arrives, not when the
                                // request was sent, so the ten-minute window starts from the
                                // arrival.
                                final long updateTime = TimeStampManager.getServerTime();
                                // The time is written on every response. Content and close tag are
                                // written only when the content changed.
                                AdStorageService.getInstance().saveAdTime("public_ad_time" + place + keyword, String.valueOf(updateTime));
                                // The comparison uses the serialized JSON string. An unchanged ad
                                // gives false, so a close tag the user set to true stays true.
                                if (AdStorageService.getInstance().isNeedUpdate("public_ad" + place + keyword, JSON.toJSONString(adObject))) {
                                    AdStorageService.getInstance().saveAdContent("public_ad" + place + keyword, JSON.toJSONString(adObject));
                                    // New content reopens the ad for this place by resetting its
                                    // close tag to false.
                                    AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + place, String.valueOf(false));
                                }
                                // Without a listener, the refreshed content reaches the caller
                                // only through getContent's return value.
                                if (listener != null) {
                                    // The listener runs through Handler_ and reads back the value
                                    // just stored, not the response object.
                                    Handler_.getInstance().post(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon surgeon = $surgeonFlag;
                                            if (InstrumentAPI.support(surgeon, "1")) {
                                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            // The content is read when the Runnable runs, so the
                                            // listener sees whatever is stored at that moment.
                                            listener.onRefreshUI(AdStorageService.getInstance().getAdContent("public_ad" + place + keyword));
                                        }
                                    });
                                }
                                // Notify runs after storing, so the woken caller reads the updated
                                // content.
                                thread.notify();
                            }
                        }
                    }
                    // Progress events are ignored. Only onDataArrive releases the waiting caller.
                    @Override
                    public void onProgress(String dataId, int status, int progress) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, dataId, status, progress});
                            return;
                        }
                    }
                });
            } else {
                // The old path sends the JSON from getAdParams and handles the result in
                // onThreadDataArrive. The two UI callbacks do nothing beyond the instrumentation
                // check.
                AliAdRequestApi.request(getAdParams(context, place, keyword), new V5RequestListener<GetAdvResponseData>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onUIDataArrive(Object userData, GetAdvResponseData data) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, userData, data});
                            return;
                        }

                    }

                    @Override
                    public void onUIProgress(Object userData, String dataId, int status, int progress) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this, userData, dataId, status, progress});
                            return;
                        }

                    }

                    @Override
                    public void onThreadDataArrive(Object userData, GetAdvResponseData data) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, userData, data});
                            return;
                        }
                        // The parent's handling runs first, before the thread's monitor is taken.
                        super.onThreadDataArrive(userData, data);
                        synchronized (thread) {
                            // A null response leaves the time and content unchanged, so the next
                            // call retries.
                            if (data == null) {
                                thread.notify();
                                return;
                            }
                            final long updateTime = TimeStampManager.getServerTime();
                            AdStorageService.getInstance().saveAdTime("public_ad_time" + place + keyword, String.valueOf(updateTime));
                            // Here the whole GetAdvResponseData object is serialized and stored,
                            // unlike the new path, which stores only the nested ad object.
                            if (AdStorageService.getInstance().isNeedUpdate("public_ad" + place + keyword, JSON.toJSONString(data))) {
                                AdStorageService.getInstance().saveAdContent("public_ad" + place + keyword, JSON.toJSONString(data));
                                AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + place, String.valueOf(false));
                            }
                            if (listener != null) {
                                // As in the new path, the listener reads back stored content
                                // rather than using this response object.
                                Handler_.getInstance().post(new Runnable() {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public void run() {
                                        ISurgeon surgeon = $surgeonFlag;
                                        if (InstrumentAPI.support(surgeon, "1")) {
                                            surgeon.surgeon$dispatch("1", new Object[]{this});
                                            return;
                                        }
                                        listener.onRefreshUI(AdStorageService.getInstance().getAdContent("public_ad" + place + keyword));
                                    }
                                });

                            }
                            // The notify comes after the writes, so the caller's re-read sees the
                            // new time and content.
                            thread.notify();
                        }
                    }
                });
            }
            // The caller holds the monitor from entering the block until wait() releases it. A
            // callback that finishes quickly therefore cannot notify before the wait begins.
            try {
                // The wait has no timeout. It ends only when something calls notify on this thread
                // object or the thread is interrupted.
                thread.wait();
                // Content is re-read after waking. If interrupted, the caller gets the cached
                // value read at the start.
                result = AdStorageService.getInstance().getAdContent("public_ad" + place + keyword);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // This is the cached value when it is still fresh, the re-read value after a refresh, or
        // the first read if the wait was interrupted, and any of these can be null.
        return result;
    }

    /**
     * Builds the old-path request as JSON. The city comes from the last known location, and ttid
     * and userId are sent as empty strings.
     */
    private static String getAdParams(Context context, String place, String keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{context, place, keyword});
        }
        // The scene part carries the keyword and place, and the sys part carries the app and
        // device fields.
        AdSceneParameter adSceneParameter = new AdSceneParameter();
        adSceneParameter.setKeyword(keyword);
        adSceneParameter.setPlace(place);

        // The last known location is used as it stands, without requesting a new fix.
        LocateInfo locateInfo = LocateManager.getLastLocation();
        AdSysParamter adSysParamter = new AdSysParamter();
        adSysParamter.setAppver(AppUtil.getVersionName());
        adSysParamter.setCity(locateInfo.getCity());
        adSysParamter.setImei(AliConfig.getOsImei());
        adSysParamter.setImsi(AliConfig.getOsImsi());
        adSysParamter.setOsVer(AliConfig.getOsVersion());
        adSysParamter.setTtid("");
        adSysParamter.setUserId("");

        AdRequestParameter adRequestParameter = new AdRequestParameter();
        adRequestParameter.setScene(adSceneParameter);
        adRequestParameter.setSys(adSysParamter);

        // fastjson serializes the whole parameter tree into one string, which becomes the first
        // argument of AliAdRequestApi.request.
        return JSONObject.toJSONString(adRequestParameter);
    }
}
