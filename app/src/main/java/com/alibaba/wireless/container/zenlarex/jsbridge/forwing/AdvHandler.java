/*
 * Serves the web page's ad requests through two bridge entry points that run the same flow. A
 * place read from the request keys three CommonPreferences entries: a cached ad payload, its fetch
 * time and a closed flag. A cached payload is reused only while it is younger than the configured
 * threshold and inside its own start/end window; otherwise a blocking network request fetches a
 * fresh one, which is stored, stamped with server time and reopened. A place the page has closed
 * gets a null ad until the next fetch. Both entry points reset and then fill the shared
 * mResponseData field.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.forwing;

import android.content.Context;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.GetAdvRequest;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;

import app.utils2.TimeWindow;

public class AdvHandler extends AliWvApiPlugin implements AliWvJsInterface {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Threshold in minutes, read once when the class loads; each call falls back to ten minutes
     * when this is empty.
     */
    private static final String THRESHOD_MININUTE = AliConfigHolder.getString(R.string.ad_threshod);
    /**
     * Ad payload for the current call; every call resets it first, but as an instance field it is
     * shared between overlapping calls.
     */
    private GetAdvResponseData mResponseData;
    /**
     * Cache lifetime in milliseconds, recomputed on every call from THRESHOD_MININUTE.
     */
    private long mTimeThreshod;

    @Override
    public boolean execute(String pName, String pArgs, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon flag supports id "2", the whole call is handed to it and none of the
        // code below runs.
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, pName, pArgs, callback})).booleanValue();
        }
        mResponseData = null;
        if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
            // Minutes to milliseconds: a configured "5" gives 5 * 60 * 1000 = 300000; a
            // non-numeric value throws NumberFormatException here.
            mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
        } else {
            // Default of 10 minutes, which is 600000 ms.
            mTimeThreshod = 10 * 60 * 1000;
        }
        Context context = callback.getWebview().getContext();
        WvResult result = new WvResult();
        HashMap<String, Object> map = new HashMap<String, Object>();
        result.data = map;
        if (pName.equals("getAdvContent") && pArgs != null) {
            // The place is nested: the scene value is read as text and parsed again, so
            // {"scene":"{\"place\":\"home\"}"} gives "home", which then suffixes every preference
            // key below.
            String place = JSON.parseObject(JSON.parseObject(pArgs).getString("scene")).getString("place");
            String content = CommonPreferences.getInstance(context).getString("public_ad" + place, "");
            // Age of the cache by server time; a place never fetched has a stored time of 0, so
            // its age is the whole server time and exceeds any normal threshold.
            long timeInterval = TimeStampManager.getServerTime() - CommonPreferences.getInstance(context).getLong("public_ad_time" + place, 0);
            boolean inTime = false;
            // Cache is used only when fresh and non-empty; with a 10-minute threshold, content
            // stored 4 minutes ago is parsed and content stored 11 minutes ago is ignored.
            if (timeInterval < mTimeThreshod && !TextUtils.isEmpty(content)) {
                mResponseData = JSON.parseObject(content, new ExecuteResponseType().getType());
            }
            if (mResponseData != null) {
                // Even a fresh cache is rejected when the ad's own start/end window does not
                // contain the current server time.
                inTime = TimeWindow.isWithinServerTime(mResponseData.getStartTime(), mResponseData.getEndTime());
            }
            if (mResponseData == null || !inTime) {
                GetAdvRequest request = new GetAdvRequest();
                request.setParams(pArgs);
                // Cleared before the fetch so that a failed or empty network result leaves the ad
                // null instead of an out-of-window cached one.
                mResponseData = null;
                // Blocking network call on the calling thread; the bridge caller waits for the
                // response.
                NetResult netResult = new NetClient().syncConnect2(GetAdvResponse.class, request);
                if (netResult != null) {
                    GetAdvResponse response = (GetAdvResponse) netResult.getData();
                    if (response != null) {
                        mResponseData = response.getData();
                        CommonPreferences.getInstance(context).setString(h.a("public_ad", place), JSON.toJSONString(mResponseData));
                        // A fresh fetch reopens the place: the closed flag is cleared and the
                        // fetch time restamped, which starts a new threshold period.
                        CommonPreferences.getInstance(context).setBoolean("public_ad_closed" + place, false);
                        long currentTime = TimeStampManager.getServerTime();
                        CommonPreferences.getInstance(context).setLong("public_ad_time" + place, currentTime);
                    }
                }
            } else if (CommonPreferences.getInstance(context).getBoolean("public_ad_closed" + place, false)) {
                // Only a reused cached ad is hidden by the closed flag, because a fresh fetch has
                // just cleared that flag.
                mResponseData = null;
            }
            // A null ad is still stored under advcontent, so the page gets a success response that
            // carries no ad.
            map.put("advcontent", mResponseData);
            callback.success(result.toString());
        } else if (pName.equals("setAdvClose") && pArgs != null) {
            // Here the raw argument string itself is the place, whereas getAdvContent takes it
            // from the nested scene JSON.
            CommonPreferences.getInstance(context).setBoolean("public_ad_closed" + pArgs, true);
            callback.success(result.toString());
        } else {
            // Unknown names or null arguments report an error through the callback, yet the method
            // still returns true.
            callback.error();
        }
        result.success = true;
        return true;
    }

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... pArgs) {
        ISurgeon surgeon = $surgeonFlag;
        // Same flow as execute, but the result is returned rather than sent through a callback,
        // and the name and arguments arrive as pArgs[0] and pArgs[1].
        if (!InstrumentAPI.support(surgeon, "1")) {
            mResponseData = null;
            if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
                mTimeThreshod = 60 * 1000 * Long.parseLong(THRESHOD_MININUTE);
            } else {
                mTimeThreshod = 10 * 60 * 1000;
            }
            Context context = aliWvContext.getBaseContext();
            WvResult wvResult = new WvResult();
            HashMap<String, Object> hashMap = new HashMap<>();
            wvResult.data = hashMap;
            String pName = pArgs[0];
            if (pName.equals("getAdvContent") && pArgs[1] != null) {
                String place = JSON.parseObject(JSON.parseObject(pArgs[1]).getString("scene")).getString("place");
                String content = CommonPreferences.getInstance(context).getString("public_ad" + place, "");
                boolean inTime = false;
                if (TimeStampManager.getServerTime() - CommonPreferences.getInstance(context).getLong("public_ad_time" + place, 0) < mTimeThreshod && !TextUtils.isEmpty(content)) {
                    mResponseData = (GetAdvResponseData) JSON.parseObject(content, new HandlerResponseType().getType());
                }
                if (mResponseData != null) {
                    inTime = TimeWindow.isWithinServerTime(mResponseData.getStartTime(), mResponseData.getEndTime());
                }
                if (mResponseData == null || !inTime) {
                    GetAdvRequest getAdvRequest = new GetAdvRequest();
                    getAdvRequest.setParams(pArgs[1]);
                    mResponseData = null;
                    NetResult mtopRet = new NetClient().syncConnect2(GetAdvResponse.class, getAdvRequest);
                    if (mtopRet != null) {
                        GetAdvResponse response = (GetAdvResponse) mtopRet.getData();
                        if (response != null) {
                            mResponseData = response.getData();
                            CommonPreferences.getInstance(context).setString(h.a("public_ad", place), JSON.toJSONString(mResponseData));
                            CommonPreferences.getInstance(context).setBoolean("public_ad_closed" + place, false);
                            long currentTime = TimeStampManager.getServerTime();
                            CommonPreferences.getInstance(context).setLong("public_ad_time" + place, currentTime);
                        }
                    }
                } else if (CommonPreferences.getInstance(context).getBoolean("public_ad_closed" + place, false)) {
                    mResponseData = null;
                }
            } else if (pName.equals("setAdvClose") && pArgs[1] != null) {
                // Closes the place given directly in pArgs[1]; the response then carries a null
                // advcontent because the ad was reset at the top.
                CommonPreferences.getInstance(context).setBoolean("public_ad_closed" + pArgs[1], true);
            }
            // Unknown names fall through to here and still return success with a null ad.
            hashMap.put("advcontent", mResponseData);
            wvResult.success = true;
            return wvResult;
        }
        // Reached only when the surgeon flag supports id "1".
        return (WvResult) surgeon.surgeon$dispatch("1", new Object[]{this, aliWvContext, pArgs});
    }
}
