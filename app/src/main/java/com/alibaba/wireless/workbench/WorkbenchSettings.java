/*
 * Stores workbench preferences in the SharedPreferences file "alibaba_workbench_settings_utils".
 * Every typed getter and setter funnels into readInt/readString or writeInt/writeString. Many keys
 * append the member id from getAccountKey, so each account on a device keeps its own flags. The
 * row count, multi-account tip, tip image and role keys carry no id and are shared by all
 * accounts. Boolean flags are stored as the int 1 or 0. The read and write helpers catch any
 * Throwable and print it; reads then fall back to a default.
 */
package com.alibaba.wireless.workbench;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConfigHelper2;

public final class WorkbenchSettings {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns defaultValue when the key is absent, or when getting the application or its
     * preferences throws.
     */
    public static int readInt(String key, int defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Number) surgeon.surgeon$dispatch("3", new Object[]{key, Integer.valueOf(defaultValue)})).intValue();
        }
        try {
            return AppUtil.getApplication().getSharedPreferences("alibaba_workbench_settings_utils", Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Whether the workbench starts the account sync after a login, as the remote workbench config
     * says; off until it says "true".
     */
    public static boolean isAccountSyncEnabled() {
        // Comparing from the "true" constant makes a null config value read as off.
        return "true".equals(ConfigHelper2.getInstance().getConfig("workbench_cyber_v2", "workbench_account_sync_enable", "false"));
    }

    public static String getAccountKey() {
        ISurgeon surgeon = $surgeonFlag;
        // The member id is the suffix that separates per-account keys. String concatenation turns
        // a null id into the suffix "null". Example: for member id 123, getFirstScreen reads
        // "FirstScreen_123".
        return InstrumentAPI.support(surgeon, "11") ? (String) surgeon.surgeon$dispatch("11", new Object[0]) : UserInfoManager.getInstance().getMemberId();
    }

    public static String getDefaultRole() {
        ISurgeon surgeon = $surgeonFlag;
        // Fixed fallback role; it does not read storage.
        return InstrumentAPI.support(surgeon, "8") ? (String) surgeon.surgeon$dispatch("8", new Object[0]) : "buyer";
    }

    /** The role saveRole stored last (null when none). */
    public static String getRole() {
        return readString("WorkbenchRole");
    }

    /** The tab this member opens on (0, 2, 4 or 6); -1 when none was chosen. */
    public static int getFirstScreen() {
        return readInt("FirstScreen_" + getAccountKey(), -1);
    }

    public static void setFirstScreen(int index) {
        writeInt("FirstScreen_" + getAccountKey(), index);
    }

    /** Whether the first-screen choice is still to be offered: "false" once chosen, null before. */
    public static String getFirstScreenShow() {
        return readString("FirstScreenShow_" + getAccountKey());
    }

    public static void putFirstScreenShow(String show) {
        writeString("FirstScreenShow_" + getAccountKey(), show);
    }

    public static String getPowerfulSellerTipImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[0]);
        }
        // Read from a key without the member id, so the image is the same for every account.
        return readString("PowerfulSellerTipImg");
    }

    public static int getToolsNew(String toolKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Number) surgeon.surgeon$dispatch("13", new Object[]{toolKey})).intValue();
        }
        // The tool key and member id are joined with no separator: tool "scan" for member 123
        // reads "ToolsNew_scan123". A value of -1 means the key was never set.
        return readInt("ToolsNew_" + toolKey + getAccountKey(), -1);
    }

    public static int getToolsRowNums() {
        ISurgeon surgeon = $surgeonFlag;
        // Defaults to 2, the same floor setToolsRowNums applies when storing.
        return InstrumentAPI.support(surgeon, "6") ? ((Number) surgeon.surgeon$dispatch("6", new Object[0])).intValue() : readInt("ToolsRowNums", 2);
    }

    public static boolean isMultiAccountTip() {
        ISurgeon surgeon = $surgeonFlag;
        // Shared across accounts; reads true (stored 1) until clearMultiAccountTip writes 0.
        return InstrumentAPI.support(surgeon, "14") ? ((Boolean) surgeon.surgeon$dispatch("14", new Object[0])).booleanValue() : readInt("MultiAccountTip", 1) == 1;
    }

    public static boolean isPowerfulSeller() {
        ISurgeon surgeon = $surgeonFlag;
        // Per account; true only after markPowerfulSeller writes 1, and false by default or after
        // clearPowerfulSeller.
        return InstrumentAPI.support(surgeon, "20") ? ((Boolean) surgeon.surgeon$dispatch("20", new Object[0])).booleanValue() : readInt("PowerfulSeller_" + getAccountKey(), 0) == 1;
    }

    public static boolean isPowerfulSellerTip() {
        ISurgeon surgeon = $surgeonFlag;
        // Per account and on by default (1) until clearPowerfulSellerTip writes 0.
        return InstrumentAPI.support(surgeon, "16") ? ((Boolean) surgeon.surgeon$dispatch("16", new Object[0])).booleanValue() : readInt("PowerfulSellerTip_" + getAccountKey(), 1) == 1;
    }

    public static boolean isWorkbenchLoginedSeller() {
        ISurgeon surgeon = $surgeonFlag;
        // Per account; markLoginedSeller sets it to 1, and nothing in this class writes it back to
        // 0.
        return InstrumentAPI.support(surgeon, "10") ? ((Boolean) surgeon.surgeon$dispatch("10", new Object[0])).booleanValue() : readInt("WorkbenchLoginedSeller_" + getAccountKey(), 0) == 1;
    }

    private static String readString(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{key});
        }
        try {
            // An absent key gives null, but a thrown error gives "" instead.
            return AppUtil.getApplication().getSharedPreferences("alibaba_workbench_settings_utils", Context.MODE_PRIVATE).getString(key, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void saveRole(String role) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{role});
        } else if (TextUtils.isEmpty(getAccountKey())) {
        } else {
            writeString("WorkbenchRole", role);
        }
    }

    public static void writeInt(String key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{key, Integer.valueOf(value)});
            return;
        }
        try {
            // apply makes the new value visible to later reads in this process at once, while the
            // disk write happens in the background.
            SharedPreferences.Editor edit = AppUtil.getApplication().getSharedPreferences("alibaba_workbench_settings_utils", Context.MODE_PRIVATE).edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void writeString(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{key, value});
            return;
        }
        try {
            // Same steps as writeInt for a String. Passing null as the value removes the key, as
            // SharedPreferences.Editor.putString does.
            SharedPreferences.Editor edit = AppUtil.getApplication().getSharedPreferences("alibaba_workbench_settings_utils", Context.MODE_PRIVATE).edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void clearMultiAccountTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[0]);
        } else {
            writeInt("MultiAccountTip", 0);
        }
    }

    public static void clearPowerfulSeller() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[0]);
        } else {
            // Writes 0 for the current member's key only; other accounts' flags stay as they are.
            writeInt("PowerfulSeller_" + getAccountKey(), 0);
        }
    }

    public static void clearPowerfulSellerTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[0]);
        } else {
            writeInt("PowerfulSellerTip_" + getAccountKey(), 0);
        }
    }

    public static void markLoginedSeller() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[0]);
        } else {
            // Uses the same per-account key that isWorkbenchLoginedSeller reads.
            writeInt("WorkbenchLoginedSeller_" + getAccountKey(), 1);
        }
    }

    public static void markPowerfulSeller() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[0]);
        } else {
            writeInt("PowerfulSeller_" + getAccountKey(), 1);
        }
    }

    public static void setPowerfulSellerTipImg(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{imageUrl});
        } else {
            writeString("PowerfulSellerTipImg", imageUrl);
        }
    }

    public static void setToolsNew(int value, String toolKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{toolKey, Integer.valueOf(value)});
        } else {
            // Builds the same joined key as getToolsNew, so a value set here is read back there
            // for the same tool and member.
            writeInt("ToolsNew_" + toolKey + getAccountKey(), value);
        }
    }

    public static void setToolsRowNums(int rowNums) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{Integer.valueOf(rowNums)});
            return;
        }
        // At least two rows are stored.
        if (rowNums < 2) {
            // Example: 0 or 1 is stored as 2, while 3 stays 3.
            rowNums = 2;
        }
        writeInt("ToolsRowNums", rowNums);
    }
}
