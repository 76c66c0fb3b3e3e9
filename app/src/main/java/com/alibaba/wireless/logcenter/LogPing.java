/*
 * Measures network round-trip time by running the system ping command five times against the given
 * host and parsing each reply line. The call blocks until ping's output ends, then returns the
 * smoothed time in milliseconds as text, or null if the command could not be run.
 */
package com.alibaba.wireless.logcenter;

import com.alibaba.wireless.core.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogPing {
    private static final String TAG = "LogPing";

    public static String Ping(String str) {
        Process p = null;
        BufferedReader buf = null;
        try {
            double rttPingVal = 0.0;
            int pingcount = 5;
            p = Runtime.getRuntime().exec("ping -c " + pingcount + " " + str);
            buf = new BufferedReader(new InputStreamReader(p
                        .getInputStream()));
            String content = "";
            String flag = "";
            while ((content = buf.readLine()) != null) {
                flag = "time=";
                int indexOfFlag = content.indexOf(flag);
                // Only lines with "time=" after position 0 count as replies, and the number is the
                // text up to the first "ms".
                if (indexOfFlag > 0) {
                    content = content.substring(indexOfFlag + flag.length());
                    double pingval = 0.0;
                    String[] subcont = content.split("ms");
                    if (subcont[0].length() > 0) {
                        pingval = Double.parseDouble(subcont[0]);
                        // running average of the reported round-trip times
                        if (rttPingVal > 0) {
                            // Later replies weigh more: samples of 10, 20 and 30 ms give 10, then
                            // 15, then 22.5.
                            rttPingVal += pingval;
                            rttPingVal /= 2.0;
                        } else {
                            rttPingVal = pingval;
                        }
                    }

                }
            }

            // Truncates toward zero to two decimals, so 12.3456 becomes 1234 and then 12.34. With
            // no parsed replies the result is "0.0".
            rttPingVal = (int) (rttPingVal * 100);
            rttPingVal /= 100;
            return String.valueOf(rttPingVal);
        } catch (IOException e) {
            Log.e(TAG,  "ping failed, " + e);
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return null;
    }
}
