/*
 * Type resolution for extra properties that ignores both arguments and always answers
 * Object.class.
 */
package app.json2;

import com.alibaba.fastjson2.filter.ExtraProcessor;

import java.lang.reflect.Type;

public final class ExtraTypes {
    public static Type resolveType(ExtraProcessor extraProcessor, String typeName) {
        return Object.class;
    }
}
