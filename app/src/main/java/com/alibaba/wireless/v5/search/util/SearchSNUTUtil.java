/*
 * Static helpers for search tracking. They build a user-track string that carries the member ID,
 * make a page ID from the device ID and server time, and decide AB membership by looking up the
 * device MD5's last character in a config string. setMillionSecondInput keeps a rolling history of
 * at most three "key:value" entries in the shared static MILLION_STR, which is the only state
 * these helpers keep between calls.
 */
package com.alibaba.wireless.v5.search.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.log.AliLog;
import com.alibaba.wireless.nav.util.SplitFlowUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.util.PhoneUtils;

import java.util.HashMap;

public class SearchSNUTUtil {

    /**
     * Status codes for tracking; the methods shown here use only SEARCH_TRANSACTION.
     */
    public static final int SEARCH_ERROR = -1;// 搜索错误
    public static final int SEARCH_TRANSACTION = 1;// 搜索交易记录
    public static final int SEARCH_COLLECTION = 2;// 搜索收藏记录
    public static final int SEARCH_ONCLICK = 3; //在搜索关键词点击

    /**
     * Semicolon-separated history of up to three entries, null until the first non-empty input is
     * recorded.
     */
    public static String MILLION_STR = null;

    public static String getUserTrackData(String source) {
        String memberId = LoginStorage.getInstance().getMemberId();
        // A missing member ID becomes an empty string, so the result always contains "member_id=".
        if (TextUtils.isEmpty(memberId)) {
            memberId = "";
        }

        String searchInfoMemeberId = "member_id=" + memberId;
        String statDetail = null;
        // Example: source "a" with member "m1" gives "a# member_id=m1# stat_type=1"; a null source
        // gives "member_id=m1# stat_type=1".
        if (source != null) {
            statDetail = source + "# " + searchInfoMemeberId;
        } else {
            statDetail = searchInfoMemeberId;
        }

        // stat_type is the transaction code whatever source is passed.
        statDetail += "# stat_type=" + SEARCH_TRANSACTION;

        return statDetail;
    }

    /**
     * 生成pageid
     */
    public static String generatePageId() {
        AliBaseApplication application = AliBaseApplication.getInstance();
        String temp = DeviceIDManager.getInstance().getDeviceID(application);

        // Underscores and hyphens are removed. A null device ID is concatenated as the text
        // "null".
        if (temp != null) {
            if (temp.contains("_")) {
                temp = temp.replace("_", "");
            }
            if (temp.contains("-")) {
                temp = temp.replace("-", "");
            }
        }
        long ts = TimeStampManager.getServerTime();
        // Example: device ID "ab-c_1" and server time 1000 give "abc11000".
        return (temp + ts);
    }

    /**
     * 是否为AB测试用户
     */
    public static boolean isSearchInputAb() {
        AliBaseApplication application = AliBaseApplication.getInstance();
        String md5Str = SplitFlowUtil.getInstance().getMD5ByDeviceId(application);

        // Starts as true, so a missing config, a missing key, or an empty MD5 or gray value puts
        // the device in the test group.
        boolean isAb = true;
        JSON spacexJson = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings",
                "android_pic_search");
        if (spacexJson != null && !TextUtils.isEmpty(spacexJson.toJSONString())) {
            // The config JSON is parsed again as a string map, and only its pic_search_gray entry
            // is read.
            HashMap<String, String> map = JSON.parseObject(spacexJson.toJSONString(), HashMap.class);
            if (map != null && map.containsKey("pic_search_gray")) {
                String picSearchGray = map.get("pic_search_gray");

                if (!TextUtils.isEmpty(md5Str) && !TextUtils.isEmpty(picSearchGray)) {
                    picSearchGray = picSearchGray.toUpperCase();
                    // Only the MD5's last character counts. It is uppercased and searched for in
                    // the uppercased gray string; for example, an MD5 ending in "a" with a gray
                    // value of "0A" gives true.
                    char end = md5Str.charAt(md5Str.length() - 1);
                    String endStr = Character.toString(end);
                    md5Str = endStr.toUpperCase();
                    isAb = picSearchGray.contains(md5Str);
                }
            }

        }
        return isAb;
    }

    /**
     * 最多保留三组毫秒数
     */
    public static void setMillionSecondInput(String isSearchInput) {
        try {
            // Empty input leaves the history unchanged.
            if (!TextUtils.isEmpty(isSearchInput)) {
                if (!TextUtils.isEmpty(MILLION_STR)) {
                    // The key is the text before the first colon; input without a colon uses the
                    // whole string as its key.
                    String split1[] = isSearchInput.split(":");
                    if (split1 != null && split1.length > 0) {
                        // The key is matched whole against the key of each stored entry.
                        if (!(";" + MILLION_STR).contains(";" + split1[0] + ":")) {
                            String split2[] = MILLION_STR.split(";");
                            // With fewer than three entries, the new one is appended after a
                            // semicolon.
                            if (split2 != null && split2.length < 3) {
                                MILLION_STR += ";" + isSearchInput;
                            } else if (split2 != null && split2.length >= 3) {
                                // With three or more, the first entry is dropped. Example:
                                // "a:1;b:2;c:3" plus "d:4" gives "b:2;c:3;d:4".
                                MILLION_STR = split2[1] + ";" + split2[2] + ";" + isSearchInput;
                            } else if (split2 == null) {
                                MILLION_STR = isSearchInput;
                            }
                        }
                    }
                } else {
                    // The first entry starts the history with no leading separator.
                    MILLION_STR = isSearchInput;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the history keeps whatever it held
            // before.
            AliLog.e("setMillionSecondInput", PhoneUtils.class, e.getMessage());
        }
    }

}
