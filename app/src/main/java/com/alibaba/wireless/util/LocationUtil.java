package com.alibaba.wireless.util;

import android.content.Context;
import android.location.LocationManager;

import com.alibaba.wireless.core.util.Log;

/**
 * Location utility.
 */
public class LocationUtil {
	/**
	 * gps is open
	 */
	private static final int GPS_OPEN = 0;
	
	/**
	 * no gps permission
	 */
	private static final int GPS_NO_PERMISSION = 1;
	
	/**
	 * gps is not open
	 */
	private static final int GPS_NO_OPEN = 2;
	

	/**
	 * true when checkGps reports no gps permission.
	 */
	public static final boolean hasGpsPermission(Context context){
		return GPS_NO_PERMISSION == checkGps(context) ? true : false;
	}
	
	/**
	 * gps is open or not.
	 */
	public static final boolean isGpsOpen(Context context) {
		return GPS_OPEN == checkGps(context) ? true : false;
	}
	
	/**
	 * check gps is open or not.
	 */
	public static final int checkGps(Context context) {
		// Context must be non-null. Either provider being enabled counts as open, so network-only
		// location returns GPS_OPEN.
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGpsOpen = false;
		boolean isNetworkOpen = false;
		try{
			isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}catch(java.lang.SecurityException e){
			Log.e("LocationUtil", "location failed!", e);
			return GPS_NO_PERMISSION;
		}
		
		if(isGpsOpen || isNetworkOpen){
			return GPS_OPEN;
		}else{
			return GPS_NO_OPEN;
		}
	}
	
}
