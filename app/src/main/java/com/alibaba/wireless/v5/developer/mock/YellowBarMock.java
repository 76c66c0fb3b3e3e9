/*
 * Implements ISceneMock by fetching ad data for three place/keyword slots and writing it into the
 * ad cache that the yellow bar reads. startMockConfig sends one independent request per slot, so
 * responses can come back in any order. Each result is moved onto the main thread and passed to
 * saveAdRes. stopMockConfig calls saveAdRes with null for the same slots, which stores an empty
 * GetAdvResponseData in place of the mocked content. saveAdRes keys storage by place plus keyword
 * and always posts an AdvRefreshEvent so listeners reload.
 */
package com.alibaba.wireless.v5.developer.mock;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.AdStorageService;
import com.alibaba.wireless.v5.ad.event.AdvRefreshEvent;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.widget.SafeHandler;

import de.greenrobot.event.EventBus;

/**
 * 模拟黄条
 */
public class YellowBarMock implements ISceneMock {

    private static final String KEYWORD_BUYER = "buyer";
    private static final String KEYWORD_SELLER = "seller";
    private static final String KEYWORD_DEFAULT = "";
    private static final String TAG_HOME = "home_ad";
    private static final String TAG_MYALI = "myali";


    /**
     * Two slots share the myali place and differ by buyer or seller keyword; the third is the home
     * slot.
     */
    @Override
    public void startMockConfig() {
        mockYellowBar(TAG_MYALI, KEYWORD_BUYER);
        mockYellowBar(TAG_MYALI, KEYWORD_SELLER);
        mockYellowBar(TAG_HOME, KEYWORD_DEFAULT);
    }

    /**
     * Must use the same place and keyword pairs as startMockConfig, because those strings form the
     * storage keys being cleared.
     */
    @Override
    public void stopMockConfig() {
        saveAdRes(TAG_MYALI, null, KEYWORD_BUYER);
        saveAdRes(TAG_MYALI, null, KEYWORD_SELLER);
        saveAdRes(TAG_HOME, null, KEYWORD_DEFAULT);
    }


    private void mockYellowBar(final String tag, final String keyWord) {
        String params = getParams(tag, keyWord);
        AliAdRequestApi.request(params, new NetDataListener() {

            @Override
            public void onDataArrive(final NetResult netResult) {
                // Re-posted to the main looper so the storage writes and the EventBus post run on
                // the UI thread whichever thread delivers the result.
                new SafeHandler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (netResult != null) {
                            GetAdvResponse response = (GetAdvResponse) netResult.getData();
                            // A null or failed response is dropped without saving or posting an
                            // event; the cache keeps its previous content.
                            if (response != null && !response.isFail()) {
                                GetAdvResponseData responseData = response.getData();
                                saveAdRes(tag, responseData, keyWord);
                            }
                        }
                    }
                });

            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }
        });

    }

    /**
     * Builds the JSON request body: the scene part carries the slot, and the sys part carries the
     * app version, last known city, device IMEI and IMSI, and OS version, with ttid and userId
     * sent empty.
     */
    private String getParams(String place, String keyword) {
        AdSceneParameter scene = new AdSceneParameter();
        scene.setKeyword(keyword);
        scene.setPlace(place);
        LocateInfo info = LocateManager.getLastLocation();
        AdSysParamter sys = new AdSysParamter();
        sys.setAppver(AliBaseApplication.getInstance().getV5Version());
        sys.setCity(info.getCity());
        sys.setImei(AliConfig.getOsImei());
        sys.setImsi(AliConfig.getOsImsi());
        sys.setOsVer(AliConfig.getOsVersion());
        sys.setTtid("");
        sys.setUserId("");
        AdRequestParameter params = new AdRequestParameter();
        params.setScene(scene);
        params.setSys(sys);
        return JSONObject.toJSONString(params);
    }

    private void saveAdRes(String place, GetAdvResponseData res, String keyword) {
        // Read before the comparison so the stored time belongs to this save.
        long cachtime = TimeStampManager.getServerTime();
        if (res == null) {
            res = new GetAdvResponseData();
        }
        // Content, time and close flag are written only when isNeedUpdate reports a change. The
        // close-flag key leaves out the keyword, so one flag serves every keyword of a place, and
        // resetting it to false lets the bar show again.
        if (AdStorageService.getInstance().isNeedUpdate("public_ad" + place + keyword, JSON.toJSONString(res))) {
            AdStorageService.getInstance().saveAdContent("public_ad" + place + keyword, JSON.toJSONString(res));
            AdStorageService.getInstance().saveAdTime("public_ad_time" + place + keyword, String.valueOf(cachtime));
            AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + place, String.valueOf(false));
        }
        // Posted even when nothing was written, so every call makes the views refresh.
        EventBus.getDefault().post(new AdvRefreshEvent(place, keyword));
    }

}
