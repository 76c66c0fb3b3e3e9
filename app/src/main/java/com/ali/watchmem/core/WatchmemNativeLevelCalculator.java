/*
 * Estimates reclaimable system memory from /proc/zoneinfo and maps it to a memory level, relative
 * to a system low-memory value read once when the calculator is built. calculateLevel gets the
 * estimate through left(), which reads the file again on every call, and uses the time since its
 * previous call to raise quick repeats. A failed read yields 0, which calculateLevel reports as
 * NORMAL.
 */
package com.ali.watchmem.core;

import android.text.TextUtils;

import com.ali.watchmem.core.lowmem.LowMemoryCalculatorProxy;
import com.ali.watchmem.logger.WatchmemLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class WatchmemNativeLevelCalculator implements IWatchmemLevelCalculator{


    /**
     * Starts at -1, so the first interval is about the current epoch time and the quick-repeat
     * branch cannot fire on the first call.
     */
    private long mLastCalculateTime = -1;
    private final long mMinMem = LowMemoryCalculatorProxy.instance().getSystemLowMemoryValue();

    @Override
    public WatchmemLevel calculateLevel() {

        long time = System.currentTimeMillis();
        long lastTime = mLastCalculateTime;
        mLastCalculateTime = time;

        try {
            long left = left();
            long interval = time - lastTime;
            WatchmemLogger.i("WatchmemNativeLevelCalculator", "Native Memory: interval:" + interval + " left:" + left + " " + left / 1024 / 1024);
            // For example, with mMinMem at 100 MiB: 50 MiB or less gives NORMAL, under 110 MiB
            // CRITICAL, under 120 MiB DANGEROUS (CRITICAL if the previous call was under 20 ms
            // ago), under 150 MiB HIGH, and anything more NORMAL.
            if (left <= 0 || left <= mMinMem / 2) {
                // Implausibly low readings are treated as normal.
                return WatchmemLevel.NORMAL;
            } else if (left < mMinMem + 10 * 1024 * 1024) {
                return WatchmemLevel.CRITICAL;
            } else if (left < mMinMem + 20 * 1024 * 1024 && interval < 20) {
                return WatchmemLevel.CRITICAL;
            } else if (left < mMinMem + 20 * 1024 * 1024) {
                return WatchmemLevel.DANGEROUS;
            } else if (left < mMinMem + 50 * 1024 * 1024) {
                return WatchmemLevel.HIGH;
            }

            return WatchmemLevel.NORMAL;
        } catch (OutOfMemoryError oom) {
            return WatchmemLevel.CRITICAL;
        }
    }

    @Override
    public long getFreeMemoryByte() {
        long left = left();
        // Bytes above the CRITICAL bound of mMinMem plus 10 MiB; the result is negative below that
        // bound, and after a failed read it equals minus the bound.
        return left - mMinMem - 10 * 1024 * 1024;
    }


    private long getCurrentHeap2() {

        BufferedReader bufferedReader = null;
        // Stays 0 unless the whole file is read and parsed, since any exception skips the
        // assignment below.
        long result = 0;
        try {

            File file = new File("/proc/zoneinfo");
            bufferedReader = new BufferedReader(new FileReader(file));

            String line;
            long high = 0;
            long zoneFree = 0;
            long zoneFilePages = 0;
            long zoneSharePages = 0;
            long zoneUnevictablePages = 0;
            long zoneProtection = 0;
            String[] parts;

            // Counters are summed across every zone in the file, and each value must parse as a
            // long, or the NumberFormatException ends parsing with a result of 0.
            while ((line = bufferedReader.readLine()) != null) {

                // Lines are split on single spaces, so leading indentation gives empty tokens that
                // getStrings moves past.
                parts = getStrings(line.split(" "));

                if (parts.length < 2) {
                    continue;
                }

                String flag = parts[0];
                String value = parts[1];

                if ("nr_free_pages".equals(flag)) {
                    // free
                    zoneFree += Long.valueOf(value.trim());
                } else if ("nr_file_pages".equals(flag)) {
                    zoneFilePages += Long.valueOf(value.trim());
                } else if ("high".equals(flag)) {
                    high += Long.valueOf(value.trim());
                } else if ("nr_shmem".equals(flag)) {
                    zoneSharePages += Long.valueOf(value.trim());
                } else if ("protection:".equals(flag)) {

                    // The values follow the colon, as in " (0, 1024, 2048)", and each zone adds
                    // only its largest entry, here 2048.
                    String[] zoneprotections = line.split(":");

                    if (zoneprotections.length >= 2) {
                        String protectionStr = zoneprotections[1];
                        zoneProtection += zoneinfoParseProtection(protectionStr);
                    }

                } else if ("nr_unevictable".equals(flag)) {
                    zoneUnevictablePages += Long.valueOf(value.trim());
                }

            }

            // Pages free above the high watermark plus the largest protection, summed over zones;
            // this can be negative.
            long min = zoneFree - (high + zoneProtection);

            // File-backed pages minus shared-memory and unevictable pages.
            long activeAndInactive = zoneFilePages - (zoneSharePages + zoneUnevictablePages);

            // The larger estimate is turned into bytes, assuming 4 KiB pages: 25600 pages gives
            // 104857600 bytes.
            result = Math.max(min * 4 * 1024, activeAndInactive * 4 * 1024);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;

    }

    private long left() {
        return getCurrentHeap2();
    }

    /**
     * Compacts non-empty tokens to the front without shortening the array: ["", "", "high", "42"]
     * becomes ["high", "42", "high", "42"]. parts[0] and parts[1] are then the first two real
     * tokens, but the caller's length check still counts the empty ones.
     */
    private String[] getStrings(String[] strings) {
        int notNullNum = 0;
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                strings[notNullNum++] = string;
            }
        }

        return strings;
    }

    private long zoneinfoParseProtection(String zoneProtection) {

        // Drops everything up to the first '(' and also drops the last character, which is
        // expected to be ')'; with no '(' the string is split as it stands.
        for (int i = 0; i < zoneProtection.length(); i++) {
            char indexChar = zoneProtection.charAt(i);
            if (indexChar == '(') {
                zoneProtection = zoneProtection.substring(i + 1, zoneProtection.length() - 1);
                break;
            }
        }

        long result = 0;
        String[] protections = zoneProtection.split(", ");

        for (String protection : protections) {
            // A token that is not a number throws NumberFormatException, which getCurrentHeap2
            // catches, so the whole read gives 0.
            long p = Long.valueOf(protection.trim());
            if (p > result) {
                result = p;
            }
        }

        return result;
    }
}
