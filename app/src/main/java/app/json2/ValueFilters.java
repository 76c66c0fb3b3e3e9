/*
 * Factory methods for fastjson2 ValueFilters that rewrite property values, either by chaining two
 * filters or by acting only on matching property names.
 */
package app.json2;

import com.alibaba.fastjson2.filter.ValueFilter;
import com.alibaba.fastjson2.function.Function;
import com.alibaba.fastjson2.function.Predicate;

import java.util.Map;

public final class ValueFilters {
    public static ValueFilter chain(ValueFilter first, ValueFilter second) {
        // The first filter's result, not the original value, is what the second filter receives.
        return (object, name, value) -> second.apply(object, name, first.apply(object, name, value));
    }

    public static ValueFilter whenMatches(Predicate<String> predicate, Function function) {
        // A null predicate matches every property, just as a null key does in forKey and mapValue;
        // non-matching values pass through untouched.
        return (object, name, value) -> predicate == null || predicate.test(name) ? function.apply(value) : value;
    }

    public static ValueFilter forKey(String key, Function function) {
        return (object, name, value) -> key == null || key.equals(name) ? function.apply(value) : value;
    }

    public static ValueFilter mapValue(String key, Map map) {
        return (object, name, value) -> {
            if (key == null || key.equals(name)) {
                Object mapped = map.get(value);
                // The containsKey check separates a key mapped to null, which turns the value into
                // null, from an absent key, which keeps the original value.
                if (mapped != null || map.containsKey(value)) {
                    return mapped;
                }
            }
            return value;
        };
    }
}
