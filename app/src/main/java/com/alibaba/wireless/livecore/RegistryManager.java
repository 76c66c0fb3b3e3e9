/*
 * Keeps one process-wide instance holding three kinds of shared state: objects registered by name
 * through weak references, StyleData entries keyed by tagName, and a list of showDatas strings.
 * The style state is filled by parseStyleData(), which first reads a JSON string stored through
 * StyleDataSpaceXUtil and then reads the styleData.json asset if that yields no entries. Both
 * sources go through the same streaming JSON reader. reset() empties all three collections, so the
 * next parseStyleData() call loads the style data again. The public six-digit string codes are not
 * used inside this class.
 */
package com.alibaba.wireless.livecore;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.util.StyleDataSpaceXUtil;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RegistryManager {

    public static final String LIVE_BOTTOM_PRODUCT = "100001";
    public static final String LVIE_BOTTOM_SHOPCART = "100003";
    public static final String LIVE_BOTTOM_CHAT_MSG = "100002";
    public static final String LIVE_BOTTOM_CYB = "100004";
    public static final String LIVE_BOTTOM_COUPONS = "100005";
    public static final String LVIE_BOTTOM_FAVOUR = "100006";
    public static final String LIVE_TOP_SHARE = "110001";

    public static final String REPLAY_BOTTOM_PRODUCT = "200001";
    public static final String REPLAY_BOTTOM_COUPONS = "200002";
    public static final String REPLAY_BOTTOM_PROGRESS = "200003";
    public static final String REPLAY_TOP_SHARE = "210001";

    public static final String ANCHOR_BOTTOM_PRODUCT = "300001";
    public static final String ANCHOR_BOTTOM_ADD_PRODUCT = "300002";
    public static final String ANCHOR_BOTTOM_COUPONS = "300003";

    public static final String ASST_BOTTOM_PRODUCT = "400001";
    public static final String ASST_BOTTOM_ADD_PRODUCT = "400002";
    public static final String ASST_BOTTOM_COUPONS = "400003";
    public static final String ASST_BOTTOM_SPEED_SELLER = "400004";

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which happens
     * on the first getInstance() call, and JVM class initialisation runs that only once.
     */
    static class RegistryManagerHolder {
        static RegistryManager INSTANCE = new RegistryManager();
    }

    /**
     * Only a weak reference is stored, so the registry does not keep obj alive. Registering an
     * existing name replaces the earlier entry. The HashMap is not synchronized.
     */
    public void register(String name, Object obj) {
        registry.put(name, new WeakReference<Object>(obj));
    }

    /**
     * Returns null in two cases: the name was never registered, or its referent has already been
     * garbage-collected.
     */
    public Object get(String name) {
        Object service = null;
        WeakReference<Object> weakService = null;
        weakService = registry.get(name);
        if (weakService != null) {
            service = weakService.get();
        }
        return service;
    }

    public static RegistryManager getInstance() {
        return RegistryManagerHolder.INSTANCE;
    }

    /**
     * Clears the collections but keeps the objects, so later callers see them empty. Because
     * styleDataMap becomes empty, the next parseStyleData() call reloads it.
     */
    public void reset() {
        if (null != registry) {
            registry.clear();
        }
        if (styleDataMap != null) {
            styleDataMap.clear();
        }
        if (showDatas != null) {
            showDatas.clear();
        }
    }

    /**
     * Returns null before any parse has created the map, and also for an unknown tagName.
     */
    public StyleData getStyleData(String name) {
        if (styleDataMap != null) {
            return styleDataMap.get(name);
        } else {
            return null;
        }
    }

    /**
     * Returns the live shared list rather than a copy. It stays null until a parse meets at least
     * one showDatas element.
     */
    public ArrayList<String> getShowDatas() {
        return showDatas;
    }

    /**
     * Does nothing once styleDataMap holds entries, so repeated calls after a successful load are
     * cheap. It also does nothing while no application context is available.
     */
    public void parseStyleData() {
        Context context = AppUtil.getApplication();
        if ((styleDataMap == null || styleDataMap.isEmpty()) && context != null) {
            try {
                // Wraps the stored string in a byte stream so the stream overload can parse it.
                // Parse errors are swallowed inside that overload, which leaves the map empty and
                // lets the asset fallback run.
                InputStream is = new ByteArrayInputStream(StyleDataSpaceXUtil.getString("styleData", "").getBytes(Charset.forName("UTF-8")));
                parseStyleData(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // falls back to the bundled asset when the stored config yields nothing
        if ((styleDataMap == null || styleDataMap.isEmpty()) && context != null) {
            try {
                parseStyleData(context.getAssets().open("styleData.json"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks one top-level object and reads the "styleDatas" and "showDatas" arrays. Results are
     * merged into the existing fields: a StyleData whose tagName is already present replaces the
     * earlier one, and showDatas strings are appended with duplicates kept. Each collection is
     * created lazily on its first array element, so an empty array leaves the field null. Any
     * exception stops the parse silently and keeps whatever was added before it. The reader is
     * closed in finally on both paths.
     */
    void parseStyleData(InputStream is) {
        JSONReader reader = null;
        try {
            reader = new JSONReader(new InputStreamReader(is));
            reader.startObject();
            while (reader.hasNext()) {
                String key = reader.readString();
                if ("styleDatas".equals(key)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        StyleData styleData = reader.readObject(StyleData.class);
                        if (styleDataMap == null) {
                            styleDataMap = new HashMap<String, StyleData>();
                        }
                        // Entries without a tagName are dropped because tagName is the map key.
                        if (styleData != null && !TextUtils.isEmpty(styleData.tagName)) {
                            styleDataMap.put(styleData.tagName, styleData);
                        }
                    }
                    reader.endArray();
                } else if ("showDatas".equals(key)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        String showData = reader.readString();
                        if (showDatas == null) {
                            showDatas = new ArrayList<String>();
                        }
                        if (!TextUtils.isEmpty(showData)) {
                            showDatas.add(showData);
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Same parse and merge rules as the stream overload, but reading from a StringReader over the
     * given text.
     */
    void parseStyleData(String is) {
        JSONReader reader = null;
        try {
            reader = new JSONReader(new StringReader(is));
            reader.startObject();
            while (reader.hasNext()) {
                String key = reader.readString();
                if ("styleDatas".equals(key)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        StyleData styleData = reader.readObject(StyleData.class);
                        if (styleDataMap == null) {
                            styleDataMap = new HashMap<String, StyleData>();
                        }
                        if (styleData != null && !TextUtils.isEmpty(styleData.tagName)) {
                            styleDataMap.put(styleData.tagName, styleData);
                        }
                    }
                    reader.endArray();
                } else if ("showDatas".equals(key)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        String showData = reader.readString();
                        if (showDatas == null) {
                            showDatas = new ArrayList<String>();
                        }
                        if (!TextUtils.isEmpty(showData)) {
                            showDatas.add(showData);
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private RegistryManager() {
    }

    /**
     * Values are weak references, so entries can outlive their referents; get() then returns null.
     */
    private Map<String, WeakReference> registry = new HashMap<String, WeakReference>();
    /**
     * Null until the first parsed styleDatas element creates it.
     */
    private Map<String, StyleData> styleDataMap;
    private ArrayList<String> showDatas;
}
