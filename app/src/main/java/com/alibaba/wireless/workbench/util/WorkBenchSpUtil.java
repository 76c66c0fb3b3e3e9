/*
 * Stores workbench values in one private SharedPreferences file. The close time and start count
 * are keyed by the current user ID prefixed to a fixed key, so each account keeps its own copy,
 * while the app-list update time, permission status and first-load flag are shared by all users.
 * Each getter opens the file afresh and returns a default when the key is absent.
 */
package com.alibaba.wireless.workbench.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

/**
 * 工作台的sharepreference临时存储方案
 */
public class WorkBenchSpUtil {
    private static final String PREFS_NAME = "order_settings";
    private static final String KEY_CLOSE_TIME = "close_time";
    private static final String KEY_START_TIME = "start_time";

    /**
     * app列表更新时间
     */
    private static final String KEY_APP_UPDATE_TIME = "app_list_update_time";
    private static final String KEY_APP_LIST_PERMISSION_STATUS = "app_list_status";
    private static final String KEY_APP_UPDATE_IS_FIRST = "app_list_update_is_first";

    /**
     * 最近退出时间
     */
    public static void save() {
        SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        long time = System.currentTimeMillis();
        //以用户ID来区分
        editor.putLong(AliMemberHelper.getService().getUserId() + KEY_CLOSE_TIME, time);
        // apply() writes to disk asynchronously; the in-memory value is visible to getTime() at
        // once.
        editor.apply();
    }


    public static long getTime() {
        // Returns -1 when this user has never saved a close time.
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(AliMemberHelper.getService().getUserId() + KEY_CLOSE_TIME, -1);
    }

    /**
     * 工作台app列表最近更新时间
     */
    public static void saveLastAppListUpdateTime() {
        SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        long time = System.currentTimeMillis();
        editor.putLong(KEY_APP_UPDATE_TIME, time);
        editor.apply();
    }

    public static long getLastAppListUpdateTime() {
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_APP_UPDATE_TIME, -1);
    }

    public static void saveWorkbenchStartCount(int count) {
        SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        //以用户ID来区分
        editor.putInt(AliMemberHelper.getService().getUserId() + KEY_START_TIME, count);
        editor.apply();
    }


    public static int getWorkbenchStartCount() {
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(AliMemberHelper.getService().getUserId() + KEY_START_TIME, 0);
    }

    /**
     * app列表更新权限
     */
    public static void saveAppListPermissionStatus(int status) {
        SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_APP_LIST_PERMISSION_STATUS, status);
        editor.apply();
    }

    public static int getAppListPermissionStatus() {
        // Returns 0 when no status has been saved.
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_APP_LIST_PERMISSION_STATUS, 0);
    }

    /**
     * 是否第一次加载app列表
     */
    public static void saveIsFirstAppListPermission(boolean isFirst) {
        SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_APP_UPDATE_IS_FIRST, isFirst);
        editor.apply();
    }

    public static Boolean isFirstGetAppListPermission() {
        // Defaults to true, so a read before any save reports a first load.
        return AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_APP_UPDATE_IS_FIRST, true);
    }


    /**
     * 清空
     */
    public static void clear() {
        SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        // Removes every key in the file, the per-user entries of all accounts as well as the
        // shared ones, and commit() writes synchronously before returning.
        editor.commit();
    }
}
