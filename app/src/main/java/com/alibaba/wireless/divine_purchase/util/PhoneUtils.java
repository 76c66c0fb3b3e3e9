/*
 * Static helpers that read device facts and keep a few UI flags. Hardware queries read Linux proc
 * and sysfs files and fall back to fixed or runtime values when those reads fail; screen size
 * comes from DisplayUtil. The flags live in the private "global_config" SharedPreferences, and
 * each setter and getter pair shares one key. Each method first checks $surgeonFlag, and when
 * InstrumentAPI supports that method's key it returns the dispatched result instead of running its
 * own body.
 */
package com.alibaba.wireless.divine_purchase.util;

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
     * Hook read at the top of each method. When it supports the method's string key,
     * surgeon$dispatch takes the call with the arguments packed into an Object array.
     */
    private static transient ISurgeon $surgeonFlag;

    public PhoneUtils() {
    }

    /**
     * Reads only the first line of /proc/meminfo, strips the "MemTotal:" label and the "kB" unit,
     * and divides the kilobytes by 1000. For example, "MemTotal:  3903424 kB" gives 3903424 / 1000
     * = 3903.
     */
    public static int getTotalRAM() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[0])).intValue();
        }
        // Total memory in MB; falls back to 1024 when /proc/meminfo can't be read
        int ram = 1024;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            if (load != null) {
                // A first line in any other format makes parseInt throw, and the catch turns that
                // into the default. A null line from an empty file keeps the initial 1024.
                ram = Integer.parseInt(load.replace("kB", "").replace("MemTotal:", "").trim()) / 1000;
            }
        } catch (Exception e) {
            ram = 1024;
        } finally {
            // A failure to close is swallowed, so it cannot turn a good read into an exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
        }
        return ram;
    }

    /**
     * Counts the per-core entries under /sys/devices/system/cpu. On any exception it falls back to
     * the runtime's processor count.
     */
    public static int getNumCores() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[0])).intValue();
        }
        try {
            // Accepts only names made of "cpu" plus digits. So cpu0 to cpu7 count as 8, while
            // entries such as cpufreq or cpuidle are skipped. It has its own hook, keyed "1",
            // separate from the outer class's.
            class CpuFilter implements FileFilter {
                private static transient ISurgeon $surgeonFlag;

                CpuFilter() {
                }

                @Override
                public boolean accept(File pathname) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, pathname})).booleanValue();
                    } else if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // listFiles returns null when the directory can't be listed. The resulting
            // NullPointerException lands in the catch below.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * Masks screenLayout with 15, which keeps only the size bits, and treats size class 3 (large)
     * or 4 (xlarge) as a tablet. A normal phone screen is class 2 and returns false.
     */
    public static boolean isTablet(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{context})).booleanValue();
        } else if ((context.getResources().getConfiguration().screenLayout & 15) >= 3) {
            return true;
        } else {
            return false;
        }
    }

    public static int getScreen_width() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[0])).intValue();
        }
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreen_height() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[0])).intValue();
        }
        return DisplayUtil.getScreenHeight();
    }

    /**
     * Stores the flag per signed-in user, because the key is the user name with "isNewPerson"
     * appended: user "abc" writes "abcisNewPerson". If getUserName gives null, concatenation
     * yields "nullisNewPerson". apply() writes to disk asynchronously, but the getter sees the
     * value at once.
     */
    public static void setIsOpenNewPerson(boolean isOpenNewPerson) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{Boolean.valueOf(isOpenNewPerson)});
            return;
        }
        AppUtil.getApplication().getSharedPreferences("global_config", 0).edit().putBoolean(LoginStorage.getInstance().getUserName() + "isNewPerson", isOpenNewPerson).apply();
    }

    /**
     * Reads the same per-user key. A user who never had it set gets true.
     */
    public static boolean getIsOpenNewPerson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[0])).booleanValue();
        }
        return AppUtil.getApplication().getSharedPreferences("global_config", 0).getBoolean(LoginStorage.getInstance().getUserName() + "isNewPerson", true);
    }

    /**
     * Unlike the new-person flag, this key is not tied to a user name, so all accounts share it.
     */
    public static void setIsSearchInput(boolean isSearchInput) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{Boolean.valueOf(isSearchInput)});
            return;
        }
        AppUtil.getApplication().getSharedPreferences("global_config", 0).edit().putBoolean("isSearchInputOpen", isSearchInput).apply();
    }

    /**
     * Returns true until setIsSearchInput stores a value.
     */
    public static boolean getIsSearchInput() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[0])).booleanValue();
        }
        return AppUtil.getApplication().getSharedPreferences("global_config", 0).getBoolean("isSearchInputOpen", true);
    }

    public static void setSearchShowType(String showType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{showType});
            return;
        }
        AppUtil.getApplication().getSharedPreferences("global_config", 0).edit().putString("searchShowType", showType).apply();
    }

    /**
     * Returns the stored show type, or defaultType when setSearchShowType has never been called.
     */
    public static String getSearchShowType(String defaultType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{defaultType});
        }
        return AppUtil.getApplication().getSharedPreferences("global_config", 0).getString("searchShowType", defaultType);
    }
}
