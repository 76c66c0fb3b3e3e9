package com.alibaba.wireless.search.v5search.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.log.AliLog;
import com.alibaba.wireless.nav.util.SplitFlowUtil;
import com.alibaba.wireless.search.util.PhoneUtils;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;

public class SearchSNUTUtil {
    public static String MILLION_STR = null;
    public static final int SEARCH_TRANSACTION = 1;
    public static final int SEARCH_COLLECTION = 2;
    public static final int SEARCH_ONCLICK = 3;
    public static final int SEARCH_ERROR = -1;

    /**
     * Appends the member id and the stat_type marker with "# " separators, e.g. null gives
     * "member_id=42# stat_type=1". An absent member id is written as an empty value.
     */
    public static String getUserTrackData(String utLog) {
        String memberId = LoginStorage.getInstance().getMemberId();
        if (TextUtils.isEmpty(memberId)) {
            memberId = "";
        }
        if(utLog == null) {
            utLog = "member_id=" + memberId;
        } else {
            utLog = utLog + "# member_id=" + memberId;
        }

        utLog += "# stat_type=1";

        return utLog;
    }

    /**
     * The page id is the device id with '_' and '-' removed, followed by the server time. A null
     * device id becomes the text "null".
     */
    public static String generatePageId() {
        String deviceID = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        if (deviceID != null) {
            if (deviceID.contains("_")) {
                deviceID = deviceID.replace("_", "");
            }
            if (deviceID.contains("-")) {
                deviceID = deviceID.replace("-", "");
            }
        }
        long serverTime = TimeStampManager.getServerTime();
        return deviceID + serverTime;
    }

    /**
     * Defaults to true when the config, the gray key or the device MD5 is missing.
     */
    public static boolean isSearchInputAb(){
        boolean b = true;
        String deviceMD5 = SplitFlowUtil.getInstance().getMD5ByDeviceId(AppUtil.getApplication());
        JSON json = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", "android_pic_search");
        if(json != null && !TextUtils.isEmpty(json.toJSONString())) {
            HashMap<String, String> paramMaps = JSON.parseObject(json.toJSONString(), HashMap.class);
            if(paramMaps != null && paramMaps.containsKey("pic_search_gray")) {
                String sampling = paramMaps.get("pic_search_gray");
                if(!TextUtils.isEmpty(deviceMD5) && !TextUtils.isEmpty(sampling)) {
                    sampling = sampling.toUpperCase();
                    // Buckets the device by the last character of its MD5. The device is in the
                    // gray group when the configured string contains that character, compared
                    // without case.
                    char last = deviceMD5.charAt(deviceMD5.length() - 1);
                    String lastStr = Character.toString(last).toUpperCase();
                    b = sampling.contains(lastStr);

                }
            }
        }

        return b;
    }


    /**
     * Keeps at most the three most recent distinct entries, joined by ';'. An entry is skipped
     * when its text before ':' is already the key of a stored entry.
     */
    public static void setMillionSecondInput(String search){
        try {

            if(!TextUtils.isEmpty(search)){
                if(TextUtils.isEmpty(MILLION_STR)) {
                    MILLION_STR = search;
                }else {
                    String[] millions = search.split(":");
                    if (millions != null && millions.length > 0) {
                        if (!(";" + MILLION_STR).contains(";" + millions[0] + ":")) {
                            String[] cuntSplit = MILLION_STR.split(";");
                            if (cuntSplit != null && cuntSplit.length < 3) {
                                MILLION_STR = MILLION_STR + ";" + search;
                            } else if (cuntSplit != null && cuntSplit.length >= 3) {
                                // With three entries already stored, the oldest is dropped, e.g.
                                // "a;b;c" plus "d" becomes "b;c;d".
                                MILLION_STR = cuntSplit[1] + ";" + cuntSplit[2] + ";" + search;
                            } else if (cuntSplit == null) {
                                MILLION_STR = search;
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
            AliLog.e("setMillionSecondInput", PhoneUtils.class,e.getMessage());
        }
    }

}
