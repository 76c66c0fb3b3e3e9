/*
 * Reports device facts for the search code: total memory from /proc/meminfo, the CPU core count
 * from sysfs, whether the screen is large, and the screen size through DisplayUtil. It also stores
 * three settings in the private "global_config" SharedPreferences file, each with a setter and a
 * getter. One setting is keyed by the logged-in user name and the other two are shared by all
 * users. Every method first checks the static hook and, when it supports the method's numeric id,
 * forwards the arguments and returns the hook's result instead. The memory and core readers catch
 * failures and return fallback values.
 */
package com.alibaba.wireless.search.util;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * Hook checked by the methods with ids "1" to "11"; the local CpuFilter class keeps a separate
     * hook of its own.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Reads MemTotal (kB) from the first line of /proc/meminfo and returns it divided by 1000,
     * or 1024 when it can't be read.
     */
    public static int getTotalRAM() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[0])).intValue();
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile("/proc/meminfo", "r");
            String readLine = randomAccessFile.readLine();
            if (readLine == null) {
                return 1024;
            }
            // For the line "MemTotal:  3891240 kB" both labels are stripped and the rest is
            // trimmed to "3891240", which is divided to give 3891. Text that does not parse throws
            // NumberFormatException and is caught below.
            return Integer.parseInt(readLine.replace("kB", "").replace("MemTotal:", "").trim()) / 1000;
        } catch (Exception e) {
            return 1024;
        } finally {
            // Closing in finally covers the early return and the parse failure alike. A close
            // error is ignored so it cannot replace the value being returned.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static int getNumCores() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[0])).intValue();
        }
        try {
            // Local filter that keeps only names that fully match, such as cpu0 or cpu12, so
            // sibling entries like cpufreq or cpuidle are not counted.
            class CpuFilter implements FileFilter {
                private static transient ISurgeon $surgeonFlag = null;

                CpuFilter() {
                }

                @Override // java.io.FileFilter
                public boolean accept(File file) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, file})).booleanValue();
                    } else if (Pattern.matches("cpu[0-9]+", file.getName())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // Counts entries named cpu followed by one or more digits. A null listing throws and
            // falls back to the runtime processor count.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    public static boolean isTablet(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{context})).booleanValue();
        }
        // Masks screenLayout with 15, the size bits, and treats size 3 (large) or 4 (extra-large)
        // as a tablet; small, normal and undefined sizes give false.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static int getScreen_width() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[0])).intValue();
        }
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreen_height() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[0])).intValue();
        }
        return DisplayUtil.getScreenHeight();
    }

    public static void setIsOpenNewPerson(boolean isOpen) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{Boolean.valueOf(isOpen)});
            return;
        }
        // The key is prefixed with the current user name, so user "abc" stores "abcisNewPerson"
        // and each account keeps its own flag. apply() writes to disk asynchronously.
        String userName = LoginStorage.getInstance().getUserName();
        AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putBoolean(userName + "isNewPerson", isOpen).apply();
    }

    public static boolean getIsOpenNewPerson() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[0])).booleanValue();
        }
        String userName = LoginStorage.getInstance().getUserName();
        // Falls back to true when nothing was stored for this user, so a user who never set the
        // flag reads as open.
        return AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).getBoolean(userName + "isNewPerson", true);
    }

    public static void setIsSearchInput(boolean isOpen) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{Boolean.valueOf(isOpen)});
        } else {
            // Stored under a single global key rather than per user, unlike the new-person flag.
            AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putBoolean("isSearchInputOpen", isOpen).apply();
        }
    }

    public static boolean getIsSearchInput() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[0])).booleanValue();
        }
        // Defaults to true until setIsSearchInput stores a value.
        return AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).getBoolean("isSearchInputOpen", true);
    }

    public static void setSearchShowType(String showType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{showType});
        } else {
            AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("searchShowType", showType).apply();
        }
    }

    public static String getSearchShowType(String defaultShowType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{defaultShowType});
        }
        // Returns the caller's default until setSearchShowType stores a value. Storing null
        // through putString removes the key, so the default comes back after that.
        return AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("searchShowType", defaultShowType);
    }
}
