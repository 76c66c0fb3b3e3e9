/*
 * Reads and sets bit flags in a message feature value carried as a decimal string. The read-flag
 * pair takes the string directly, turns it into a long via toLong, and then tests or ORs in
 * enable_read_flag_mask; toLong treats empty or unparseable text as 0. The three IMsg checks fetch
 * the string from the message's extra-info map under extraKey. Each tests one fixed bit and
 * returns false when anything is absent or fails.
 */
package com.alibaba.mobileim.channel.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class MsgFeatureUtil {

	private static final String TAG = "MsgFeatureUtil";

	public static final String extraKey = "msg_feature";
	///////////////////////以下定义MsgFeature信息//////////////////////////
	/*
	 * 消息已读、已回执标记
	 */
	public static long enable_read_flag_mask = 1;

	static {
		ReportUtil.addClassCallTime(1788614963);
	}

	/**
	 * 这个消息是否真正被阅读
     */
	public static boolean isMsgRealReadedFeatureEnable(String featureExtra) {
		long valueLong = toLong(featureExtra);
		// Every bit of the mask must be set: with the mask at 1, "5" gives 5 & 1 = 1 and true,
		// while "4" or "abc" give false.
		return (valueLong & enable_read_flag_mask) == enable_read_flag_mask;
	}

	/**
	 * Returns the new value without storing it anywhere: "6" gives 6 | 1 = 7, and bad input starts
	 * from 0, giving 1.
	 */
	public static long addMsgRealReadedFeature(String featureExtra) {
		long valueLong = toLong(featureExtra);
		return addFeature(valueLong, enable_read_flag_mask);
	}

	private static long toLong(String featureExtra) {
		if (TextUtils.isEmpty(featureExtra)) {
			return 0;
		}
		try {
			return Long.valueOf(featureExtra);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

    /*
     * 这个消息是否应该免打扰（msg_feature 的 0x20 位）
     */
    public static boolean isNoRemindMsg(IMsg imsg){
        // The map is read outside the try, so a null imsg throws instead of returning false.
        Map<String, String> map = imsg.getMsgExInfo();
        boolean ret_noreminded = false;
        try{
            if (null != map) {
                String sFeature = map.get(extraKey);
                if (!TextUtils.isEmpty(sFeature)) {
                    // "48" is 0x30, which has the 0x20 bit; a parse error is caught and logged,
                    // leaving false.
                    long value = Long.parseLong(sFeature);
                    if ((value & 0x20L) != 0) {
                        ret_noreminded = true;
                    }
                }
            }
        }catch(Throwable e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        return ret_noreminded;
    }

    /*
    * msg_feature 是否带有 0x10 标记
    */
    public static boolean isNoLastRct(IMsg imsg){
        Map<String, String> map = imsg.getMsgExInfo();
        boolean ret_nolastrct = false;
        try{
            if (null != map) {
                String sFeature = map.get(extraKey);
                if (!TextUtils.isEmpty(sFeature)) {
                    long value = Long.parseLong(sFeature);
                    if ((value & 0x10L) != 0) {
                        ret_nolastrct = true;
                    }
                }
            }
        }catch(Throwable e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        return ret_nolastrct;
    }

    /*
    * msg_feature 是否带有 0x8 标记
    */
    public static boolean isNoRead(IMsg imsg){
        Map<String, String> map = imsg.getMsgExInfo();
        boolean ret_noread = false;
        try{
            if (null != map) {
                String sFeature = map.get(extraKey);
                if (!TextUtils.isEmpty(sFeature)) {
                    long value = Long.parseLong(sFeature);
                    // "24" (0x18) passes this test, while "16" does not.
                    if ((value & 0x8L) != 0) {
                        ret_noread = true;
                    }
                }
            }
        }catch(Throwable e){
            WxLog.e(TAG, e.getMessage(), e);
        }
        return ret_noread;
    }

	private static long addFeature(long value, long feature) {
		value |= feature;
		return value;
	}
}
