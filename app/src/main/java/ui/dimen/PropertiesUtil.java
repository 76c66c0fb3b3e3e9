/*
 * Copies a Properties table into a raw HashMap of String entries, returning null for null input.
 */
package ui.dimen;

import java.util.HashMap;
import java.util.Properties;

@Deprecated
public final class PropertiesUtil {
	/**
	 * 将给定的 Properties 转换为 HashMap，跳过空键或空值
	 */
	public static HashMap propertiesToMap(Properties properties) {
		HashMap hashMap = null;
		if (properties != null) {
			hashMap = new HashMap();
			Object object = null;
			String key = null, value = null;
			// keySet covers only entries set directly on this table, not its defaults. Keys that
			// are not Strings, and entries with an empty key or value, are skipped.
			for (Object obj : properties.keySet()) {
				object = obj;
				if (object instanceof String) {
					key = StringUtils2.asString(object) ;
					value = StringUtils2.asString(properties.get(object)) ;
					if ((StringUtils2.isEmpty(key)) ||
							(StringUtils2.isEmpty(value)))
						continue;
					hashMap.put(key, value);
				}
			}
		}
		return hashMap;
	}
}
