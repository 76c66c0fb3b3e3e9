/*
 * Loads a text file bundled with the application, either from the assets folder by name or from a
 * raw resource by id, and returns its lines joined into one string with the line breaks removed.
 * Both methods reach resources through AppUtil.getApplication(), so the application object must
 * exist before either is called. Each method first checks the static hook and forwards the call to
 * it when it reports support for the method's id.
 */
package com.alibaba.wireless.search.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CategoryUtil {
    /**
     * Hook consulted at the start of each method: when InstrumentAPI.support reports it handles
     * the method's id string, the arguments are dispatched to it and its result is returned
     * instead of running the body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static String readAssets(String assetName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{assetName});
        }
        StringBuilder sb = new StringBuilder();
        // A null or empty asset name skips reading entirely and yields an empty string.
        if (!TextUtils.isEmpty(assetName)) {
            try {
                // Decodes with the platform default charset through a 1024-character buffer.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(AppUtil.getApplication().getAssets().open(assetName)), 1024);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // No separator is appended, so the lines "a" and "b" become "ab".
                    sb.append(readLine);
                }
                bufferedReader.close();
            } catch (IOException e) {
                // On an IOException the text read so far is still returned, which may be empty.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Joins the lines of a raw resource with no separator and returns whatever was read before any
     * IOException. The reader is closed once reading ends.
     */
    public static String readRaw(int resId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{Integer.valueOf(resId)});
        }
        StringBuilder sb = new StringBuilder();
        try {
            InputStream openRawResource = AppUtil.getApplication().getResources().openRawResource(resId);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource), 1024);
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
