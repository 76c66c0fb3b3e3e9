package mnn;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.taobao.android.mnncv.MNNCVImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the input map of an on-device (MNN) model run from a bitmap, and reads typed values out
 * of the result map it gives back.
 */
public final class MnnParamUtils {
    private MnnParamUtils() {
    }

    /**
     * The bitmap as model input: the image under "_image" with format 2 (a bitmap) and its size.
     * Null when the bitmap is missing or recycled or cannot be wrapped.
     */
    public static Map<String, Object> createParams(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("_image", new MNNCVImage(bitmap));
            params.put("_format", 2);
            params.put("_image_width", bitmap.getWidth());
            params.put("_image_height", bitmap.getHeight());
            return params;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The value under key as text; null when absent. */
    public static String getString(String key, Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** A number or numeric text under key; null when absent or not a number. */
    public static Float getFloat(String key, Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** The "channelId" entry as a whole number; null when absent or not a number. */
    public static Integer getChannelId(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Object value = map.get("channelId");
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** The whole result as JSON text, for error reports. */
    public static String toExtraInfo(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }
}
