/*
 * Reads a text asset into a String, using the given context's AssetManager or the application's
 * when no context is passed. readFromAssets opens the asset and passes the stream to
 * readFromStream, which joins its lines.
 */
package com.alibaba.wireless.launch.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtil {

    /**
     * Returns null if the asset cannot be opened, because ret is only assigned after open
     * succeeds.
     */
    public static String readFromAssets(Context context, String fileName) {
        InputStream is = null;
        String ret = null;
        AssetManager assetManager = null;
        if(context == null) {
            assetManager = AppUtil.getApplication().getAssets();
        } else {
            assetManager = context.getAssets();
        }
        try {
            is = assetManager.open(fileName);
            ret = readFromStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Line breaks are dropped, so "a\nb" becomes "ab". Bytes are decoded with the platform default
     * charset, and null input gives "".
     */
    public static String readFromStream(InputStream is) {
        if (is == null) {
            return "";
        }
        StringBuilder json = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            // read errors are ignored; whatever was read so far is returned
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }
}
