/*
 * Holds an event type with its parameter map and reads typed values from that map. Each getter
 * returns the stored value only when the key is non-empty and the stored object has exactly the
 * expected boxed type; otherwise it returns a fallback.
 */
package metrics.collector;

import android.text.TextUtils;

import java.util.Map;

public class CollectedData {

	public final int eventType;
	public final Map<String, ?> params;

	public CollectedData(int eventType, Map<String, ?> params) {
		this.eventType = eventType;
		this.params = params;
	}

	public final String getString(final String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		String result = null;
		Object val = params.get(key);
		if (val instanceof String) {
			result = (String) val;
		}
		return result;

	}


	public final long getLong(final long default_value, final String key) {
		if (TextUtils.isEmpty(key)) {
			return default_value;
		}
		long result = default_value;
		Object val = params.get(key);
		// Only a Long matches here, so a value stored as Integer 5 returns default_value rather
		// than 5.
		if (val instanceof Long) {
			result = (Long) val;
		}
		return result;
	}

	public final int getInt(final int default_value, final String key) {
		if (TextUtils.isEmpty(key)) {
			return default_value;
		}
		int result = default_value;
		Object val = params.get(key);
		if (val instanceof Integer) {
			result = (Integer) val;
		}
		return result;
	}

	public final float getFloat(final String key) {
		if (TextUtils.isEmpty(key)) {
			// -1 is returned for an empty key and for a missing or non-Float value, so it can't be
			// told apart from a stored -1f.
			return -1f;
		}
		float result = -1f;
		Object val = params.get(key);
		if (val instanceof Float) {
			result = (Float) val;
		}
		return result;
	}
}
