package com.alibaba.wireless.library.widget.crossui.component;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for component templates, such as reading the mock template and binding files that
 * ship in the app's assets.
 */
public final class ComponentTool {

    private static final String TAG = "ComponentTool";

    private ComponentTool() {
    }

    /** The text of the JSON file at that assets path, or null when it cannot be read. */
    public static String loadJsonFile(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read asset " + path, e);
            return null;
        }
    }
}
