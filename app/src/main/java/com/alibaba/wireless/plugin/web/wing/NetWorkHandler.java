/*
 * Answers web-page queries about connectivity and location under the bridge API name "network",
 * choosing the query from the first argument and returning string values in a result map. Every
 * action, including an unknown one, returns success; an unknown action leaves the map empty.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;
import android.location.LocationManager;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AliNetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class NetWorkHandler implements JSNativeInterface {

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		Context activity = context.getContext();
		JSNativeResult result = new JSNativeResult();
		Map<String,String> rs = new HashMap<String,String>();
		result.setData(rs);
		String action = args[0];
		if(action.equals("isAvailable")) {
			rs.put("isavailable", String.valueOf(AliNetworkUtils.isAvailable()));
		}else if(action.equals("getNetworkType")) {
			rs.put("nettype",AliNetworkUtils.getNetWork());
		}else if(action.equals("isGpsEnable")) {
			rs.put("gpsenable",String.valueOf(isOPen(activity)));
		}else if(action.equals("getGpsInfo")) {
			// Uses the last location LocateManager holds rather than requesting a new fix.
			LocateInfo info = LocateManager.getLastLocation();
			rs.put("lat", info.getLatitude());
			rs.put("lon", info.getLongtitude());
			rs.put("city", info.getCity());
		}
		
		result.success = true;	
		return result;
	}

	@Override
	public String getAPIName() {
		return "network";
	}

	/**
	 * Location counts as enabled when either the GPS or the network provider is on, so this is
	 * true with GPS off if network location is available.
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断用户是否开启GPS定位
		boolean isGPSOpen = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 判断用户是否开启网络定位
		boolean isNetworkOpen = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isGPSOpen || isNetworkOpen) {
			return true;
		} else {
			return false;
		}
	}

}
