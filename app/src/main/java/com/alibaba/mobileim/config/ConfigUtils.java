/*
 * Turns single config values into feature switches and one time interval, each read with
 * ConfigManager.getConfig from a fixed file and key. A value of "1", in any case, turns a switch
 * on, and each method supplies its own default when the value is missing. getConfig returns null
 * for files whose prefix does not match the current app, so the "tb_" and "qn_" switches take
 * effect only in the matching app.
 */
package com.alibaba.mobileim.config;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConfigUtils {

	static {
		ReportUtil.addClassCallTime(1787684042);
	}
	
	public static boolean enableSpecialUrl2Drawer(String lid){
		// Below API 17 the result is false without reading the config.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
			return false;
		}
		String value = ConfigManager.getConfig(lid, "im_common", "enable_drawer");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}
	
	public static boolean disableTaoBaoSyriBexMessage(String lid){
		// Read from a "tb" file, so it is null, and the result false, unless the app id maps to
		// "tb".
		String value = ConfigManager.getConfig(lid, "tb_common", "disable_dynamic_card");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		if(IMChannel.DEBUG){
		}
		return false;
	}
	
	public static boolean enableSyriBexMessage(String lid){
		String value = ConfigManager.getConfig(lid, "im_common", "enable_dynamic_card");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		// A debug build turns this on even when the value is "0".
		if(IMChannel.DEBUG){
			return true;
		}
		return false;
	}
	
	public static boolean disableTaoBaoEditPhoto(String lid){
		String value = ConfigManager.getConfig(lid, "tb_common", "disable_taobao_edit_photo");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}
	
	public static boolean enableVideoSizeLimitInQianiu(String lid){
		// Read from a "qn" file, so only an app id that maps to "qn" can enable it.
		String value = ConfigManager.getConfig(lid, "qn_common", "enable_video_size_limit");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}

	public static boolean enableChatMenu(String lid){
		// Defaults to on: only "0" disables it, while null or any other value leaves it on.
		String value = ConfigManager.getConfig(lid, "im_common", "enable_chatmenu");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		if("0".equalsIgnoreCase(value)){
			return false;
		}
		return true;
	}

	public static boolean enableFileDownLoadSafetyCheck(String lid){
		// Same rule as enableChatMenu: on unless the value is "0".
		String value = ConfigManager.getConfig(lid, "im_common", "enable_filedownload_safety_check");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		if("0".equalsIgnoreCase(value)){
			return false;
		}
		return true;
	}

	/**
	 * 是否启用文件消息旧后台获取备份方案，默认关闭
     */
	public static boolean enableFileMsgBackupPlan1(String lid){
		// Off unless the value is "1"; the "0" branch gives the same result as falling through.
		String value = ConfigManager.getConfig(lid, "im_common", "enable_android_filemsg_backup_plan_1");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		if("0".equalsIgnoreCase(value)){
			return false;
		}
		return false;
	}

	/**
	 * 是否启用文件消息单机版接口获取文件备份方案，默认关闭
     */
	public static boolean enableFileMsgBackupPlan2(String lid){
		// Off unless the value is "1", as in plan 1.
		String value = ConfigManager.getConfig(lid, "im_common", "enable_android_filemsg_backup_plan_2");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		if("0".equalsIgnoreCase(value)){
			return false;
		}
		return false;
	}
	
	public static boolean disableExpressionRoam(String lid){
		// Off unless the value is "1".
		String value = ConfigManager.getConfig(lid, "im_common", "disable_expression_roam");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		if("0".equalsIgnoreCase(value)){
			return false;
		}
		return false;
	}

	/**
	 * 读取表情漫游检测间隔，默认时间60s
     */
	public static long getExpressionRoamMinSkip(String lid){
		// Only an all-digit value replaces the 60000 ms default, and a value too large for a long
		// keeps the default.
		String minSkip = ConfigManager.getConfig(lid, "im_common", "expression_roam_timegap");
		long time = 60000;
		if(!TextUtils.isEmpty(minSkip)&& TextUtils.isDigitsOnly(minSkip)){
			try {
				// The number is used as milliseconds unchanged, so "30" gives 30 ms, not 30 s.
				time = Long.valueOf(minSkip).longValue();
			} catch (Throwable e) {
			}
		}
		return time;
	}


}
