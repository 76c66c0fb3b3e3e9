/*
 * Reads a text file from the application's assets into one string. The lines are joined with no
 * separator between them. An empty name, or an IOException while opening or reading, returns
 * whatever was read so far and logs the error. When the $surgeonFlag patch hook supports id "1",
 * it handles the call instead.
 */
package com.alibaba.wireless.nav.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetUtil {
    private static transient ISurgeon $surgeonFlag;

    public static String readAssets(String str) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{str});
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            try {
                // The 1024-char buffer only sizes the reader's internal buffer; the file can be
                // any length.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(AppUtil.getApplication().getAssets().open(str)), 1024);
                while (true) {
                    try {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // readLine strips line terminators, so a file holding "a\nb" comes back as
                        // "ab".
                        sb.append(readLine);
                    } catch (Throwable th) {
                        // The reader is closed before any read failure is rethrown; an IOException
                        // then reaches the outer catch and is logged.
                        bufferedReader.close();
                        throw th;
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
                Log.e("NavnConfigHelper", "readAssets error: " + e.getMessage());
            }
        }
        return sb.toString();
    }
}
