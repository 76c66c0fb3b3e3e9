/*
 * Reads and writes values in nested Map and List data using path keys such as "$data.user.name".
 * Map lookups split off the first segment and recurse on the rest. List lookups take a bracketed
 * index or "_size_". Writes resolve everything before the last dot as the parent map. All methods
 * are static.
 */
package com.taobao.weapp.data;

import android.text.TextUtils;

import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.List;
import java.util.Map;

public class WeAppDataParser {

	public static Object getData(Map<String, Object> dataMap, String key) {
		if (dataMap == null || dataMap.isEmpty() || TextUtils.isEmpty(key)) {
			return null;
		}
		// 以[?]结尾的key直接返回整个map
		Object result = dataMap;
		if (!key.endsWith("[?]")) {
			// Trace "$data.user.name": the prefix is stripped to give "user.name", firstKey is
			// "user", child is "name", and "name" is then looked up inside the value stored under
			// "user".
			key = removePrefix(key);
			int index = key.indexOf(".");
			int surfixIndex = key.indexOf(KEY_SURFIX);
			String child = null;
			String firstKey = key;
			// 表达式的情况 {a.b}.c
			if (firstKey.startsWith(KEY_PREFIX) && surfixIndex > 0) {
				// For "{a.b}.c", "a.b" is looked up as a single map key and the dot search
				// restarts after the brace, so "c" becomes the child.
				firstKey = StringUtils
						.substring(firstKey, 1, surfixIndex);
				index = key.indexOf(".", surfixIndex);

			} else if (index > 0) {
				firstKey = StringUtils.substring(key, 0, index);

			}
			if (index > 0) {
				child = StringUtils.substring(key, index + 1, key.length());
			}
			Object current = dataMap.get(firstKey);
			if (!TextUtils.isEmpty(firstKey) && current != null) {
				if (index <= 0 || child == null) {

					result = current;
				} else {
					result = getData(current, child);
				}
			} else {
				result = current;
			}
		}
		return result;
	}

	/**
	 * Anything other than a List or Map, such as a string reached partway along a path, gives
	 * null.
	 */
	public static Object getData(Object obj, String key) {
		if (obj != null) {
			if (obj instanceof List) {
				return getData((List) obj, key);
			} else if (obj instanceof Map) {
				return getData((Map) obj, key);
			}
		}
		return null;
	}

	/**
	 * Trace "[1].name" on a list of two maps: index 1 passes the bounds check, element 1 is taken,
	 * and "name" is looked up in it. A missing leading bracket, an out-of-range or non-digit
	 * index, or an empty list gives null.
	 */
	public static Object getData(List dataList, String key) {
		Object obj = null;
		if (dataList != null && !TextUtils.isEmpty(key)) {
			if ("_size_".equals(key)) {
				int size = dataList.size();
				WeAppLogUtils.print("get from data pool ", key, "=",
						String.valueOf(size));
				return size;
			}

			if (dataList.size() == 0) {
				return obj;
			}
			if (key.startsWith("[") && key.indexOf("]") > 0) {
				String si = StringUtils.substring(key, 1,
						key.indexOf("]"));
				if (!TextUtils.isEmpty(si) && TextUtils.isDigitsOnly(si)) {
					int num = Integer.parseInt(si);
					if ((num + 1) <= dataList.size() && num >= 0) {
						int first = key.indexOf(".");
						String newKey = null;
						String data = null;
						try {
							obj = dataList.get(num);
						} catch (Exception e) {
							return obj;
						}
						if (first > 0) {
							newKey = StringUtils.substring(key, 0, first);
						}
						// 取比如一个产品里的标题
						if (first > 0 && obj != null) {
							if (obj instanceof Map) {
								data = StringUtils.substring(key,
										first + 1, key.length());
								obj = getData((Map) obj, data);
							} else {
								data = StringUtils.substring(key,
										first + 1, key.length());
								obj = getData(obj, data);

							}
						}
					} else {
						return obj;
					}
				} else {
					return obj;
				}
			}
		}
		return obj;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void putData(Map<String, Object> dataMap, String key,
			Object value) {
		// Keys without "$" are stored at the top level under the literal key, dots included. For
		// "$data.user.name" the parent "$data.user" resolves to the map under "user", and "name"
		// is set in it. If the parent is missing or is not a Map, the write is dropped.
		if (dataMap != null && !TextUtils.isEmpty(key)) {
			if (!key.startsWith("$")) {
				dataMap.put(key, value);
			} else {
				int index = key.lastIndexOf(".");

				if (index < 0) {
					key = removePrefix(key);
					dataMap.put(key, specialParser(dataMap, key, value));
				} else {
					String second = StringUtils.substring(key, index + 1,
							key.length());
					String first = StringUtils.substring(key, 0, index);
					Object firstObj = getData(dataMap, first);
					if (firstObj != null && firstObj instanceof Map) {
						((Map) firstObj).put(second, specialParser(
								(Map) firstObj, second, value));
					}
				}

			}
		}

	}

	private static Object specialParser(Map<String, Object> dataMap,
			String key, Object value) {
		return value;
	}

	/**
	 * Text up to the last "[?]." is dropped first, then at most one prefix. "$data." is tried
	 * before "$", so "$data.a" becomes "a", not "data.a".
	 */
	private static String removePrefix(String key) {
		if (key.indexOf("[?]") >= 0) {
			key = StringUtils.substring(key,
					key.lastIndexOf("[?].") + 4, -1);
		}
		for (String pre : PREFIXS) {
			if (key.startsWith(pre)) {
				key = StringUtils.substring(key, pre.length(),
						key.length());
				break;
			}
		}
		return key;
	}

	public static final String[] PREFIXS = { "$data.", "$" };
	public static final String KEY_PREFIX = "{";
	public static final String KEY_SURFIX = "}";

	public static Object getObjectFromDataPool(String value,
			Map<String, Object> dataPool) {
		// "$" keys are resolved against the pool, and any exception during lookup gives null;
		// other strings are returned as literal values.
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		Object result = null;
		if (value.startsWith("$") && dataPool != null && !dataPool.isEmpty()) {
			String newValue = value;
			try {
				result = WeAppDataParser.getData(dataPool, newValue);
			} catch (Exception e) {
			}

		} else if (!value.startsWith("$")) {
			result = value;
		}
		return result;
	}
}
