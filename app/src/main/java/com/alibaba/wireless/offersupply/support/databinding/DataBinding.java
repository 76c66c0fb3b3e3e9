/*
 * Wraps one JSONObject and reads values from it by dot-separated paths, with typed getters that
 * fall back to a default instead of failing. getValue does the path walk, and getArray, getList,
 * getString and getInt build on it in turn. A missing path gives an empty new array, an empty
 * list, an empty string or the caller's default. Lookup exceptions are printed, and they are
 * rethrown only in debuggable builds.
 */
package com.alibaba.wireless.offersupply.support.databinding;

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

    /**
     * A value that is present and is an array comes back as the live array. A missing or non-array
     * value gives a fresh empty array that is not attached to the JSON.
     */
    public final JSONArray getArray(String mark) {
        Object value = getValue(mark);
        if (value != null && (value instanceof JSONArray)) {
            return (JSONArray) value;
        } else {
            return new JSONArray();
        }
    }

    /**
     * The returned list is new, but it holds the same JSONObject instances as the array, so edits
     * to an item show in the JSON.
     */
    public final List<JSONObject> getList(String mark) {
        JSONArray array = getArray(mark);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.size(); ++i) {
            if ((array.get(i) != null) && (array.get(i) instanceof JSONObject)) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    // Resolves a dot-separated path such as "a.b.c" against the wrapped object.
    public final Object getValue(String mark) {
        if (json != null) {
            try {
                String[] path = split(mark);
                if (path.length == 1) {
                    // A single segment is read directly from the top-level object, with no nesting
                    // check.
                    return json.containsKey(path[0]) ? json.get(path[0]) : null;
                }
                JSONObject r = null;
                int i = 0;
                // For "a.b.c" the loop moves into "a", then into "b", and stops with i equal to 2,
                // the last index. If either step fails, the break leaves i short of that index,
                // and the method falls through to null.
                for (; i < path.length - 1; ++i) {
                    if (i == 0) {
                        Object o = json.get(path[i]);
                        if (o instanceof JSONObject) {
                            r = (JSONObject) o;
                        } else {
                            break;
                        }
                    } else if (r != null && r.containsKey(path[i])) {
                        // getJSONObject may give null here when the stored value is null; the r !=
                        // null check on the next step or at the end covers that.
                        r = r.getJSONObject(path[i]);
                    } else {
                        break;
                    }
                }
                if (i > 0) {
                    if (i == path.length - 1) {
                        if (r != null && r.containsKey(path[i])) {
                            return r.get(path[i]);
                        }
                    }
                }
            } catch (Throwable e) {
                // A null mark fails inside split and lands here, so a release build returns null
                // for it.
                e.printStackTrace();
                if (GlobalFlags.isDebuggable()) {
                    throw e;
                }
            }
        }
        return null;
    }

    private String[] split(String mark) {
        if (mark.contains(".")) {
            // String.split drops trailing empty segments, so "a.b." splits the same way as "a.b".
            return mark.split("[.]");
        }
        return new String[]{mark};
    }

    public interface StringFormat {
        String format(TextView b, JSONObject j, String r);
    }

    public interface OnViewClickCallback {
        void onViewClicked(View v, Object o);
    }

    public interface OnLinkClickCallback {
        void onLinkClicked(View v, String s, String s2);
    }

    public final String getString(String mark) {
        Object value = getValue(mark);
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    public final int getInt(int def, String mark) {
        try {
            String str = getString(mark);
            if (!TextUtils.isEmpty(str)) {
                // Values that are not plain integers fall back to def: a stored 3.0 turns into the
                // text "3.0", which parseInt rejects.
                return Integer.parseInt(str);
            }
        } catch (Throwable ignore) {

        }
        return def;
    }

    @Override
    public final String toString() {
        // Prints the wrapped JSON as text, or the default object description when no JSON was
        // given.
        if (json != null) {
            return json.toJSONString();
        }
        return super.toString();
    }
}
