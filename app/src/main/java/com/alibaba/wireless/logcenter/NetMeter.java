/*
 * Reports how many bytes a process's view of wlan0 or rmnet0 moved since the previous call, as
 * megabytes over elapsed seconds. getNetMeter keeps the last timestamp and the last byte count per
 * interface in static fields shared by all callers. So the first call only records a baseline and
 * returns "0.00MB / 0s", and later calls return differences. getNetFlow supplies the raw
 * received-plus-transmitted totals from /proc/<pid>/net/dev.
 */
package com.alibaba.wireless.logcenter;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Util for measuring network flow.
 */

public class NetMeter {
    private static final String TAG = "NetMeter";
    private static final String NET_WIFI = "wlan0";
    private static final String NET_MOBILE = "rmnet0";

    /**
     * 0 means "no sample yet"; a counter that really reads 0 is treated the same and only becomes
     * the new baseline.
     */
    private static long mLastTimestamp = 0;
    private static long mWifiBytes = 0;
    private static long mMobileBytes= 0;

    public static String bytes2StrMB(long bytes) {
        DecimalFormat df = new DecimalFormat("#0.00");

        // Divides by 1024 twice and keeps two decimals: 1572864 bytes gives "1.50MB".
        return df.format(1.0f * bytes / 1024.0f / 1024.0f) + "MB";
    }

    public static String getNetMeter(int pid, String netType) {
        long curTimestamp = System.currentTimeMillis();
        long timeGap = 0;
        long netFlowGap = 0;

        if (0 == mLastTimestamp) {
            mLastTimestamp = curTimestamp;
        } else {
            timeGap = curTimestamp - mLastTimestamp;
            mLastTimestamp = curTimestamp;
        }

        if (netType.equals("wifi")) {
            long netFlow = getNetFlow(pid, NET_WIFI);
            if (0 == mWifiBytes) {
                mWifiBytes = netFlow;
            } else {
                netFlowGap = netFlow - mWifiBytes;
                mWifiBytes = netFlow;
            }
        } else if (!netType.equals("none")) {
            long netFlow = getNetFlow(pid, NET_MOBILE);
            if (0 == mMobileBytes) {
                mMobileBytes = netFlow;
            } else {
                netFlowGap = netFlow - mMobileBytes;
                mMobileBytes = netFlow;
            }
        }

        // Integer division truncates the seconds, so a gap of 2999 ms prints as "2s".
        return bytes2StrMB(netFlowGap) + " / " + timeGap / 1000 + "s";
    }

    /**
     * Returns received plus transmitted bytes for the named interface. It returns 0 for a negative
     * pid, an interface other than the two constants, or a missing line, and -1 when the file
     * can't be opened.
     */
    public static long getNetFlow(int pid, String wifi) {
        long netFlow = 0;
        FileReader netDevFile;
        BufferedReader reader;
        String line;

        String file = "/proc/" + pid + "/net/dev";
        if(!(pid >= 0 && wifi != null && (wifi.equals(NET_WIFI) || wifi.equals(NET_MOBILE)))) {
            if (Global.isDebug()) {
                Log.e(TAG, "parameter invalid");
            }
            return 0;
        }

        try
        {
            netDevFile = new FileReader(file);
        }
        catch(FileNotFoundException e)
        {
            if (Global.isDebug()) {
                Log.w(TAG, "FileNotFoundException, " + file);
            }
            return -1;
        }

        reader = new BufferedReader(netDevFile, 500);

        try
        {
            while (((line = reader.readLine()) != null)) {
                line = line.trim();
                if (line.startsWith(wifi)) {
                    // result[1] is received bytes, result[9] is transmitted bytes
                    String[] result = line.split("\\s+");

                    netFlow = Long.valueOf(result[1]) + Long.valueOf(result[9]);
                    break;

                }
            }

        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // Closing happens in its own try, after the read loop, so the reader is closed even
            // when parsing or reading failed; netFlow then keeps whatever it held, often 0.
            reader.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return netFlow;
    }
}
