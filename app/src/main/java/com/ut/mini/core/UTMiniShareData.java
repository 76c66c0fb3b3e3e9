/*
 * Resolves a few shared log field values by key: user nick and user id come from UTMCStatConfig,
 * network access type and subtype come from the device info map, and real-time debug state comes
 * from UTMCVariables.
 */
package com.ut.mini.core;

import android.content.Context;

import com.ut.mini.base.UTLogFieldsScheme;
import com.ut.mini.base.UTMCStatConfig;

public class UTMiniShareData {

	public static String getUTFieldValue(Context aContext, String aKey){
		String lV = null;
		
		if(UTLogFieldsScheme.USERNICK.toString().equals(aKey)){
			lV = UTMCStatConfig.getInstance().getLongLoginUsernick();
		}
		else if(UTLogFieldsScheme.USERID.toString().equals(aKey)){
			lV = UTMCStatConfig.getInstance().getLongLoingUserid();
		}
		else if(UTLogFieldsScheme.ACCESS.toString().equals(aKey)){
			lV = (String)UTMCDevice.getDeviceInfo(aContext).get(UTLogFieldsScheme.ACCESS.toString());
		}
		else if(UTLogFieldsScheme.ACCESS_SUBTYPE.toString().equals(aKey)){
			lV = (String)UTMCDevice.getDeviceInfo(aContext).get(UTLogFieldsScheme.ACCESS_SUBTYPE.toString());
		}
		// Any other key, or a null key, falls through every branch and yields null.
		return lV;
	}
	
	public static boolean isRealtimeDebug(){
		return UTMCVariables.getInstance().isRealTimeDebug();
	}
}
