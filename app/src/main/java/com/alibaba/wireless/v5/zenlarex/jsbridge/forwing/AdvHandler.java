/*
 * Serves ad content to web pages through two entry points, handler and execute, which run the same
 * cache-or-fetch logic keyed by a place tag. Each tag owns three CommonPreferences entries: the ad
 * JSON under "public_ad"+tag, the server time of the last fetch under "public_ad_time"+tag, and a
 * closed flag under "public_ad_closed"+tag. getAdvContent returns cached data while it is fresh
 * and AdUtil.isBetween accepts its start and end times, and otherwise fetches anew. setAdvClose
 * sets the closed flag, which hides cached data until the next fetch clears it.
 */
package com.alibaba.wireless.v5.zenlarex.jsbridge.forwing;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.AdUtil;
import com.alibaba.wireless.v5.ad.mtop.GetAdvRequest;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告
 */
public class AdvHandler extends AliWvApiPlugin implements AliWvJsInterface {
    /**
     * Threshold in minutes from app config, read once when the class loads; an empty value makes
     * each call fall back to ten minutes (600000 ms).
     */
    private static final String THRESHOD_MININUTE = AliConfig.getString(R.string.ad_threshod);
    /**
     * Cache lifetime in milliseconds, recomputed at the start of every call.
     */
    private long mTimeThreshod;
    /**
     * Working slot for the current call's ad data; whatever it holds at the end is returned under
     * "advcontent".
     */
    private GetAdvResponseData mResponseData;//广告返回数据

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        // Cleared first so data left from an earlier call on this instance never reaches this
        // result.
        mResponseData = null;
        if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
            // Minutes to milliseconds: a config value of "5" gives 5 * 60 * 1000 = 300000 ms.
            mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
        } else {
            mTimeThreshod = 10 * 60 * 1000;
        }
        Context mContext = context.getBaseContext();
        WvResult result = new WvResult();
        Map<String, Object> rs = new HashMap<String, Object>();
        result.setData(rs);
        String action = args[0];
        if (action.equals("getAdvContent")) {//返回广告信息
            if (args[1] != null) {
                String parames = args[1];
                JSONObject paramesJson = JSONObject.parseObject(parames);
                // The "scene" field holds JSON text of its own, so it is parsed a second time to
                // reach "place", which becomes the tag in all three preference keys.
                JSONObject sceneJson = JSONObject.parseObject(paramesJson.getString("scene"));
                String tag = sceneJson.getString("place");
                String cacheJson = CommonPreferences.getInstance(mContext).getString("public_ad" + tag, "");
                long curTime = TimeStampManager.getServerTime();
                // A tag never cached reads 0, so the age equals the whole server time and the
                // freshness test below fails.
                long cacheTime = CommonPreferences.getInstance(mContext).getLong("public_ad_time" + tag, 0);
                // Cache is used only when younger than the threshold and non-empty: with a 10
                // minute threshold, data stored at server time T is reused at T+9 min but
                // refetched at T+11 min.
                if (curTime - cacheTime < mTimeThreshod && !TextUtils.isEmpty(cacheJson)) {
                    mResponseData = JSONObject.parseObject(cacheJson, new TypeReference<GetAdvResponseData>() {
                    }.getType());
                }
                boolean isTween = false;
                if (mResponseData != null) {
                    // Cached data that AdUtil.isBetween rejects for its start and end times forces
                    // a fetch, even inside the threshold.
                    isTween = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
                }
                if (mResponseData == null || !isTween) {
                    GetAdvRequest ad = new GetAdvRequest();
                    ad.setParams(parames);
                    // Dropped before the request so a failed call, with a null NetResult or null
                    // data, returns null rather than the rejected cache.
                    mResponseData = null;
                    AliApiProxy apiProxy = new AliApiProxy();
                    NetResult reponse = apiProxy.syncApiCall(ad, GetAdvResponse.class);
                    if (reponse != null) {
                        GetAdvResponse res = (GetAdvResponse) reponse.getData();
                        if (res != null) {
                            mResponseData = res.getData();
                            // A fresh fetch rewrites the JSON, clears the closed flag and restarts
                            // the freshness window, so a closed ad shows again after the next
                            // fetch.
                            CommonPreferences.getInstance(mContext).setString("public_ad" + tag, JSON.toJSONString(mResponseData));
                            CommonPreferences.getInstance(mContext).setBoolean("public_ad_closed" + tag, false);
                            long cachtime = TimeStampManager.getServerTime();
                            CommonPreferences.getInstance(mContext).setLong("public_ad_time" + tag, cachtime);
                        }
                    }
                } else {
                    // Only cached data honours the closed flag; a closed ad yields null until the
                    // cache is refetched.
                    boolean isClosed = CommonPreferences.getInstance(mContext).getBoolean("public_ad_closed" + tag, false);
                    if (isClosed) {
                        mResponseData = null;
                    }
                }

            }
        } else if (action.equals("setAdvClose")) {//点击了关闭资源位，这样下次拉去的时候将会返回空
            if (args[1] != null) {
                // Here args[1] is the bare tag, not JSON as in getAdvContent.
                String tag = args[1];
                CommonPreferences.getInstance(mContext).setBoolean("public_ad_closed" + tag, true);
            }
        }
        rs.put("advcontent", mResponseData);
        result.success = true;
        return result;
    }

    /**
     * Same flow as handler for WindVane calls, with the Context taken from the callback's WebView;
     * results go back through the callback as the string form of a WvResult, and the method
     * returns true for every action.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        mResponseData = null;
        if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
            mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
        } else {
            mTimeThreshod = 10 * 60 * 1000;
        }
        Context mContext = wvCallBackContext.getWebview().getContext();
        WvResult result = new WvResult();
        Map<String, Object> rs = new HashMap<String, Object>();
        result.setData(rs);
        if (action.equals("getAdvContent")) {//返回广告信息
            if (params != null) {
                JSONObject paramesJson = JSONObject.parseObject(params);
                JSONObject sceneJson = JSONObject.parseObject(paramesJson.getString("scene"));
                String tag = sceneJson.getString("place");
                String cacheJson = CommonPreferences.getInstance(mContext).getString("public_ad" + tag, "");
                long curTime = TimeStampManager.getServerTime();
                long cacheTime = CommonPreferences.getInstance(mContext).getLong("public_ad_time" + tag, 0);
                if (curTime - cacheTime < mTimeThreshod && !TextUtils.isEmpty(cacheJson)) {
                    mResponseData = JSONObject.parseObject(cacheJson, new TypeReference<GetAdvResponseData>() {
                    }.getType());
                }
                boolean isTween = false;
                if (mResponseData != null) {
                    isTween = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
                }
                if (mResponseData == null || !isTween) {
                    GetAdvRequest ad = new GetAdvRequest();
                    ad.setParams(params);
                    mResponseData = null;
                    AliApiProxy apiProxy = new AliApiProxy();
                    NetResult reponse = apiProxy.syncApiCall(ad, GetAdvResponse.class);
                    if (reponse != null) {
                        GetAdvResponse res = (GetAdvResponse) reponse.getData();
                        if (res != null) {
                            mResponseData = res.getData();
                            CommonPreferences.getInstance(mContext).setString("public_ad" + tag, JSON.toJSONString(mResponseData));
                            CommonPreferences.getInstance(mContext).setBoolean("public_ad_closed" + tag, false);
                            long cachtime = TimeStampManager.getServerTime();
                            CommonPreferences.getInstance(mContext).setLong("public_ad_time" + tag, cachtime);
                        }
                    }
                } else {
                    boolean isClosed = CommonPreferences.getInstance(mContext).getBoolean("public_ad_closed" + tag, false);
                    if (isClosed) {
                        mResponseData = null;
                    }
                }
                rs.put("advcontent", mResponseData);
                wvCallBackContext.success(result.toString());
            } else {
                // getAdvContent without params is reported as an error and no preference is read
                // or written.
                wvCallBackContext.error();
            }
        } else if (action.equals("setAdvClose")) {//点击了关闭资源位，这样下次拉去的时候将会返回空
            if (params != null) {
                String tag = params;
                CommonPreferences.getInstance(mContext).setBoolean("public_ad_closed" + tag, true);
            }
            wvCallBackContext.success(result.toString());
        }
        result.success = true;
        return true;
    }
}
