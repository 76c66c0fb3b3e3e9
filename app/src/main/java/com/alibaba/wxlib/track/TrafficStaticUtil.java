/*
 * Reads this app's network byte counts by starting a shell, having it print the kernel's per-uid
 * traffic table, and summing the rows that belong to the current uid. getUsedTrafficData does all
 * the work: it writes the command to the shell, collects the output, parses it line by line and
 * fills a TrafficData, while the two private helpers pull the received and sent columns from a
 * split row. TYPE_MOBILE and TYPE_WLAN also serve as the interface name prefixes matched while
 * parsing. Each call starts and destroys its own process, and the class keeps no state between
 * calls.
 */
package com.alibaba.wxlib.track;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class TrafficStaticUtil {
    private static final String TAG = "TrafficStaticUtil";

    public static final String TYPE_ALL = "all";
    public static final String TYPE_MOBILE = "rmnet";
    public static final String TYPE_WLAN = "wlan";

    static {
        ReportUtil.addClassCallTime(-2035144963);
    }

    /**
     * get current used traffic data
     *
     * @return traffic data of the current uid, or null on failure
     */
    public static TrafficData getUsedTrafficData() {
        // Reads the kernel per-uid traffic table through a shell and keeps only rows for this
        // process's uid.
        int uid = android.os.Process.myUid();
        Runtime runTime = Runtime.getRuntime();
        Process proc = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            String[] commands = new String[] { "cat /proc/net/xt_qtaguid/stats" };
            // The command goes to the shell's standard input rather than being passed to exec as
            // arguments.
            proc = runTime.exec("sh");
            out = proc.getOutputStream();
            DataOutputStream dout = new DataOutputStream(out);
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                dout.write(command.getBytes());
                dout.writeBytes("\n");
                dout.flush();
            }
            // Without this exit line the shell would keep waiting for input, so the read loop
            // below would never reach end of stream and waitFor would block.
            dout.writeBytes("exit\n");
            dout.flush();

            // Output is parsed only when the shell exits with 0; otherwise the method returns
            // null.
            in = proc.getInputStream();
            // All output is drained before waitFor, so a large table cannot fill the pipe and
            // leave the shell blocked while this thread waits for it to exit.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            if (proc.waitFor() == 0) {
                BufferedReader bufferReader = new BufferedReader(
                        new InputStreamReader(new ByteArrayInputStream(buffer.toByteArray())));
                String str = null;

                int lineCount = 0;
                String[] infos = null;
                long mTotalRecBytes = 0;
                long mTotalSendBytes = 0;
                long mMobileRecBytes = 0;
                long mMobileSendBytes = 0;
                long mWifiRecBytes = 0;
                long mWifiSendBytes = 0;
                while ((str = bufferReader.readLine()) != null) {
                    // The first line is the column header.
                    if (lineCount == 0) {
                        lineCount++;
                        continue;
                    }
                    // A row with fewer than four fields throws on infos[3]; the catch below then
                    // turns the whole call into null, not just a skipped row.
                    infos = str.split("\\s+");
                    // Columns used: 1 is the interface, 3 the uid, 5 the received bytes and 7 the
                    // sent bytes.
                    if (infos[3].equals(String.valueOf(uid))) {
                        // Interfaces are matched by prefix, e.g. "wlan0" counts as wifi and
                        // "rmnet0" as mobile. Other interfaces are left out of every total.
                        if ((infos[1]).startsWith(TYPE_WLAN)) {
                            // For example, two wlan0 rows for this uid with 1000 and 200 received
                            // bytes give mWifiRecBytes 1200.
                            mWifiRecBytes = mWifiRecBytes + getRecTraffic(infos);
                            mWifiSendBytes = mWifiSendBytes + getSendTraffic(infos);
                        }
                        if ((infos[1]).startsWith(TYPE_MOBILE)) {
                            mMobileRecBytes = mMobileRecBytes + getRecTraffic(infos);
                            mMobileSendBytes = mMobileSendBytes + getSendTraffic(infos);
                        }
                        // Totals are only mobile plus wifi.
                        mTotalRecBytes = mMobileRecBytes + mWifiRecBytes;
                        mTotalSendBytes = mMobileSendBytes + mWifiSendBytes;
                    }
                    lineCount++;
                }
                // Returned even when no row matched the uid, in which case all six fields are 0.
                TrafficData trafficData = new TrafficData();
                trafficData.mTotalRecBytes = mTotalRecBytes;
                trafficData.mTotalSendBytes = mTotalSendBytes;
                trafficData.mMobileRecBytes = mMobileRecBytes;
                trafficData.mMobileSendBytes = mMobileSendBytes;
                trafficData.mWifiRecBytes = mWifiRecBytes;
                trafficData.mWifiSendBytes = mWifiSendBytes;
                return trafficData;
            }
        } catch (Exception e) {
            // Any failure is only logged; control then reaches the final return null.
            BaseLog.e(TAG, e);
        } finally {
            // Runs on every path, including the successful return, so the streams are closed and
            // the shell process is destroyed each time.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return null;
    }

    /**
     * An unparseable or missing field counts as 0.
     */
    private static long getRecTraffic(String[] strInfos) {
        long ret = 0;
        try {
            ret = Long.parseLong(strInfos[5]);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * The zero fallback means a malformed sent field adds nothing to the sums instead of failing
     * the whole read.
     */
    private static long getSendTraffic(String[] strInfos) {
        long ret = 0;
        try {
            ret = Long.parseLong(strInfos[7]);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Holds byte counts as summed from the table at the moment of the call; no earlier reading is
     * subtracted, so callers must compare two readings themselves to get usage over an interval.
     */
    public static class TrafficData {
        public long mTotalRecBytes;
        public long mTotalSendBytes;
        public long mMobileRecBytes;
        public long mMobileSendBytes;
        public long mWifiRecBytes;
        public long mWifiSendBytes;

        static {
            ReportUtil.addClassCallTime(1292024832);
        }
    }
}
