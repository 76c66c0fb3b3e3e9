/*
 * Reads feature switches and one tuning value from remote configuration and turns the strings into
 * booleans or a long, falling back to built-in defaults. disableExpressionRoam, the file-message
 * and download-check switches, and getExpressionRoamMinSkip read ConfigManager's config center
 * (downgrade or business config). disableTaoBaoSyriBexMessage and enableChatMenu read the
 * "mpm_business_switch" group of RemoteConfig.
 */
package com.taobao.message.datasdk.ext.wx.config;

import android.taobao.zenlarex.util.RemoteConfig;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;

public class ConfigUtils {

    /**
     * True only for "1", compared ignoring case. Every other value, including the "0" default,
     * yields false.
     */
    public static boolean disableExpressionRoam(String identify) {
        String value = ConfigManager.getInstance().getConfigCenter().getDownGradeConfig("disable_expression_roam", "0");
        if ("1".equalsIgnoreCase(value)) {
            return true;
        }
        return "0".equalsIgnoreCase(value) ? false : false;
    }

    /**
     * Same rule as disableExpressionRoam: only "1" enables it, and the default is "0".
     */
    public static boolean enableFileMsgBackupPlan1(String identify) {
        String value = ConfigManager.getInstance().getConfigCenter().getDownGradeConfig("enable_android_filemsg_backup_plan_1", "0");
        if ("1".equalsIgnoreCase(value)) {
            return true;
        }
        return "0".equalsIgnoreCase(value) ? false : false;
    }

    public static boolean enableFileMsgBackupPlan2(String identify) {
        String value = ConfigManager.getInstance().getConfigCenter().getDownGradeConfig("enable_android_filemsg_backup_plan_2", "0");
        if ("1".equalsIgnoreCase(value)) {
            return true;
        }
        return "0".equalsIgnoreCase(value) ? false : false;
    }

    /**
     * This switch works the other way round: the default is "1" and only "0" (any case) turns it
     * off. An unrecognised value such as "yes" leaves it on.
     */
    public static boolean enableFileDownLoadSafetyCheck(String identify) {
        String value = ConfigManager.getInstance().getConfigCenter().getDownGradeConfig("enable_filedownload_safety_check", "1");
        if ("1".equalsIgnoreCase(value)) {
            return true;
        }
        return "0".equalsIgnoreCase(value) ? false : true;
    }

    /**
     * TextUtils.equals needs an exact "1", so a padded value such as " 1" reads as false.
     */
    public static boolean disableTaoBaoSyriBexMessage(String indentify) {
        String disable = RemoteConfig.getConfig("mpm_business_switch", "disable_dynamic_card", "0");
        return TextUtils.equals("1", disable);
    }

    /**
     * Enabled by default; any configured value other than exactly "1" disables it.
     */
    public static boolean enableChatMenu(String indentify) {
        String disable = RemoteConfig.getConfig("mpm_business_switch", "enable_chatmenu", "1");
        return TextUtils.equals("1", disable);
    }

    /**
     * Returns 60000 when the value is empty or not all digits; a sign or a decimal point fails
     * isDigitsOnly. The catch covers digit strings too long for a long, such as
     * "99999999999999999999", which Long.valueOf rejects.
     */
    public static long getExpressionRoamMinSkip(String identify) {
        String value = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("expression_roam_timegap", "");
        long DEFAULT_EXPRESSION_ROAM_MIN_SKIP = 60000L;
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return DEFAULT_EXPRESSION_ROAM_MIN_SKIP;
        }
        try {
            return Long.valueOf(value);
        } catch (Throwable throwable) {
            return DEFAULT_EXPRESSION_ROAM_MIN_SKIP;
        }
    }
}
