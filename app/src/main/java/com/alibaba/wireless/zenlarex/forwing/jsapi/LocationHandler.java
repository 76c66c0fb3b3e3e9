/*
 * Requests one location fix from the system LocationManager and returns the coordinates,
 * optionally with a reverse-geocoded address, to the page. execute parses the options and then
 * runs a WingLocationTask directly on the calling thread. The task builds Criteria and registers a
 * WingLocationListener for a single update. The listener sends either a success with coords (and
 * address) or an error, and then unregisters itself. The static mContext holds the application
 * context, set on each execute and read by both the task and the listener's Geocoder.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.misc2.LogUtil2;
import app.webview.WvResult;

import logging.GlobalFlags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests a single location fix and returns the coordinates, optionally with an address.
 */
public class LocationHandler extends AliWvApiPlugin implements AliWvJsInterface {
	private static final String TAG = "AliWVLocation";
	/**
	 * Static and shared by the nested classes; execute must set it before a task runs or a
	 * listener geocodes.
	 */
	private static Context mContext;

	@Override
	public boolean execute(String action, String paramsJsonString, final WVCallBackContext wvCallBackContext) {
		mContext = AppUtil.getApplication();

		// Both flags are true only when no options are given; once an options object parses, a
		// missing key reads as false, so {"address":true} turns high accuracy off.
		boolean enableHighAccuracy = true;
		boolean enableAddress = true;
		if (paramsJsonString != null && !TextUtils.isEmpty(paramsJsonString)
				&& !"null".equalsIgnoreCase(paramsJsonString)) {
			JSONObject options = JSON.parseObject(paramsJsonString);
			if (options != null) {
				enableHighAccuracy = options.getBooleanValue("enableHighAccuracy");
				enableAddress = options.getBooleanValue("address");
			}

		}

		WingLocationTask wingLocationTask = new WingLocationTask(wvCallBackContext, enableHighAccuracy, enableAddress);
		// run is called directly rather than scheduled, so registration happens on the thread that
		// invoked execute.
		wingLocationTask.run();

		// Returns true at once; the answer arrives later through the listener, or through the
		// error callback if registration throws.
		return true;
	}

	@Override
	public WvResult handler(AliWvContext aliWvContext, String... args) {
		return null;
	}

	public static class WingLocationTask implements Runnable {
		private WVCallBackContext wvCallBackContext;
		private final boolean enableHighAccuracy;
		private final boolean enableAddress;

		public WingLocationTask(WVCallBackContext wvCallBackContext, boolean enableHighAccuracy,
				boolean enableAddress) {
			this.wvCallBackContext = wvCallBackContext;
			this.enableHighAccuracy = enableHighAccuracy;
			this.enableAddress = enableAddress;
		}

		/**
		 * Fine accuracy is requested only when enableHighAccuracy is set; altitude and bearing are
		 * required, speed is not, no cost is allowed and high power is accepted.
		 */
		private Criteria getCriteria() {
			Criteria criteria = new Criteria();
			if (enableHighAccuracy) {
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			}
			criteria.setAltitudeRequired(true);
			criteria.setBearingRequired(true);
			criteria.setSpeedRequired(false);
			criteria.setCostAllowed(false);
			criteria.setPowerRequirement(Criteria.POWER_HIGH);
			return criteria;
		}

		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void run() {
			LocationManager locationManager = (LocationManager)mContext
					.getSystemService(Context.LOCATION_SERVICE);

			Criteria cri = getCriteria();

			try {
				WingLocationListener wingLocationListener = new WingLocationListener(locationManager,
						wvCallBackContext, enableAddress);
				com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager
						.requestSingleUpdate(locationManager, cri, wingLocationListener, null);
				if (GlobalFlags.isDebuggable()) {
					JSON.toJSONString(cri);
				}
			} catch (Throwable e) {
				LogUtil2.debug(TAG, "LocationManager.requestSingleUpdate error: " + e.getMessage());
				wvCallBackContext.error(new WvResult().toString());
			}
		}
	}

	/**
	 * Holds one request's callback and address flag; it keeps locationManager so that it can
	 * remove itself after answering.
	 */
	public static class WingLocationListener implements LocationListener {
		private final LocationManager locationManager;
		private WVCallBackContext wvCallBackContext;
		private final boolean enableAddress;

		public WingLocationListener(LocationManager locationManager, WVCallBackContext wvCallBackContext,
				boolean enableAddress) {
			this.locationManager = locationManager;
			this.wvCallBackContext = wvCallBackContext;
			this.enableAddress = enableAddress;
		}

		/**
		 * Asks the Geocoder for at most one address; an empty list or a lookup exception yields
		 * null.
		 */
		private Address getAddress(double locationLat, double locationLng) {
			Geocoder gc = new Geocoder(mContext);
			List<Address> addrs = null;
			try {
				addrs = gc.getFromLocation(locationLat, locationLng, 1);
				if (addrs != null && addrs.size() > 0) {
					return addrs.get(0);
				}
			} catch (Exception e) {
				LogUtil2.debug(TAG, "getAddress: getFromLocation error. " + e.getMessage());
			}

			return null;
		}

		/**
		 * A non-null location becomes data {"coords":{longitude, latitude, altitude, accuracy,
		 * heading, speed}}, plus "address" when requested; a null location goes to the error
		 * callback.
		 */
		private void wrapResult(Location location) {
			WvResult wvResult = new WvResult();

			final Map data = new HashMap();
			wvResult.success = true;

			if (location != null) {
				JSONObject json = new JSONObject();
				JSONObject coords = new JSONObject();
				double lon = com.alibaba.wireless.security.aopsdk.replace.android.location.Location
						.getLongitude(location);
				double lat = com.alibaba.wireless.security.aopsdk.replace.android.location.Location
						.getLatitude(location);
				coords.put("longitude", lon);
				coords.put("latitude", lat);
				coords.put("altitude",
						com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getAltitude(location));
				coords.put("accuracy", location.getAccuracy());
				coords.put("heading", location.getBearing());
				coords.put("speed", location.getSpeed());
				json.put("coords", coords);
				if (enableAddress) {
					// Geocoding runs on the callback thread before the reply is sent; with no
					// match, "address" is sent as an empty map.
					Address address = getAddress(lat, lon);
					Map addrMap = new HashMap();
					if (address != null) {
						addrMap.put("country", address.getCountryName());
						addrMap.put("province", address.getAdminArea());
						addrMap.put("city", address.getLocality());
						addrMap.put("cityCode", address.getPostalCode());
						addrMap.put("area", address.getSubLocality());
						addrMap.put("road", address.getThoroughfare());
						// "cityCode" is filled from the postal code, and only the first address
						// line is sent.
						addrMap.put("addressLine", address.getAddressLine(0));
					}
					json.put("address", addrMap);
				}

				wvResult.data = json;
				wvCallBackContext.success(wvResult.toString());
				return;
			}

			data.put("error", "error");
			wvCallBackContext.error(wvResult.toString());
		}

		@Override
		public void onLocationChanged(Location location) {
			// The reply goes out before removeUpdates, so a slow geocoder lookup delays the
			// unregistration.
			wrapResult(location);
			locationManager.removeUpdates(this);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Sent as an error despite success being true; the listener is then unregistered so a
			// later fix cannot call back.
			WvResult wvResult = new WvResult();
			final Map data = new HashMap();
			wvResult.success = true;
			data.put("error", "error");

			wvCallBackContext.error(wvResult.toString());
			locationManager.removeUpdates(this);
		}

		/**
		 * Enable and status changes are ignored; only a fix or a disabled provider ends the
		 * request.
		 */
		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
