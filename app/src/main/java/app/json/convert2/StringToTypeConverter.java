/*
 * Parses a string into the configured targetType, returning defaultValue for null, empty or the
 * literal "null". Each primitive shares a branch with its boxed class and uses the standard parse
 * method, so malformed text throws that method's exception instead of falling back. List-like
 * types accept only "[]", and any other type or value ends in a JSONException.
 */
package app.json.convert2;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.function.Function;
import com.alibaba.fastjson2.time.e;
import com.alibaba.fastjson2.util.DateUtils;
import com.alibaba.fastjson2.util.f;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

public final class StringToTypeConverter implements Function {
    public final Object defaultValue;
    public final Class targetType;

    public StringToTypeConverter(Class targetType, Object defaultValue) {
        this.targetType = targetType;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object apply(Object obj) {
        // Non-String input fails this cast with ClassCastException before any default applies.
        String str = (String) obj;
        if (str == null ||
                "null".equals(str) ||
                "".equals(str)) {
            return defaultValue;
        }

        Class type = targetType;
        if (type == byte.class || type == Byte.class) {
            return Byte.parseByte(str);
        }

        if (type == short.class || type == Short.class) {
            return Short.parseShort(str);
        }

        if (type == int.class || type == Integer.class) {
            // Surrounding spaces are not trimmed, so " 12" throws NumberFormatException.
            return Integer.parseInt(str);
        }

        if (type == long.class || type == Long.class) {
            // a 19-character non-numeric value is read as a date-time
            if (!f.g(str) && str.length() == 19) {
                return DateUtils.T(str, e.e);
            }

            return Long.parseLong(str);
        }

        if (type == float.class || type == Float.class) {
            return Float.parseFloat(str);
        }

        if (type == double.class || type == Double.class) {
            return Double.parseDouble(str);
        }

        if (type == char.class || type == Character.class) {
            // Empty input already returned, so charAt(0) is in range; "abc" yields 'a'.
            return str.charAt(0);
        }

        if (type == boolean.class || type == Boolean.class) {
            // Exact, case-sensitive match: "TRUE" or "1" give false and never throw.
            return "true".equals(str);
        }

        if (type == BigDecimal.class) {
            return new BigDecimal(str);
        }

        if (type == BigInteger.class) {
            return new BigInteger(str);
        }

        // A non-empty array text such as "[1]" is not parsed and falls through to the exception.
        if ((type == Collections.class || type == List.class || type == JSONArray.class)
                && "[]".equals(str)) {
            return new JSONArray();
        }

        throw new JSONException("can not convert to " + type + ", value : " + str);
    }
}
