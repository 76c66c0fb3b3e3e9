/*
 * Maps a card or view name to its integer resource id by scanning the public fields of the
 * generated R.layout or R.id class through reflection, and caches each id it finds.
 * getLayoutByName and getViewByName both delegate to getResourceId, each with its own cache map.
 * onDestroy clears and nulls every map and drops the shared instance, so the next instance() call
 * builds a new, empty manager.
 */
package com.alibaba.wireless.v5.home.cards;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CardManager {
    private static final String TAG = "CardManager";
    private static CardManager instance;

    private Map<String, Field> SOFT_CACHE_R_ID_FIELD_MAP = new HashMap<String, Field>();
    private Map<String, Field> SOFT_CACHE_R_LAYOUT_FIELD_MAP = new HashMap<String, Field>();

    private Map<String, Integer> viewIdMap = new HashMap<String, Integer>();
    private Map<String, Integer> viewLayoutMap = new HashMap<String, Integer>();

    private CardManager() {
    }

    /**
     * 获取 CardManager 单例
     */
    public static CardManager instance() {
        // The instance is created lazily on the first call and then reused until onDestroy sets it
        // back to null.
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    public void init() {
    }

    public int getLayoutByName(String cardName) {
        Log.d(TAG, "getLayoutByName! cardName=" + cardName);
        // Layout lookups read R.layout and cache results in viewLayoutMap, separate from the
        // view-id cache.
        return getResourceId(cardName, R.layout.class, viewLayoutMap, true);
    }

    public int getViewByName(String viewName) {
        Log.d(TAG, "getViewByName! viewName=" + viewName);
        return getResourceId(viewName, R.id.class, viewIdMap, false);
    }

    /**
     * 通过反射获取 R.layout、R.id 的 id
     */
    private int getResourceId(String name, Class resClass, Map<String, Integer> cacheMap, boolean isLayout) {
        // -1 is the result for a null or empty name, for a name with no matching field, and for a
        // field whose value cannot be read.
        int resId = -1;
        if (TextUtils.isEmpty(name)) {
            return resId;
        }

        // Only successful lookups are cached, so a name that matches no field rescans every field
        // of the class on each call.
        if (!cacheMap.containsKey(name)) {
            Field field = null;
            Field[] fields = resClass.getFields();
            for (Field f : fields) {
                if (name.equals(f.getName())) {
                    field = f;
                    break;
                }

            }
            if (field != null) {
                try {
                    // R fields are static, so the object passed to getInt is ignored and the
                    // field's own value is read.
                    cacheMap.put(name, field.getInt(name));
                    return field.getInt(name);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "getResourceId!", e);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "getResourceId!", e);
                }
            }
            Log.d(TAG, "getResourceId! field = null! name = " + name);
        } else {
            // A cached name skips reflection entirely.
            resId = cacheMap.get(name);
        }
        return resId;
    }

    public void onDestroy() {
        if (SOFT_CACHE_R_ID_FIELD_MAP != null){
            SOFT_CACHE_R_ID_FIELD_MAP.clear();
            SOFT_CACHE_R_ID_FIELD_MAP = null;
        }

        if (SOFT_CACHE_R_LAYOUT_FIELD_MAP != null){
            SOFT_CACHE_R_LAYOUT_FIELD_MAP.clear();
            SOFT_CACHE_R_LAYOUT_FIELD_MAP = null;
        }

        if (viewIdMap != null){
            viewIdMap.clear();
            viewIdMap = null;
        }

        if (viewLayoutMap != null){
            viewLayoutMap.clear();
            viewLayoutMap = null;
        }
        // Clearing the static reference lets the next instance() call create a fresh manager with
        // new maps.
        instance = null;
    }

}
