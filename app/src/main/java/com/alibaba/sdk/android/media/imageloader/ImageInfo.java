/*
 * Wraps one successful HTTP response for a loaded image and offers its raw bytes, a bitmap decoded
 * from them, and the headers whose names start with the OSS metadata prefix. The response is fixed
 * at construction, and the metadata map is built lazily from its headers on first request.
 */
package com.alibaba.sdk.android.media.imageloader;

import android.graphics.Bitmap;

import com.alibaba.sdk.android.media.core.Config;
import com.alibaba.sdk.android.media.utils.BitmapUtils;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ImageInfo {

    private final static String OSS_META = "x-oss-meta";

    private static final String TAG = "ImageInfo";
    private final NetworkResponse response;
    private Map<String, String> metas;

    public ImageInfo(NetworkResponse response) {
        this.response = response;
    }

    public byte[] getData() {
        return response.data;
    }

    public Bitmap getBitmap() {
        // Decodes the bytes afresh on every call, bounded by the configured maximum width and
        // height; nothing is cached, so callers should keep the result.
        Bitmap bitmap = BitmapUtils.createBitmap(response.data, Config.IMAGELOADER_MAX_WIDTH, Config.IMAGELOADER_MAX_HEIGHT);
        if (bitmap == null) {
            MediaLog.e(TAG, "getBitmap  ERROR   bitmap== null");
        }
        return bitmap;
    }

    public Map<String, String> getMetaMap() {
        // Built once and then reused; stays null when the response has no headers.
        if (metas == null && response.headers != null && !response.headers.isEmpty()) {
            metas = new HashMap<>();
            Set<Map.Entry<String, String>> entrySet = response.headers.entrySet();
            String key;
            for (Map.Entry<String, String> s : entrySet) {
                key = s.getKey();
                if (!StringUtils.isBlank(key) && key.startsWith(OSS_META)) {
                    // Index 11 skips the ten-character prefix and the character after it, so a
                    // header named "x-oss-meta-author" is stored under "author".
                    metas.put(key.substring(11), s.getValue());
                }
            }
        }

        return metas;
    }
}
