/*
 * Substring extraction in two forms, (text, start, length) and (text, from), on the text form of
 * the first argument.
 */
package expression.function;

import java.util.List;

import expression.ExpressionContext;
import app.dinamic.functions.BaseParser;
import util.ProcessInfoProvider;

public final class SubstringFunction extends BaseParser {
    @Override
    public final Object evalWithArgs(List list, ExpressionContext expressionContext) {
        String str = null;
        if (list != null) {
            if (list.size() == 3) {
                Object obj = list.get(0);
                int start = ProcessInfoProvider.toInt(list.get(1));
                int length = ProcessInfoProvider.toInt(list.get(2));
                String text = String.valueOf(obj);
                // A negative length or a start at or past the end gives "", so "hello", 5, 2 gives
                // "".
                if (length < 0 || start + 1 > text.length()) {
                    return "";
                }
                // A negative start becomes 0 before end is computed, so "hello", -2, 3 gives
                // "hel".
                if (start < 0) {
                    start = 0;
                }
                int end = length + start;
                if (end > obj.toString().length()) {
                    // When end runs past the text, the tail from start is kept and returned, so
                    // "hello", 3, 10 gives "lo"; "hello", 1, 3 gives "ell".
                    str = text.substring(start);
                }
                // Within the bounds, the substring of the text form from start to end is returned.
                if ((end - 1) < obj.toString().length()) {
                    return text.substring(start, end);
                }
            } else if (list.size() == 2) {
                Object obj2 = list.get(0);
                int fromIndex = ProcessInfoProvider.toInt(list.get(1));
                String text2 = String.valueOf(obj2);
                // Two-argument form: "hello", 2 gives "llo"; a from index at or past the end gives
                // "" and a negative one starts at 0.
                if (fromIndex + 1 > text2.length()) {
                    return "";
                }
                if (fromIndex < 0) {
                    fromIndex = 0;
                }
                return text2.substring(fromIndex);
            }
        }
        return str;
    }
}
