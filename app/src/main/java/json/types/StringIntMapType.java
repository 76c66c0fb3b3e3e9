/*
 * Captures Map<String, Integer> as a fastjson type reference, so parsing keeps its key and value
 * types.
 */
package json.types;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public final class StringIntMapType extends TypeReference<Map<String, Integer>> {
}
