/*
 * Answers WebView feature switches from remotely delivered JSON config fetched through
 * SpacexServiceSupport. Most flags read the zenlarex_monitor entry of the quality group;
 * isSingleContainer reads an entry of the wv_wrapper group. The config is fetched again on every
 * check, so changes apply on the next call. Apart from the two fetchers, each method either
 * catches exceptions itself or calls methods that do, so a missing entry, a missing key or a bad
 * value gives false or null rather than throwing.
 */
package com.alibaba.wireless.zenlarex.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.sp.WVSp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigDataUtil {

	public static String QUALITY_BIZ_GROUP = "com.alibaba.wireless.quality";

	public static String WV_WRAPPER_BIZ_GROUP = "wv_wrapper";

	public static boolean isRamdonUpdate() {
		int ratio = 0;
		try {
			JSONObject json = getZenlarexConfigJson();
			ratio = json.getIntValue("updateRatio");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The clock modulo 100 gives 0 to 99, so updateRatio acts as a percentage. With 30, calls
		// landing on tails 0 to 29 return true. A value of 0 or a missing config always gives
		// false, and 100 or more always gives true.
		long tail = System.currentTimeMillis() % 100;
		if (ratio > 0 && tail < ratio) {
			return true;
		}
		return false;
	}

	public static boolean isSpecialUserMustUpdate() {
		String nick = LoginStorage.getInstance().getNick();
		if (TextUtils.isEmpty(nick)) {
			return false;
		}
		String updateUser = "";
		try {
			JSONObject json =getZenlarexConfigJson();
			updateUser = json.getString("updateUser");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exact, case-sensitive match on one nick; an absent key gives null, which never equals
		// the nick.
		if (nick.equals(updateUser)) {
			return true;
		}
		return false;
	}

	public static boolean isConfigUseFast() {
		boolean isConfigUseFast = false;
		try {
			JSONObject json = getZenlarexConfigJson();
			isConfigUseFast = json.getBooleanValue("isUseFast");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConfigUseFast;
	}
    public static boolean isCloseVersion(){
        try {
            JSONObject json = getZenlarexConfigJson();
            JSONArray versions = json.getJSONArray("closeVersion");
            for(int i = 0; i < versions.size(); i++){
                // String.equals is checked against each element, so only string entries can match.
                // A missing array throws inside the try and yields false.
                if (AppUtil.getVersionName().equals(versions.get(i))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	public static boolean isSpecialUserMustFast() {
		String nick = LoginStorage.getInstance().getNick();
		if (TextUtils.isEmpty(nick)) {
			return false;
		}
		String fastUser = "";
		try {
			JSONObject json = getZenlarexConfigJson();
			fastUser = json.getString("userUseFast");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (nick.equals(fastUser)) {
			return true;
		}
		return false;
	}
	
	public static boolean isUseFast() {
	    // A listed version turns fast mode off even for the named user or when isUseFast is true.
	    if(isCloseVersion()){
	        return false;
	    }
	    return isSpecialUserMustFast() || isConfigUseFast();
	}
	
	public static boolean isNeedClearFastCache() {
	    try {
           JSONObject json = getZenlarexConfigJson();
           String timeStr = json.getString("clearCacheTime");
           if(TextUtils.isEmpty(timeStr)){
               return false;
           }
           Long time = Long.parseLong(timeStr);
           if(time == null ){
               return false;
           }
           // Fires when the stored last-clear time is not later than the configured value, then
           // stores the current time. Example: configured 1000 and stored 0 gives true and stores,
           // say, 5000; the next call tests 5000 <= 1000 and returns false.
           if(WVSp.getInstance().getLastClearCacheTime() <= time){
        	   WVSp.getInstance().setLastClearCacheTime(System.currentTimeMillis());
               return true;
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	public static boolean isNotUsePa() {
		try {
			JSONObject json = getZenlarexConfigJson();
			Boolean isNoUsePa = json.getBoolean("notUsePaPackage");
			if (isNoUsePa != null) {
				return isNoUsePa;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isNeedUpdate() {
		if (isSpecialUserMustUpdate() || isRamdonUpdate()) {
			return true;
		}
		return false;
	}

	public static JSONObject getZenlarexConfigJson() {
		return (JSONObject) SpacexServiceSupport.instance().getData(
				QUALITY_BIZ_GROUP, "zenlarex_monitor");
	}

	/**
	 * Returns the first rule in colse_cluster_webview that matches the url, or null. A host rule
	 * needs an exact host match. A regEx rule is compiled case-insensitively and can match
	 * anywhere via find. Rules of other types are skipped. An invalid pattern throws and is
	 * caught, which ends the scan with null.
	 */
	public static JSONObject isSingleContainer(String url) {
		try {
            JSONObject json = getContainerZenlarexConfigJson();
            if(json == null){
                return null;
            }else{
                JSONArray versions = json.getJSONArray("colse_cluster_webview");
                for(int i = 0; i < versions.size(); i++){
                    JSONObject obj = (JSONObject)versions.get(i);
                    String type = (String)obj.get("type");
                    String value = (String)obj.get("value");
                    if("host".equals(type)){
                        if(Uri.parse(url) != null && Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equals(value)){
                            return obj;
                        }
                    }else if("regEx".equals(type)){
                        Pattern pa = Pattern.compile(value,Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pa.matcher(url);
                        if (matcher.find()) {
                            return obj;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}

	public static JSONObject getContainerZenlarexConfigJson() {
        return (JSONObject) SpacexServiceSupport.instance().getData(
                WV_WRAPPER_BIZ_GROUP, "android_config_single_container");
    }
	
}
