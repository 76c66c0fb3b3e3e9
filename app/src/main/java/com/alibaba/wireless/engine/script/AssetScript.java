package com.alibaba.wireless.engine.script;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a script packed in the app's assets.
 */
public class AssetScript {

    /**
     * The asset's whole text (UTF-8, line breaks kept), or null when it can't be read.
     */
    public static String read(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("AssetScript", "read " + path + " failed: " + e.getMessage());
            return null;
        }
    }
}
