/*
 * Reads values from a JSON object by dotted paths such as "a.b.c", walking nested objects one key
 * at a time. Typed getters build on getValue: getString turns missing values into an empty string,
 * and getInt parses that string with a fallback. The array and list getters return empty results
 * when the path does not hold an array. The nested interfaces only declare callbacks for view
 * clicks, link clicks and text formatting.
 */
package com.alibaba.wireless.favorite.support.databinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import logging.GlobalFlags;

public final class DataBinding {
    public final JSONObject json;

    public DataBinding(JSONObject json) {
        this.json = json;
    }

    /** The context is not needed by the lookups; the binding reads only the given JSON. */
    public DataBinding(Context context, JSONObject json) {
        this(json);
    }

    /** Same as getInt, with the path first. */
    public final int getInteger(String path, int d) {
        return getInt(d, path);
    }

    /** Same as getArray: the array at the path itself, so additions to it land in the JSON. */
    public final JSONArray getArr(String path) {
        return getArray(path);
    }

    /** Same as getObjectList. */
    public final List<JSONObject> getList(String path) {
        return getObjectList(path);
    }

    /**
     * Missing values give "" and are skipped, so the default is returned; a value such as "12"
     * gives 12, while "abc" or "1.5" fails parsing and also returns d.
     */
    public final int getInt(final int d, String path) {
        try {
            String ret = getString(path);
            if (!TextUtils.isEmpty(ret)) {
                return Integer.parseInt(ret);
            }
        } catch (Throwable e) {
            // ignore
        }
        return d;
    }

    public final JSONArray getArray(String path) {
        Object o = getValue(path);
        if (o != null && o instanceof JSONArray) {
            return (JSONArray) o;
        }

        // When the path holds no array, a new empty array not attached to the JSON is returned.
        return new JSONArray();
    }

    public final List<JSONObject> getObjectList(String path) {
        JSONArray array = getArray(path);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Null entries and non-object entries such as strings or numbers are skipped, so an
            // array of an object, 3 and null yields a list of one object.
            if (array.get(i) == null || !(array.get(i) instanceof JSONObject)) {
                continue;
            }

            list.add(array.getJSONObject(i));
        }

        return list;
    }

    public final Object getValue(String key) {
        if (json == null) {
            return null;
        }

        try {
            String[] keys = null;

            // The dot is a regex metacharacter, so the split pattern uses a character class.
            if (key.contains(".")) {
                keys = key.split("[.]");
            } else {
                keys = new String[] {
                        key
                };
            }

            if (keys.length == 1) {
                if (json.containsKey(keys[0])) {
                    return json.get(keys[0]);
                }

                return null;
            } else {
                int i = 0;
                JSONObject temp = null;
                // Walks every key but the last; for "a.b.c" it resolves a, then b, leaving c to be
                // read from the innermost object.
                for (i = 0; i < keys.length - 1; i++) {
                    if (i == 0) {
                        Object o = json.get(keys[i]);
                        if (o instanceof JSONObject) {
                            temp = (JSONObject) o;
                        }
                    } else {
                        // A missing intermediate key stops the walk early, leaving i below
                        // keys.length - 1.
                        if(temp == null || !temp.containsKey(keys[i])) {
                            break;
                        }
                        temp = temp.getJSONObject(keys[i]);
                    }
                }

                // Only a walk that reached the last key reads it; an early break, or a first key
                // not holding an object, gives null.
                if (i > 0 && i == (keys.length - 1)) {
                    if (temp != null && temp.containsKey(keys[i])) {
                        return temp.get(keys[i]);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

            // Errors are rethrown in debuggable builds; otherwise they are swallowed and null is
            // returned.
            if (GlobalFlags.isDebuggable()) {
                throw e;
            }
        }

        return null;
    }

    public final String getString(String key) {
        Object t = getValue(key);

        if (t == null) {
            // Absent or null values read as an empty string, never null.
            return "";
        }

        return t.toString();
    }

    @Override
    public final String toString() {
        if (json != null) {
            return json.toJSONString();
        } else {
            return super.toString();
        }
    }

    public static interface OnViewClickCallback {
        void onViewClicked(View view, Object tag);
    }

    public static interface StringFormat {
        String format(TextView view, JSONObject json, String key);
    }

    public interface OnLinkClickCallback {
        void onLinkClicked(View view, String url, String title);
    }
}
