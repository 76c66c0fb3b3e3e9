/*
 * Builds fastjson2 NameFilters that rename serialized properties, either by chaining two filters,
 * from a naming strategy, or from a plain string function.
 */
package app.json2;

import com.alibaba.fastjson2.PropertyNamingStrategy;
import com.alibaba.fastjson2.filter.NameFilter;
import com.alibaba.fastjson2.function.Function;
import com.alibaba.fastjson2.util.BeanUtils;

public final class NameFilters {
    public static NameFilter chain(NameFilter first, NameFilter second) {
        // The first filter's output name becomes the second filter's input, while the object and
        // value reach both unchanged.
        return (object, name, value) -> second.process(object, first.process(object, name, value), value);
    }

    public static NameFilter fromNamingStrategy(PropertyNamingStrategy strategy) {
        // Only the property name and the strategy's enum constant name go to BeanUtils.k; the
        // object and value are ignored.
        return (object, name, value) -> BeanUtils.k(name, strategy.name());
    }

    public static NameFilter fromFunction(Function<String, String> function) {
        return (object, name, value) -> function.apply(name);
    }
}
