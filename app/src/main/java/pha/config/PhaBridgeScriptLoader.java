/*
 * Loads the bridge JavaScript from the asset "pha-bridge.js" and caches it in a static field
 * shared by all instances. loadBridgeScript gets a Context from a_2.c, opens the asset, reads it
 * in 4096-char chunks into one string, and closes both streams. getBridgeScript calls it whenever
 * the cache is still null. getResourceResponse returns null for every URL.
 */
package pha.config;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.pha.core.ui.view.IWebResourceResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PhaBridgeScriptLoader {


    public static volatile String bridgeScript;

    public PhaBridgeScriptLoader() {

    }

    /**
     * Reads the bridge script from the app assets; returns "" on read failure and null if it cannot be opened.
     */
    public static String loadBridgeScript() {
        String script = null;
        Context context = com.taobao.pha.core.a_2.c();
        InputStream inputStream = null;
        // A null Context, or an asset that can't be opened, leaves the stream null, so the method
        // returns null rather than an empty string.
        if (context != null) {
            String bridge_file_name = "pha-bridge";
            String file_name = bridge_file_name + ".js";
            if (!TextUtils.isEmpty(file_name)) {
                try {
                    inputStream = context.getAssets().open(file_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (inputStream != null) {
            StringBuilder builder = null;
            BufferedReader reader = null;
            try {
                // available() only sizes the builder's starting capacity; the loop still reads
                // until the end of the stream.
                builder = new StringBuilder(10 + inputStream.available());
                reader = new BufferedReader(new InputStreamReader(inputStream));
                char[] tmp = new char[4096];
                int l;
                while ((l = reader.read(tmp)) > 0) {
                    builder.append(tmp, 0, l);
                }
                script = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure discards any partial text and yields an empty string. Because
                // that is non-null, getBridgeScript keeps it cached.
                script = "";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return script;
    }

    public String getBridgeScript() {
        // A null result leaves the cache unset, so every later call tries loading the asset again.
        if (bridgeScript == null) {
            synchronized (PhaBridgeScriptLoader.class) {
                bridgeScript = loadBridgeScript();
            }
        }
        return bridgeScript;
    }

    public IWebResourceResponse getResourceResponse(final String url) {
        return null;
    }
}
