/*
 * Refreshes cached yellow-bar ads for three placements: myali with buyer, myali with seller, and
 * home with an empty keyword. Start requests each one. A successful response is stored through
 * AdStorageService on the main looper, and an AdvRefreshEvent is posted. Stop saves an empty
 * response for the same three placements, which rewrites the cache when needed and notifies
 * listeners. Storage keys are a prefix, the place and the keyword joined with no separator.
 */
package com.alibaba.wireless.launch.developer.mock;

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

public class YellowBarMock implements ISceneMock {
    private static final String KEYWORD_BUYER = "buyer";
    private static final String KEYWORD_SELLER = "seller";
    private static final String KEYWORD_DEFAULT = "";

    private static final String TAG_HOME = "home_ad";
    private static final String TAG_MYALI = "myali";

    private void mockYellowBar(final String tag, final String keyWord) {
        AliAdRequestApi.request(getParams(tag, keyWord), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                // Whichever thread delivers the callback, the save and the event post run on the
                // main looper.
                SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (netResult != null) {
                            GetAdvResponse response = (GetAdvResponse) netResult.getData();
                            // A null result, null data or failed response saves nothing and posts
                            // no event.
                            if (response != null && !response.isFail()) {
                                GetAdvResponseData responseData = response.getData();
                                saveAdRes(tag, responseData, keyWord);
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Serializes the scene (place and keyword) and system data (app version, last known city,
     * IMEI, IMSI, OS version, empty ttid and userId) to one JSON string.
     */
    private String getParams(String tag, String keyWord) {
        AdSceneParameter sceneParameter = new AdSceneParameter();
        sceneParameter.setKeyword(keyWord);
        sceneParameter.setPlace(tag);

        LocateInfo locateInfo = LocateManager.getLastLocation();

        AdSysParamter adSysParamter = new AdSysParamter();
        adSysParamter.setAppver(AliBaseApplication.getInstance().getV5Version());
        adSysParamter.setCity(locateInfo.getCity());
        adSysParamter.setImei(AliConfig.getOsImei());
        adSysParamter.setImsi(AliConfig.getOsImsi());
        adSysParamter.setOsVer(AliConfig.getOsVersion());
        adSysParamter.setTtid("");
        adSysParamter.setUserId("");

        AdRequestParameter adRequestParameter = new AdRequestParameter();
        adRequestParameter.setScene(sceneParameter);
        adRequestParameter.setSys(adSysParamter);

        return JSONObject.toJSONString(adRequestParameter);
    }

    private void saveAdRes(String place, GetAdvResponseData avs, String keyword) {
        long time = TimeStampManager.getServerTime();

        // A null response is replaced with an empty one, so the stop path still stores and
        // compares a serialized object.
        if (avs == null) {
            avs = new GetAdvResponseData();
        }

        // For example, place "myali" and keyword "buyer" give "public_admyalibuyer". The writes
        // happen only when isNeedUpdate returns true.
        if (AdStorageService.getInstance().isNeedUpdate("public_ad" + place + keyword, JSON.toJSONString(avs))) {
            AdStorageService.getInstance().saveAdContent("public_ad" + place + keyword, JSON.toJSONString(avs));
            AdStorageService.getInstance().saveAdTime("public_ad_time" + place + keyword, String.valueOf(time));
            // The closed tag key uses only the place, so buyer and seller share
            // "public_ad_closedmyali", and saving either one resets it to false.
            AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + place, String.valueOf(false));
        }

        // The event is posted whether or not storage was written.
        EventBus.getDefault().post(new AdvRefreshEvent(place, keyword));
    }

    @Override
    public void startMockConfig() {
        // The three requests are independent and asynchronous, so their responses may be saved in
        // any order.
        mockYellowBar(TAG_MYALI, KEYWORD_BUYER);
        mockYellowBar(TAG_MYALI, KEYWORD_SELLER);
        // 首页
        mockYellowBar(TAG_HOME, KEYWORD_DEFAULT);
    }

    @Override
    public void stopMockConfig() {
        // These resets run at once on the caller's thread, with no network request.
        saveAdRes(TAG_MYALI, null, KEYWORD_BUYER);
        saveAdRes(TAG_MYALI, null, KEYWORD_SELLER);
        saveAdRes(TAG_HOME, null, KEYWORD_DEFAULT);
    }
}
