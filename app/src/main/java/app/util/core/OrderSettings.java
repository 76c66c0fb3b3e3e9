/*
 * Reads and writes workbench settings kept in the private SharedPreferences file "order_settings":
 * a close timestamp, a start time, an app-list update time, first-update flag and status, a cyber
 * v2 switch, and integer options under caller-given keys. Close and start time keys carry the
 * current user id as prefix, so each account keeps its own value; all other keys are shared by
 * every account. Writers use apply(), so later reads see the change at once while disk writing
 * happens in the background; clear() uses commit(). Each method first offers its call to the
 * static $surgeonFlag hook.
 */
package app.util.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;

/**
 * 工作台默认配置
 */
public final class OrderSettings {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 设置关闭时间
     */
    public static void setCloseTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);

            return;
        }
        SharedPreferences prefs = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // The stored value is epoch milliseconds; for a user id of 123 the key becomes
        // "123close_time".
        long l = System.currentTimeMillis();
        edit.putLong(MemberServiceHolder.getInstance().getUserId() + "close_time", l);
        edit.apply();
    }

    /**
     * 获取关闭时间
     *
     * @return
     */
    public static long getCloseTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        SharedPreferences prefs = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        // -1 means no close time was stored for this user id, for example after clear() or when
        // another account is signed in.
        return prefs.getLong(MemberServiceHolder.getInstance().getUserId() + "close_time", -1L);
    }

    /**
     * 更换 App List 更新成功的时间
     */
    public static void setAppListUpdateTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);

            return;
        }
        SharedPreferences localSharedPreferences = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = localSharedPreferences.edit();
        // Unlike the close time, this key has no user prefix, so one timestamp serves every
        // account.
        editor.putLong("app_list_update_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 获取 App List 更新成功的时间
     *
     * @return
     */
    public static long getAppListUpdateTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Long) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        // Returns -1 until setAppListUpdateTime has run once.
        return AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE).getLong("app_list_update_time", -1L);
    }

    /**
     * 是否是第一次更新 AppList
     *
     * @return
     */
    public static Boolean isAppListUpdateFirst() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[0]);
        }
        // Defaults to true, so a fresh or cleared file reports a first update until
        // markAppListUpdated writes false.
        return AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE).getBoolean("app_list_update_is_first", true);
    }

    /**
     * app 是否更新成功后，标记已经成功更新过
     */
    public static void markAppListUpdated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{Boolean.FALSE});
            return;
        }
        SharedPreferences localSharedPreferences = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = localSharedPreferences.edit();
        // Only false is written here; within this class the flag goes back to true only when
        // clear() removes the key.
        editor.putBoolean("app_list_update_is_first", false);
        editor.apply();
    }

    /**
     * 获取AppListStatus
     *
     * @return
     */
    public static int getAppListStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        // 0 is returned when no status has been stored.
        return AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE).getInt("app_list_status", 0);
    }

    /**
     * 设置AppListStatus
     *
     * @param status
     */
    public static void setAppListStatus(int status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{status});

            return;
        }
        SharedPreferences localSharedPreferences = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = localSharedPreferences.edit();
        editor.putInt("app_list_status", status);
        editor.apply();
    }

    /**
     * 获取起始时间
     *
     * @return
     */
    public static int getStartTime() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        SharedPreferences prefs = AppUtil.getApplication().getSharedPreferences(
                "order_settings", Context.MODE_PRIVATE);
        // Stored per user as "<userId>start_time"; 0 when never set for this account.
        return prefs.getInt(MemberServiceHolder.getInstance().getUserId() + "start_time", 0);
    }

    /**
     * 设置起始时间
     */
    public static void setStartTime(int startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{startTime});

            return;
        }
        SharedPreferences prefs = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(MemberServiceHolder.getInstance().getUserId() + "start_time", startTime);
        edit.apply();
    }

    /**
     * 获取选项类的数值
     *
     * @return
     */
    public static int getInt2(String key) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{key, 0});
        }
        // Shares the order_settings file with the fixed keys above, so a caller key such as
        // "app_list_status" reads that same value; 0 when absent.
        SharedPreferences orderSettings = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);

        return orderSettings.getInt(key, 0);
    }

    /**
     * 设置选项类的数值
     */
    public static void setInt(int value, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{key, value});
            return;
        }
        SharedPreferences orderSettings = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = orderSettings.edit();
        // Any key is accepted, so passing a key this class already uses, e.g. "app_list_status",
        // overwrites that setting.
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * 清除工作台默认配置
     */
    public static void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[0]);
            return;
        }
        SharedPreferences localSharedPreferences = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        // Removes every key in the file, including other accounts' close and start times and the
        // cyber v2 switch; commit() writes synchronously and its result is ignored.
        localEditor.clear();
        localEditor.commit();
    }

    /**
     * Key of the cyber v2 switch; it has no user prefix, so it is shared by all accounts.
     */
    private static final String WORKBENCH_CYBER_V2_ENABLED = "workbench_cyber_v2_enable";
    /**
     * 是否已存在 cyber v2 开关配置
     */
    public static boolean hasCyberV2Setting() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{WORKBENCH_CYBER_V2_ENABLED})).booleanValue();
        }
        // contains() tells "never set" apart from an explicit false, which isCyberV2Enabled
        // cannot, since it returns false in both cases.
        return AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE).contains(WORKBENCH_CYBER_V2_ENABLED);
    }

    public static boolean isCyberV2Enabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{WORKBENCH_CYBER_V2_ENABLED, Boolean.FALSE})).booleanValue();
        }
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE);

        // Defaults to false when the switch has never been written.
        return preferences.getBoolean(WORKBENCH_CYBER_V2_ENABLED, false);
    }

    public static void setCyberV2Enabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{WORKBENCH_CYBER_V2_ENABLED, Boolean.valueOf(enabled)});
            return;
        }
        final SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences("order_settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(WORKBENCH_CYBER_V2_ENABLED, enabled);
        editor.apply();
    }
}
