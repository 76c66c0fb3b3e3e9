/*
 * Parses a pipe-separated list of key=value entries describing the GPU into a map and exposes four
 * keys through getters, keeping the raw string as well. parseFromRawInfo is the only code that
 * fills an instance; the getters return null for a key the input did not contain.
 */
package com.alipay.antgraphic.misc;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class GpuInfo {
    private String rawGpuInfo;
    private Map<String,String> data = new HashMap<String,String>();

    public static final String KEY_GPU = "gpu";
    public static final String KEY_GPU_VENDOR = "gpu_vendor";
    public static final String KEY_GLES_VERSION = "opengl_version_short";
    public static final String KEY_GLES_VERSION_FULL = "opengl_version_long";

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Returns null for null or empty input rather than an empty object.
     */
    public static GpuInfo parseFromRawInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        GpuInfo info = new GpuInfo();
        info.rawGpuInfo = data;
        // Example: "gpu=A|gpu_vendor=B|x" stores gpu and gpu_vendor and skips "x", which has no
        // '='. "k=" also splits into one element and is skipped. For "k=a=b" only "a" is kept, and
        // a repeated key keeps its last value.
        String[] pairs = data.split("\\|");
        for (int i=0;i<pairs.length;++i) {
            String[] pair = pairs[i].split("=");
            if (pair.length<2) {
                continue;
            }
            info.data.put(pair[0],pair[1]);
        }
        return info;
    }

    public String getRawGpuInfo() {
        return rawGpuInfo;
    }

    public String getGpu() {
        if (data==null) {
            return "";
        }
        return data.get(KEY_GPU);
    }

    public String getGpuVendor() {
        if (data==null) {
            return "";
        }
        return data.get(KEY_GPU_VENDOR);
    }

    public String getGlesVersion() {
        if (data==null) {
            return "";
        }
        return data.get(KEY_GLES_VERSION);
    }

    public String getGlesVersionFull() {
        if (data==null) {
            return "";
        }
        return data.get(KEY_GLES_VERSION_FULL);
    }
}
