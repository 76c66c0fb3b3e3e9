package com.alibaba.wireless.weex.compiler;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * For the Weex test screens: js bundles read from the app's assets, or from the "weexjs" folder of
 * the device storage (WEEX_JS), where a bundle name maps to name + ".js".
 */
public final class CompilerUtil {

    /** The folder of local js bundles. */
    public static final String WEEX_JS = new File(Environment.getExternalStorageDirectory(), "weexjs").getPath();

    private CompilerUtil() {
    }

    /** The local bundle file of that name. */
    public static File getFile(String name) {
        return new File(WEEX_JS, name.endsWith(".js") ? name : name + ".js");
    }

    /** The text of the asset at path, or null if it cannot be read. */
    public static String readAssertFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
