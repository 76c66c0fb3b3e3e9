/*
 * Static helpers shared by the canvas code. Most of them coerce values from loosely typed option
 * maps into String, int, long, float or boolean, and treat absent, null, empty or "null" input as
 * a default. isMapKeyValid gates the getMap readers, which then hand the value to toStr, toBool,
 * toInteger, toLong or toFloat. Other helpers dispatch work to the main thread, turn raw ARGB
 * pixel bytes into a PNG or JPEG data URL through compressImageData, split a pipe-separated
 * attribute string into a map, and build trace ids from a static counter shared by all callers.
 */
package com.alipay.antgraphic.misc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.log.ALog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CanvasUtil {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Compares the calling thread's looper with the main looper. A thread with no looper gets null
     * from myLooper and so counts as off the UI thread.
     */
    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread the runnable runs at once, before this method returns. From any other
     * thread it is posted and runs later, so the caller cannot assume it has finished.
     */
    public static void runOnUiThread(Runnable r) {
        if (isOnUiThread()) {
            r.run();
        } else {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(r);
        }
    }

    /**
     * The value is cast to String, so a present non-String value throws ClassCastException. A null
     * or empty string falls back to defStr; for example, {"k": ""} with default "x" gives "x".
     */
    public static String parseDataStr(Map<String, Object> param, String key, String defStr) {
        String value = "";
        if (param != null && param.containsKey(key)) {
            value = (String) param.get(key);
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defStr;
    }

    /**
     * Replaces the value when the key is absent, holds a non-String or holds an empty string. For
     * example, canvasId = 42 (an Integer) is overwritten with the default. Returns true only when
     * it wrote to the map.
     */
    public static boolean setMapStringValueIfUnset(Map<String, Object> map, String key, String defv) {
        boolean result = false;
        if (!map.containsKey(key) || !(map.get(key) instanceof String) || TextUtils.isEmpty((String) map.get(key))) {
            map.put(key, defv);
            result = true;
        }
        return result;
    }

    /**
     * Unlike setMapStringValueIfUnset, this keeps an empty string or a value of any other type and
     * replaces only an absent or null value.
     */
    public static boolean setMapValueIfUnset(Map<String, Object> map, String key, Object value) {
        boolean result = false;
        if (!map.containsKey(key) || map.get(key) == null) {
            map.put(key, value);
            result = true;
        }
        return result;
    }

    /**
     * Only an actual Boolean overrides the default; the string "true" or the number 1 leave
     * defValue unchanged, unlike toBool.
     */
    public static boolean parseDataBool(Map<String, Object> param, String key, boolean defValue) {
        if (param != null && param.containsKey(key)) {
            Object value = param.get(key);
            if (value instanceof Boolean) {
                defValue = (Boolean) value;
            }
        }
        return defValue;
    }

    /**
     * Reads line by line and appends "\n" after each line, so the result always ends with a
     * newline and CRLF line endings become LF. Any failure, such as a missing asset, returns "".
     */
    public static String loadStringFromAsset(Context context, String fn) {
        try {
            StringBuilder buf=new StringBuilder();
            AssetManager am = context.getAssets();
            InputStream is = am.open(fn);
            BufferedReader in= new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String str;
            while ((str=in.readLine()) != null) {
                buf.append(str);
                buf.append("\n");
            }
            in.close();
            return buf.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A Map input is read by key name, while a JSONArray or Object[] input is read by position i.
     * A missing or null entry becomes "". outputParam must hold at least keys.length slots. A null
     * input leaves every slot "", and any other input type throws ClassCastException at the
     * Object[] cast.
     */
    public static Object[] parseParams(Object[] outputParam, Object inputParam, String... keys) {
        Map<String, Object> mapParams = null;
        JSONArray arrayParams = null;
        Object[] valueArrays = null;
        if (inputParam instanceof Map) {
            mapParams = (Map<String, Object> ) inputParam;
        } else if (inputParam instanceof JSONArray) {
            arrayParams = (JSONArray) inputParam;
        } else {
            valueArrays = (Object[])inputParam;
        }

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (mapParams != null) {
                if (mapParams.containsKey(key)) {
                    outputParam[i] = mapParams.get(key);
                } else {
                    outputParam[i] = "";
                }
                if (outputParam[i] == null) {
                    outputParam[i] = "";
                }
                continue;
            } else if (arrayParams != null) {
                if (i < arrayParams.size()) {
                    outputParam[i] = arrayParams.get(i);
                } else {
                    outputParam[i] = "";
                }
                if (outputParam[i] == null) {
                    outputParam[i] = "";
                }
                continue;
            } if (valueArrays != null) {
                if (i < valueArrays.length) {
                    outputParam[i] = valueArrays[i];
                } else {
                    outputParam[i] = "";
                }
                if (outputParam[i] == null) {
                    outputParam[i] = "";
                }
                continue;
            }
            outputParam[i] = "";
        }

        return outputParam;
    }

    /**
     * Delegates to toFloat with 0.0 as the default.
     */
    public static float toFloat(Object v) {
        return toFloat(v, .0f);
    }

    /**
     * Strings count as true only for "true" or "1", ignoring case, so "TRUE" gives true and "yes"
     * gives false rather than the default. An Integer is true only when above zero, so -1 gives
     * false. Long, Double and other types return def.
     */
    public static boolean toBool(Object v, boolean def) {
        if (v == null) {
            return def;
        } else if (v instanceof String) {
            String value = (String) v;
            if (TextUtils.isEmpty(value)) {
                return def;
            }
            return TextUtils.equals("true", value.toLowerCase())|| TextUtils.equals("1", value.toLowerCase());
        } else if (v instanceof Boolean) {
            return (Boolean) v;
        } else if (v instanceof Integer) {
            return ((Integer) v) > 0;
        }
        return def;
    }

    /**
     * An empty string, any casing of "null", or exactly "undefined" returns def. An unparsable
     * string is logged and also returns def; for example, "abc" gives def while "2.5" gives 2.5.
     */
    public static float toFloat(Object v, float def) {
        if (v == null) {
            return def;
        } else if (v instanceof String) {
            String value = (String) v;
            if (!isEmptyValue(value) && !TextUtils.equals(value, "undefined")) {
                try {
                    def = Float.parseFloat(value);
                } catch (Exception e) {
                    ALog.w("AntGfx", e);
                }
            }
            return def;
        } else if (v instanceof Integer) {
            return ((Integer) v).floatValue();
        } else if (v instanceof Long) {
            return ((Long) v).floatValue();
        } else if (v instanceof Double) {
            return ((Double) v).floatValue();
        } else if(v instanceof Float) {
            return ((Float) v);
        } else if(v instanceof BigDecimal) {
            return ((BigDecimal) v).floatValue();
        }
        return def;
    }

    /**
     * Accepts an optional leading minus followed by digits only: "-12" passes, while "1.5", "+3"
     * and "" do not.
     */
    public static boolean isDigit(String v) {
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        return  v.matches("-?\\d+");
    }

    /**
     * A key that is present but holds null still counts as valid. getMapIntValue, getMapLongValue
     * and getMapFloatValue then return 0 for it rather than a caller's default, while
     * getMapBooleanValue returns def.
     */
    public static boolean isMapKeyValid(Map<String, ? extends Object> param, String key) {
        if (param == null || TextUtils.isEmpty(key) || !param.containsKey(key)) {
            return false;
        }
        return true;
    }

    /**
     * Non-String values are converted with String.valueOf, so 3.0 gives "3.0". An absent key or a
     * null value gives "".
     */
    public static String getMapStringValue(Map<String, ? extends Object> param, String key) {
        if (isMapKeyValid(param, key)) {
            return toStr(param.get(key));
        }
        return "";
    }

    public static boolean getMapBooleanValue(Map<String, ? extends Object> param, String key, boolean def) {
        if (isMapKeyValid(param, key)) {
            Object v = param.get(key);
            return toBool(v, def);
        }
        return def;
    }

    public static int getMapIntValue(Map<String, ? extends Object> param, String key) {
        return getMapIntValue(param, key, 0);
    }

    /**
     * def applies only when the key is absent; a present value is always converted. For example,
     * "abc" goes through toInteger and gives 0, not def.
     */
    public static int getMapIntValue(Map<String, ? extends Object> param, String key, int def) {
        if (isMapKeyValid(param, key)) {
            Object v = param.get(key);
            if (v instanceof Integer) {
                return (Integer)v;
            } else {
                return toInteger(v);
            }
        }
        return def;
    }

    /**
     * An absent key gives 0; other values convert through toLong.
     */
    public static long getMapLongValue(Map<String, ? extends Object> param, String key) {
        if (isMapKeyValid(param, key)) {
            Object v = param.get(key);
            if (v instanceof Long) {
                return (Long)v;
            } else {
                return toLong(v);
            }
        }
        return 0L;
    }

    /**
     * An absent key gives 0.0, and present values use toFloat's default of 0.0.
     */
    public static float getMapFloatValue(Map<String, ? extends Object> param, String key) {
        if (isMapKeyValid(param, key)) {
            Object v = param.get(key);
            return toFloat(v);
        }
        return 0.0f;
    }

    /**
     * Returns any List without checking its element types, and returns null for an absent key or a
     * value that is not a List.
     */
    public static List<?> getMapStringListValue(Map<String, ? extends Object> param, String key) {
        if (isMapKeyValid(param, key)) {
            Object v = param.get(key);
            return v instanceof List ? (List<?>) v : null;
        }
        return null;
    }

    public static String toStr(Object v) {
        if (v == null) {
            return "";
        } else if (v instanceof String) {
            return (String) v;
        } else {
            return String.valueOf(v);
        }
    }

    /**
     * Digits-only strings go through Integer.parseInt, so "99999999999" throws
     * NumberFormatException, which propagates to the caller. Other strings go through toFloat and
     * are truncated toward zero: "-3.7" gives -3, and "abc" gives 0. Long values are narrowed with
     * intValue and wrap when outside the int range.
     */
    public static int toInteger(Object v) {
        if (v == null) {
            return 0;
        } else if (v instanceof String) {
            String value = (String)v;
            if (isEmptyValue(value)) {
                return 0;
            }
            if (TextUtils.isDigitsOnly(value)) {
                return Integer.parseInt(value);
            } else {
                return (int)toFloat(v);
            }
        } else if (v instanceof Integer) {
            return (Integer) v;
        } else if (v instanceof Long) {
            return ((Long) v).intValue();
        } else if (v instanceof Double) {
            return ((Double) v).intValue();
        } else if (v instanceof Float) {
            return ((Float) v).intValue();
        } else if(v instanceof BigDecimal) {
            return ((BigDecimal) v).intValue();
        }
        return 0;
    }

    public static long toLong(Object v) {
        if (v == null) {
            return 0L;
        } else if (v instanceof String) {
            String value = (String) v;
            if (isEmptyValue(value)) {
                return 0L;
            }
            // A digits-only string beyond the long range makes parseLong throw
            // NumberFormatException, which is not caught here.
            if (TextUtils.isDigitsOnly(value)) {
                return Long.parseLong(value);
            } else {
                // Signs and decimals are parsed as a double, not through toFloat, so values beyond
                // int range keep their long value. An unparsable string gives 0.
                try {
                    return (long) Double.parseDouble(value);
                } catch (Exception e) {
                    ALog.w("AntGfx", e);
                    return 0L;
                }
            }
        } else if (v instanceof Integer) {
            return ((Integer) v).longValue();
        } else if (v instanceof Long) {
            return ((Long) v);
        } else if (v instanceof Double) {
            return ((Double) v).longValue();
        } else if (v instanceof Float) {
            return ((Float) v).longValue();
        } else if(v instanceof BigDecimal) {
            return ((BigDecimal) v).longValue();
        }
        return 0L;
    }

    /**
     * The "null" check ignores case, so "NULL" and "Null" also count as empty.
     */
    public static boolean isEmptyValue(String string) {
        return TextUtils.isEmpty(string) || TextUtils.equals("null", string.toLowerCase());
    }

    /**
     * stream holds raw ARGB_8888 pixels of size sw x sh, which are scaled to rw x rh before
     * compression. Only "image/png" and "image/jpeg" are accepted; any other type, and empty pixel
     * data, give "". quality runs from 0 to 1 and is multiplied by 100 in compressImageData.
     */
    public static String encodeToBase64Image(byte[] stream, int sw, int sh, int rw, int rh, String type, float quality) {
        StringBuilder sb = new StringBuilder();

        boolean isPng = TextUtils.equals("image/png", type);
        boolean isJpeg = TextUtils.equals("image/jpeg", type);
        if (!isPng && !isJpeg) {
            ALog.i("AntGfx", "invalid image type:" + type);
            return "";
        }
        String fileType = formatOutImageFileType(type);
        byte[] bytes = compressImageData(stream, sw, sh, rw, rh, fileType, quality);
        String base64Image = "";
        if (bytes != null && bytes.length > 0) {
            // data:image/${type};base64,
            String prefixImage = "data:" + type + ";base64,";
            String srcImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(srcImage)) {
                base64Image = sb.append(prefixImage).append(srcImage).toString();
            }
        } else {
            ALog.i("AntGfx", "bytes is empty");
        }
        return base64Image;
    }

    /**
     * Maps a MIME type to the extension that compressImageData checks; any other type gives "".
     */
    public static String formatOutImageFileType(String type) {
        String fileType = "";
        if (TextUtils.equals("image/png", type)) {
            fileType = "png";
        } else if (TextUtils.equals("image/jpeg", type)) {
            fileType = "jpg";
        }
        return fileType;
    }

    /**
     * data must hold at least sw * sh * 4 bytes, otherwise copyPixelsFromBuffer throws. A quality
     * of 0.5 becomes a compression value of 50, which PNG output ignores. Any fileType other than
     * "png", in any case, is encoded as JPEG. Returns null when data is null or empty.
     */
    public static byte[] compressImageData(byte[] data, int sw, int sh, int rw, int rh, String fileType, float quality) {
        if (data != null && data.length > 0) {
            Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int compressRatio = (int) (quality * 100);

            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

            if (TextUtils.equals(fileType.toLowerCase(), "png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, rw, rh, true);
            resizeBitmap.compress(format, compressRatio, baos);
            return baos.toByteArray();
        } else {
            ALog.i("AntGfx", "compressImageData: bytes is empty");
        }
        return null;
    }

    /**
     * The buffer is sized by getByteCount, so copyPixelsToBuffer fills it exactly, and the backing
     * array is returned.
     */
    public static byte[] getBytesCopyFromBitmap(Bitmap bitmap) {
        int bytes = bitmap.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);

        return buffer.array();
    }


    /**
     * Entries whose value is null are dropped, and every other value is turned into a string with
     * toString.
     */
    public static Map<String, String> toStringStringMap(Map<String, Object> param) {
        Map<String, String> map = new HashMap<>();
        Set<String> keys = param.keySet();
        for (String k : keys) {
            Object v = param.get(k);
            if (v != null) {
                map.put(k, v.toString());
            }
        }
        return map;
    }

    /**
     * Fills the array in the key set's iteration order.
     */
    private String[] getMapKeys(Map<String, Object> param) {
        String[] keys = new String[param.keySet().size()];
        Iterator<String> iter = param.keySet().iterator();
        int count = 0;
        while (iter.hasNext()) {
            keys[count] = iter.next();
            count++;
        }
        return keys;
    }

    /**
     * Splits on "|" and then on "=". For example, "a=1|b=2" gives {a=1, b=2}. Only entries with
     * exactly two parts are kept, so "d", "c=1=2" and "e=" (whose trailing empty part split drops)
     * are skipped. A repeated key keeps its last value.
     */
    public static Map<String, String> deserializeNative(String nativeAttr) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(nativeAttr)) {
            return map;
        }
        try{
            String[] attrs = nativeAttr.split("\\|");
            for (int i = 0; i < attrs.length; i++) {
                String[] keys= attrs[i].split("=");
                if (keys.length == 2) {
                    map.put(keys[0], keys[1]);
                }
            }
        }
        catch (Exception e) {
            ALog.w("AntGfx", e);
        }
        return map;
    }

    public static float queryDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The comparison is exact and case-sensitive, so "WebGL" does not match.
     */
    public static boolean isWebGL(String backend) {
        return TextUtils.equals(backend, "webgl");
    }

    /**
     * Each id is the incremented counter followed by the current time in milliseconds, with no
     * separator; for example, cursor 3 at time 1000 gives "31000".
     */
    private static int traceIdCursor = 0;
    public static String generateTraceId() {
        traceIdCursor++;
        return String.valueOf(traceIdCursor) + System.currentTimeMillis();
    }

    /**
     * Returns the first field whose name matches exactly, or null when none does.
     */
    public static Field reflectGetFieldByName(Field[] declaredFields, String fieldName) {
        for(int i=0;i<declaredFields.length;i++){
            if (TextUtils.equals(fieldName, declaredFields[i].getName())) {
                return declaredFields[i];
            }
        }
        return null;
    }

    /**
     * On API 18 and above, quitSafely lets messages that are already due be handled before the
     * looper stops; on older releases quit discards everything pending. Exceptions are logged, not
     * rethrown.
     */
    public static void threadQuitSafe(HandlerThread gfxRT) {
        try {
            // Supports quitSafely since API 18 by JellyBean
            if(Build.VERSION.SDK_INT >= 18){
                gfxRT.quitSafely();
            }else{
                gfxRT.quit();
            }
            ALog.i("AntGfx", "thread quitS:" + gfxRT);

        } catch (Exception e) {
            Log.w("AntGfx", e);
        }
    }
}
