/*
 * Lets Weex scripts gzip-compress a string and get the compressed bytes back as Base64 text; empty
 * input, an algorithm code other than 0, or a write failure yields an empty string.
 */
package com.taobao.android.weex_ability.modules;

import android.text.TextUtils;

import com.alibaba.analytics.utils.Base64;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class WeexZipModule extends MUSModule {

    public static final String NAME = "zip";

    public WeexZipModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @MUSMethod(uiThread = false)
    public String compress(String input, int algo) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // Only code 0 selects gzip; any other value skips to the empty result.
        if (algo == 0) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                // getBytes() uses the platform default charset.
                gzip.write(input.getBytes());
                // Closing writes the gzip trailer, so toByteArray must come after it or the output
                // would be incomplete.
                gzip.close();
                byte[] zipData = out.toByteArray();
                out.flush();
                out.close();
                // NO_WRAP keeps the Base64 text on one line.
                return Base64.encodeToString(zipData, android.util.Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
