/*
 * Serves the JS bridge "adv" API. For "getAdvContent" it returns the ad payload for a placement,
 * preferring a per-placement copy cached in CommonPreferences when that copy is younger than a
 * configured threshold and inside its own show window; otherwise it fetches synchronously and
 * rewrites the cache. "setAdvClose" sets a per-placement closed flag that hides a cached ad until
 * the next fetch clears it. Every preference key is a fixed prefix plus the place tag, so both
 * actions must receive the same tag string. The result map always carries "advcontent", which is
 * null when nothing is shown.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.AdUtil;
import com.alibaba.wireless.v5.ad.mtop.GetAdvRequest;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.util.AliConfig;

import java.util.HashMap;
import java.util.Map;

public class AdvHandler implements JSNativeInterface {
	private GetAdvResponseData mResponseData;
	/**
	 * Threshold in minutes, read from config once at class load; empty means the default used
	 * below.
	 */
	private static final String THRESHOD_MININUTE = AliConfig.getString(R.string.ad_threshod);
	private long mTimeThreshod;
	
	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		// Reset on every call so an earlier call's ad never leaks into this result; for
		// "setAdvClose" it stays null.
		mResponseData = null;
		if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
			// Minutes to milliseconds, e.g. "5" gives 300000; a non-numeric value makes
			// Long.parseLong throw.
			mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
		} else {
			// Default of 10 minutes, 600000 ms.
			mTimeThreshod = 10 * 60 * 1000;
		}
		
		Context mContext = context.getContext();
		JSNativeResult result = new JSNativeResult();
		Map<String,Object> rs = new HashMap();
		result.setData(rs);
		String action = args[0];
		if (action.equals("getAdvContent") && args[1] != null) {
			//请求广告的接口.
			//获取参数,并送给服务端,使用getAdvResponse.java里面的解析方法解析返回结果.
			//同步获取缓存数据
			//把服务端的content中的数据转化为Map,传给web端.
			String parames = args[1];
			JSONObject paramesJson = JSON.parseObject(parames);
			// "scene" is itself a JSON string nested in the params; its "place" becomes the key
			// suffix.
			JSONObject  sceneJson = JSON.parseObject(paramesJson.getString("scene"));
			String tag = sceneJson.getString("place");
			String cacheJson = CommonPreferences.getInstance(mContext).getString("public_ad" + tag,"");
			
			long curTime = TimeStampManager.getServerTime();
			long cacheTime = CommonPreferences.getInstance(mContext).getLong("public_ad_time" + tag, 0);
			// A missing timestamp defaults to 0, so its age is huge and the cache is skipped.
			// Example: threshold 600000, cached at 1000000, now 1500000 gives an age of 500000, so
			// the cache is used.
			if ((curTime - cacheTime < mTimeThreshod) && !TextUtils.isEmpty(cacheJson)) {
				mResponseData = JSON.parseObject(cacheJson, new TypeReference<GetAdvResponseData>() {
				}.getType());
			}
			
			boolean isTween = false;
			if (mResponseData != null) {
				// A fresh cache is still rejected when the payload's own start/end window does not
				// cover now.
				isTween = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
			}
			
			// The closed flag is checked only for a usable cached ad; a closed ad becomes null
			// without a refetch, so it stays hidden until the cache expires or leaves its window.
			if (mResponseData != null && isTween) {
				// 还在展示时间内,需要判断人工干预的设置.
				boolean isClosed = CommonPreferences.getInstance(mContext).getBoolean("public_ad_closed" + tag,false);
				if(isClosed) {
					mResponseData = null;
				}
			} else {
				// 不在展示时间内,或者没有缓存数据,需要去请求广告
				GetAdvRequest ad = new GetAdvRequest();
				ad.setParams(parames);
				mResponseData = null;
				AliApiProxy apiProxy = new AliApiProxy();
				
				// Blocks the calling thread until the response arrives.
				NetResult reponse = apiProxy.syncApiCall(ad,GetAdvResponse.class);
				if(reponse != null){
					GetAdvResponse res = (GetAdvResponse)reponse.getData();
					if(res != null){
						mResponseData = res.getData();
						// A new payload clears the closed flag and stamps its time from the same
						// server clock read above.
						CommonPreferences.getInstance(mContext).setString("public_ad" + tag,JSON.toJSONString(mResponseData));
						CommonPreferences.getInstance(mContext).setBoolean("public_ad_closed" + tag,false);
						long cachtime = TimeStampManager.getServerTime();
						CommonPreferences.getInstance(mContext).setLong("public_ad_time" + tag, cachtime);
					}
				} 
			}

		} else if (action.equals("setAdvClose") && args[1] != null) {
			String tag = args[1];
			// Here args[1] is the raw tag, not JSON as in "getAdvContent".
			CommonPreferences.getInstance(mContext).setBoolean("public_ad_closed" + tag,true);
		} 
		rs.put("advcontent", mResponseData);
		// Marked success even when no ad is returned.
		result.success=true;
		return result;
	}

	@Override
	public String getAPIName() {
		return "adv";
	}



}
