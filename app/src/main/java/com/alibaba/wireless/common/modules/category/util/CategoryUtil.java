/*
 * Loads a text file from the app's assets or raw resources into one string, joining its lines with
 * their line breaks removed.
 */
package com.alibaba.wireless.common.modules.category.util;

import android.text.TextUtils;

import com.alibaba.wireless.AliBaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CategoryUtil {
    /**
     * Returns an empty string for a null or empty asset name without opening anything. Lines are
     * appended with no separator, so an asset with lines "a" and "b" gives "ab". On an IOException
     * the error is printed and the text read so far is returned.
     */
    public static String readAssets(String assetsFile) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(assetsFile)) {
            try {
                // Reads the asset stream through a 1024-character buffer; with no charset given,
                // InputStreamReader decodes with the platform default.
                BufferedReader br = new BufferedReader(new InputStreamReader(AliBaseApplication.getInstance().getAssets().open(assetsFile)), 1024);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Like readAssets, this drops line breaks. On an IOException it returns whatever was read so
     * far, and the stream is not closed on that path.
     */
    public static String readRaw(int rawId) {
        StringBuilder raw_result = new StringBuilder();
        try {
            // An id with no matching raw resource makes openRawResource throw
            // Resources.NotFoundException, which is a runtime exception and is not caught by the
            // IOException handler.
            BufferedReader br = new BufferedReader(new InputStreamReader(AliBaseApplication.getInstance().getResources().openRawResource(rawId)), 1024);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    br.close();
                    return raw_result.toString();
                }
                raw_result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return raw_result.toString();
    }
}
