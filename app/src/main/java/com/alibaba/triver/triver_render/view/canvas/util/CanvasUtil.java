/*
 * Static helpers shared by the canvas code: dp/px conversion against a cached screen density,
 * main-thread and background execution, walks up the view tree, loose conversion of bridge values
 * to float, int, bool and string, and parsing of a canvas element's attributes, styles and events
 * into TinyAppCanvasAttributes. The converters return a default such as 0, false or "" for null
 * and unhandled types. The density, main-thread Handler, thread pool and debuggable flag are
 * cached in static fields on first use and kept for the life of the process.
 */
package com.alibaba.triver.triver_render.view.canvas.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.view.canvas.misc.ImageLoadResult;
import com.alibaba.triver.triver_render.view.canvas.tinyapp.TinyAppCanvasAttributes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CanvasUtil {

    /**
     * Created lazily by runOnUiThread and bound to the main looper.
     */
    private static Handler handler = null;

    /**
     * Display density cached by initScale; 0 means it has not been read yet.
     */
    private static float scale = 0f;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest: at density 2.75, 10 dp
        // gives 27.5 + 0.5 = 28 px.
        initScale(context);
        return (int) (scale * dpValue + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        initScale(context);
        // The same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, cast to 10 dp.
        return (int) (px / scale + 0.5f);
    }

    public static float getScale(Context context) {
        initScale(context);
        return scale;
    }

    /**
     * Runs r inline when already on the main thread, so the caller sees it finish before
     * returning; from any other thread it is posted and runs later.
     */
    public static void runOnUiThread(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * Shared pool, created under the class lock by executeInBgThread(Runnable).
     */
    private static ThreadPoolExecutor bgExecutor = null;

    /**
     * Uses one shared pool with a core size of 3, built on the first call; core threads never time
     * out, and with an unbounded queue at most 3 threads are ever created.
     */
    public static void executeInBgThread(Runnable r) {
        // The class lock keeps concurrent first callers from each building their own pool.
        synchronized (CanvasUtil.class) {
            if (bgExecutor == null) {
                BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                bgExecutor = new ThreadPoolExecutor(3, 6, 1, TimeUnit.DAYS, queue);
            }
        }
        executeInBgThread(bgExecutor,r);
    }


    /**
     * Uses the same pool as executeInBgThread; no separate IO pool is kept.
     */
    public static void executeInBgIOThread(Runnable r) {
        executeInBgThread(r);
    }

    /**
     * A null executor logs a warning and drops the task instead of throwing.
     */
    public static void executeInBgThread(ThreadPoolExecutor e, Runnable r) {
        if ( e != null ) {
            e.execute(r);
        } else {
            LogUtils.w(Constant.TAG, "获取线程池失败");
        }
    }

    /**
     * Reads the density once; while scale stays 0, because it was never read or the read threw,
     * each later call tries again.
     */
    private static void initScale(Context context) {
        try {
            if ( scale == 0f ) {
                scale = context.getResources().getDisplayMetrics().density;
            }
        } catch (Throwable e) {
            LogUtils.e("CanvasUtil", e);
        }
    }

    /**
     * Returns the view's grandparent, the parent of the container from findCanvasViewContainer, or
     * null when either level is missing.
     */
    public static View findEmbedViewRoot(View view) {
        View wrapView = findCanvasViewContainer(view);
        View view1 = null;
        if ( wrapView != null ) {
            ViewParent vp = wrapView.getParent();
            view1 = (View)vp;
        }
        return view1;
    }

    /**
     * The canvas container is taken to be the view's direct parent.
     */
    public static View findCanvasViewContainer(View view) {
        ViewParent vp = view.getParent();
        return vp != null?(View)vp:null;
    }

    /**
     * True only when the view's grandparent is a FrameLayout; a detached view or container yields
     * false.
     */
    public static boolean isEmbedMixRender(View embedView) {
        View cv = findCanvasViewContainer(embedView);
        return cv != null && cv.getParent() != null && cv.getParent() instanceof FrameLayout;
    }


    /**
     * Fills result[i] for each key: from a Map by key name, or from a JSONArray or Object[] by
     * position i, where the keys only set how many slots are filled. Missing entries become "".
     * result must hold at least keys.length slots. Example: keys ("x", "y") with params [10] gives
     * {10, ""}.
     */
    public static Object[] parseParams(Object[] result, Object params, String... keys) {
        Map<String, Object> mapParam = null;
        JSONArray jsonArray = null;
        Object[] arr = null;
        if (params instanceof Map) {
            mapParam = (Map<String, Object>) params;
        } else if ( params instanceof JSONArray) {
            jsonArray = (JSONArray) params;
        } else {
            // A null params casts to null here, so every slot becomes "".
            arr = (Object[]) params;
        }
        for (int i = 0;i < keys.length; i++) {
            String key = keys[i];

            if (mapParam != null) {
                if (mapParam.containsKey(key)) {
                    result[i] = mapParam.get(key);
                } else {
                    result[i] = "";
                }
            } else if (jsonArray != null) {
                if ( i < jsonArray.size() ) {
                    result[i] = jsonArray.get(i);
                } else {
                    result[i] = "";
                }
            } else if (arr != null) {
                if ( i < arr.length ) {
                    result[i] = arr[i];
                } else {
                    result[i] = "";
                }
            } else {
                result[i] =  "";
            }

            // A Map entry present with a null value, or a null array element, is also replaced
            // with "".
            if (result[i] == null) {
                result[i] = "";
            }
        }
        return result;
    }

    public static float toFloat(Object v) {
        return toFloat(v, 0f);
    }

    /**
     * Strings match "true" ignoring case, so "TRUE" is true and "yes" is false, while an empty
     * string keeps the default. Integers above 0 are true and 0 or below false. Other types such
     * as Long or Double keep defaultV.
     */
    public static boolean toBool(Object v, boolean defaultV) {
        if (v != null) {
            if (v instanceof String) {
                String s = (String) v;
                if (!TextUtils.isEmpty(s)) {
                    defaultV = TextUtils.equals(s.toLowerCase(), "true");
                }
            } else if (v instanceof Boolean) {
                defaultV = (Boolean) v;
            } else if ( v instanceof Integer) {
                int i = (int) v;
                if ( i > 0 ) {
                    defaultV = true;
                } else {
                    defaultV = false;
                }
            }
        }
        return defaultV;
    }

    /**
     * Empty strings, "null" in any case, and "undefined" keep defaultV. So does a string that
     * fails to parse, after a warning is logged. Numbers of the listed types are narrowed to
     * float; other types keep defaultV.
     */
    public static float toFloat(Object v, float defaultV) {
        if ( v != null ) {
            if ( v instanceof String) {
                String sv = (String) v;
                if (!isEmptyValue(sv)) {
                    if (!TextUtils.equals(sv, "undefined")) {
                        try {
                            defaultV = Float.parseFloat(sv);
                        } catch (Exception ex) {
                            LogUtils.w(Constant.TAG, ex);
                        }
                    }
                }
            } else if ( v instanceof Integer) {
                Integer iv = (Integer) v;
                defaultV = iv.floatValue();
            } else if ( v instanceof Long) {
                Long iv = (Long) v;
                defaultV = iv.floatValue();
            } else if (v instanceof Double) {
                Double dv = (Double) v;
                defaultV = dv.floatValue();
            } else if (v instanceof Float) {
                Float fv = (Float) v;
                defaultV = fv;
            } else if ( v instanceof BigDecimal) {
                BigDecimal bd = (BigDecimal) v;
                defaultV = bd.floatValue();
            }
        }
        return defaultV;
    }

    /**
     * Accepts an optional leading minus then at least one digit: "-12" is true, while "1.5" and
     * "+3" are false.
     */
    public static boolean isDigit(String v) {
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        return v.matches("-?\\d+");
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
     * Pure-digit strings go through Integer.valueOf. Others, such as "-5" or "12.7", go through
     * toFloat and are truncated toward zero, so "12.7" gives 12 and "abc" gives 0.
     */
    public static int toInteger(Object v) {
        int i = 0;
        if (v != null) {
            if ( v instanceof String) {
                String sv = (String) v;
                if (!isEmptyValue(sv)) {
                    if ( TextUtils.isDigitsOnly(sv)) {
                        i =Integer.valueOf(sv);
                    } else {
                        float f = toFloat(v);
                        i = (int) f;
                    }
                }
            } else if (v instanceof Integer) {
                i = (Integer) v;
            } else if (v instanceof Long) {
                Long iv = (Long) v;
                i = iv.intValue();
            } else if (v instanceof Double) {
                Double dv = (Double) v;
                i = dv.intValue();
            } else if (v instanceof Float) {
                Float fv = (Float) v;
                i = fv.intValue();
            } else if (v instanceof BigDecimal) {
                BigDecimal bd = (BigDecimal) v;
                i = bd.intValue();
            }
        }
        return i;
    }

    /**
     * Treats an empty string and the literal "null" in any case as empty.
     */
    public static boolean isEmptyValue(String v) {
        return TextUtils.isEmpty(v) || TextUtils.equals("null", v.toLowerCase());
    }

    /**
     * Keeps list order; each entry becomes an object with id, width, height and url.
     */
    public static JSONArray imageLoadResultToJsBridgeList(List<ImageLoadResult> list) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            ImageLoadResult item = list.get(i);
            JSONObject jo = new JSONObject();
            jo.put("id", item.id);
            jo.put("width", item.width);
            jo.put("height", item.height);
            String url = item.url;
            jo.put("url",url);
            ja.add(jo);
        }
        return ja;
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    private static Boolean debuggable = null;
    private static final String TAG = CanvasUtil.class.getSimpleName();

    /**
     * Cached debuggable state: -1 means not yet checked, 1 means debuggable, and 0 means not
     * debuggable or the lookup failed.
     */
    private static int debuggableTag = -1;
    /**
     * A null context returns false without touching the cache; otherwise the manifest flag is read
     * once and reused.
     */
    public static boolean isDebuggable(Context context) {
        boolean result = false;
        if ( context != null ) {
            if ( debuggableTag < 0 ) {
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                    boolean isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
                    debuggableTag = isDebug?1:0;
                } catch ( Throwable e ) {
                    Log.e(TAG, "isDebuggable", e);
                    debuggableTag = 0;
                }
            }
            result = debuggableTag == 1;
        }
        return result;
    }

    /**
     * Case-insensitive "true" check; null or empty gives false.
     */
    public static boolean strToBoolean(String v) {
        if (TextUtils.isEmpty(v)) {
            return false;
        }
        return TextUtils.equals(v.toLowerCase(), "true");
    }

    /**
     * Only the event names, the map keys, are kept; a null or empty map yields an empty list.
     */
    public static List<String> transformCubeEventsToLocal(Map<String, Object> events) {
        if (events != null && !events.isEmpty()) {
            return new ArrayList<>(events.keySet());
        }
        return new ArrayList<>();
    }

    /**
     * True only when the map holds eventName mapped to a value equal to the name itself.
     */
    public static boolean isBindEvent(Map events, String eventName) {
        if (events != null && eventName != null && !eventName.isEmpty() && events.containsKey(eventName)) {
            return events.get(eventName).equals(eventName);
        }
        return false;
    }

    /**
     * Only a String value is read, through strToBoolean; a Boolean or number under disableScroll
     * leaves the result false.
     */
    public static boolean getDisableScrollFromJSON(Map<String, Object> params) {
        boolean v = false;
        if (params != null && params.containsKey(Constant.KEY_DISABLE_SCROLL)) {
            Object dst = params.get(Constant.KEY_DISABLE_SCROLL);

            if (dst instanceof String) {
                v = strToBoolean((String) dst);
            }
        }
        return v;
    }

    public static boolean isRenderCompareHit(float sampleRatio) {
        return true;
    }


    /**
     * Builds attributes with "", 0 or false for anything absent; styles only feed the background
     * colour, and events only contribute their names.
     */
    public static TinyAppCanvasAttributes parseCanvasAttributes(Map<String, Object> styles,  Map<String, Object> attrs, Map<String, Object> events) {
        String domId = "";
        int canvasWidth = 0;
        int canvasHeight = 0;
        boolean curDisableScroll = false;
        boolean isOffscreen = false;
        boolean isWebgl = false;
        if ( attrs != null ) {
            if ( attrs.containsKey("element") ) {
                domId = CanvasUtil.toStr(attrs.get("element"));
            }
            // "id" is read after "element", so when both are present "id" wins.
            if ( attrs.containsKey("id") ) {
                domId =  CanvasUtil.toStr(attrs.get("id"));
            }

            String viewId = "";
            if ( attrs.containsKey("viewId") ) {
                viewId =  toStr(attrs.get("viewId"));
            }

            if ( attrs.containsKey("offscreen") ) {
                isOffscreen = toBool(attrs.get("offscreen"), false);
            }

            // Width goes through formatCssSize, then toFloat, and is truncated: "300px" becomes
            // "300", then 300, and "12.5px" becomes 12. A unit other than px fails parsing and
            // gives 0.
            if ( attrs.containsKey("width") ) {
                Object wv = attrs.get("width");
                canvasWidth = (int) toFloat(formatCssSize(wv));
            }
            if ( attrs.containsKey("height") ) {
                Object v = attrs.get("height");
                canvasHeight = (int) toFloat(formatCssSize(v));
            }

            curDisableScroll = getDisableScrollFromJSON(attrs);


            // Only the exact string "webgl" sets isWebgl, and case matters here.
            if ( attrs.containsKey("type") ) {
                isWebgl = TextUtils.equals(CanvasUtil.toStr(attrs.get("type")), "webgl");
            }
        }
        TinyAppCanvasAttributes cvsAttrs = new TinyAppCanvasAttributes();
        cvsAttrs.setDomId(domId);
        cvsAttrs.setCanvasWidth(canvasWidth);
        cvsAttrs.setCanvasHeight(canvasHeight);
        cvsAttrs.setDisableScroll(curDisableScroll);
        cvsAttrs.setOffscreen(isOffscreen);
        cvsAttrs.setBackgroundColor(parseBackgroundColor(styles));
        cvsAttrs.setBindEvents(CanvasUtil.transformCubeEventsToLocal(events));
        cvsAttrs.setIsWebgl(isWebgl);
        return cvsAttrs;
    }

    /**
     * Strips a trailing "px" from a string; any other value, including "50%" or a number, is
     * returned unchanged.
     */
    public static Object formatCssSize(Object s) {
        if ( s != null && s instanceof  String) {
            String v = (String) s;
            if ( !TextUtils.isEmpty(v) && v.endsWith("px")) {
                s = v.substring(0, v.length() - 2);
            }
        }
        return s;
    }

    /**
     * Takes a 9-character "#RRGGBBAA" string and moves the alpha pair to the front, giving the
     * "#AARRGGBB" form Color.parseColor reads. For example, "#FF000080" becomes "#80FF0000". Any
     * other length keeps Color.TRANSPARENT.
     */
    public static int parseBackgroundColor(Map<String, Object> params) {
        int result = Color.TRANSPARENT;
        if ( params != null ) {
            if (params.containsKey(Constant.KEY_BG_COLOR)) {
                Object v = params.get(Constant.KEY_BG_COLOR);
                if ( v != null && v instanceof String && !TextUtils.isEmpty((String) v)) {
                    String color = (String) v;
                    if ( color.length() == 9) {
                        String convertColor = "#" + color.substring(7, 9) + color.substring(1, 7);
                        result = Color.parseColor(convertColor);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns "" when there is no id key, but an id present and mapped to null is returned as
     * null.
     */
    public static String parseDomId(Map<String, String> params) {
        String result = "";
        if ( params != null ) {
            if (params.containsKey("id")) {
                result = params.get("id");
            }
        }
        return result;
    }


    /**
     * Joins the app id to the page's hashCode with "_", so image groups are kept per page object.
     */
    public static String buildImageGroupId(String appId, Page page) {
        return appId + "_" + String.valueOf(page.hashCode());
    }
}
