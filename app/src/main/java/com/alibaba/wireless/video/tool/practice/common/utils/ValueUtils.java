/*
 * Reads typed values out of nested fastjson objects by a path of keys, falling back to a
 * caller-supplied default or null when any step is missing. Also offers null-tolerant size,
 * comma-list parsing and range helpers. Each typed getter walks all but the last key with
 * getJsonObject, then reads the last key from the object it reaches.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;

public final class ValueUtils {

	/**
	 * Follows the first len keys of path, each step taking a nested JSONObject. A null path or a
	 * len of 0 returns object unchanged, even when it is null. A null start, an empty path, a path
	 * shorter than len, a missing step or a lookup that throws all return null.
	 */
	private static JSONObject getJsonObject(JSONObject object, int len, String... path) {
		if (path == null || len == 0) {
			return object;
		}
		if (object == null || path.length == 0 || path.length < len) { //Illegal parameter
			return null;
		}

		for (int i = 0; i < len; i++) {
			try {
				object = object.getJSONObject(path[i]);
			} catch (Exception e) {
				return null;
			}
			if (object == null) {
				return null;
			}
		}
		return object;
	}

	/**
	 * For path ("data", "user", "name") it walks data, then user, and returns user's "name"
	 * string. It returns defult if any level is absent or the value is null, and also for an empty
	 * or null path.
	 */
	public static String getString(String defult, JSONObject object, String... path) {
		if (path == null || path.length == 0) {
			return defult;
		}
		JSONObject json = getJsonObject(object, path.length - 1, path);
		if (json == null) {
			return defult;
		}
		String value = json.getString(path[path.length - 1]);
		return value == null ? defult : value;
	}

	public static long getLong(long defult, JSONObject object, String... path) {
		if (path == null || path.length == 0) {
			return defult;
		}
		JSONObject json = getJsonObject(object, path.length - 1, path);
		if (json == null) {
			return defult;
		}
		Long value = null;
		try {
			// Conversion failures are swallowed, so a value that can't be read as a long yields
			// defult.
			value = json.getLong(path[path.length - 1]);
		} catch (Exception e) {
		}
		return value == null ? defult : value;
	}

	public static JSONObject getObject(JSONObject json, String... path) {
		// Unlike the typed getters, this walks every key; a null or empty path returns json
		// itself.
		return path == null ? json : getJsonObject(json, path.length, path);
	}

	public static JSONArray getArray(JSONObject object, String... path) {
		if (path == null) {
			return null;
		}

		// An empty path gives len -1, and getJsonObject answers that with null because path.length
		// is 0.
		JSONObject json = getJsonObject(object, path.length - 1, path);
		if (json == null) {
			return null;
		}

		return json.getJSONArray(path[path.length - 1]);
	}

	public static int getSize(Collection list) {
		if (list == null) {
			return 0;
		}

		return list.size();
	}

	public static <T> int getSize(T[] list) {
		if (list == null) {
			return 0;
		}
		return list.length;
	}

	public static float getFloatValue(float defult, JSONObject object, String... path) {
		if (path == null || path.length == 0) {
			return defult;
		}
		JSONObject json = getJsonObject(object, path.length - 1, path);
		if (json == null) {
			return defult;
		}
		// Unlike in getLong, an exception from getFloat for a value it cannot convert is not
		// caught and reaches the caller; the same holds for getBoolean below.
		Float value = json.getFloat(path[path.length - 1]);
		return value == null ? defult : value;
	}

	public static boolean getBooleanValue(boolean defult, JSONObject object, String... path) {
		if (path == null || path.length == 0) {
			return defult;
		}
		JSONObject json = getJsonObject(object, path.length - 1, path);
		if (json == null) {
			return defult;
		}
		Boolean value = json.getBoolean(path[path.length - 1]);
		return value == null ? defult : value;
	}

	public static Long[] getSplitLongArray(String restrict) {
		Long[] imgArray = null;
		try {
			if (!TextUtils.isEmpty(restrict)) {
				String[] split = restrict.split(",");
				imgArray = new Long[split.length];
				int idx = 0;
				for (String s : split) {
					// A piece that fails to parse stops the loop, but the already-created array is
					// still returned, so "1,x,3" gives [1, null, null]. Pieces must contain no
					// spaces. split drops trailing empty pieces, so "1,2," gives [1, 2]. Null or
					// empty input returns null.
					imgArray[idx++] = Long.parseLong(s);
				}
			}
		} catch (Throwable t) {
		}

		return imgArray;
	}

	public static Integer[] getSplitIntegerArray(String restrict) {
		Integer[] imgArray = null;
		try {
			if (!TextUtils.isEmpty(restrict)) {
				String[] split = restrict.split(",");
				imgArray = new Integer[split.length];
				int idx = 0;
				for (String s : split) {
					// Same parsing rules as getSplitLongArray within int range; a piece above
					// Integer.MAX_VALUE leaves it and the rest of the array null.
					imgArray[idx++] = Integer.parseInt(s);
				}
			}
		} catch (Throwable t) {
		}

		return imgArray;
	}

	public static float clamp(float value, int lowerBound, int upperBound) {
		// The upper bound is tested first, so clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
		if (value > upperBound) {
			value = upperBound;
		} else if (value < lowerBound) {
			value = lowerBound;
		}
		return value;
	}

	public static int clamp(int value, int lowerBound, int upperBound) {

		if (value > upperBound) {
			value = upperBound;
		} else if (value < lowerBound) {
			value = lowerBound;
		}
		return value;
	}

	public static boolean isInRange(int value, int lowerBound, int upperBound) {
		// Both bounds are inclusive.
		return value >= lowerBound && value <= upperBound;
	}
}
