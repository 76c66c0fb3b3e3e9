/*
 * Evaluates template expressions stored as token lists in postfix order. Operands are pushed on a
 * stack, and each operator pops two of them and pushes the result of callOP. Tokens can be
 * literals, quoted strings, {{name}} lookups answered by the Scheduler, or $.filter calls that
 * consume a given number of stack items. Nested lists and maps are evaluated recursively through
 * expression(). Numeric results become integers when they have no fraction, and any failure inside
 * a list yields an empty string.
 */
package com.taobao.tao.flexbox.layoutmanager.core;

import androidx.core.os.TraceCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.filter.Utils;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Expression {

    /**
     * Equality goes to Utils.isEqual on the raw values. Every other operator treats null as an
     * empty string and reads both sides as floats, with non-numeric strings and other types
     * counting as 0.
     */
    public static Object callOP(Object left, Object right, String op) {

        if ("==".equals(op) || "!=".equals(op)) {
            return op.charAt(0) == '=' ? Utils.isEqual(left, right)
                    : !Utils.isEqual(left, right);
        } else {
            if (left == null) {
                left = "";
            }
            if (right == null) {
                right = "";
            }
            float floatLeft = 0;
            if (left instanceof Number) {
                floatLeft = ((Number) left).floatValue();
            } else if (left instanceof String) {
                try {
                    // A parse failure leaves the value at 0, so "abc" < 1 is true.
                    floatLeft = Float.valueOf((String) left);
                } catch (Exception e) {
                    // ignore
                }
            }
            float floatRight = 0;
            if (right instanceof Number) {
                floatRight = ((Number) right).floatValue();
            } else if (right instanceof String) {
                try {
                    floatRight = Float.valueOf((String) right);
                } catch (Exception e) {
                    // ignore
                }
            }
            switch (op) {
                case "*":
                    return subZeroAndDot(floatLeft * floatRight);
                case "/":
                    return subZeroAndDot(floatLeft / floatRight);
                case "+":
                    // Concatenation wins whenever either side is a String, including a null turned
                    // into "": null + 5 gives "5" and "2" + 3 gives "23", while 2 + 3 gives 5.
                    if (left instanceof String || right instanceof String) {
                        return "" + left + right;
                    } else {
                        return subZeroAndDot(floatLeft + floatRight);
                    }
                case "-":
                    return subZeroAndDot(floatLeft - floatRight);
                case "%":
                    return subZeroAndDot(floatLeft % floatRight);
                case "||":
                    // A value that reads as 0 still counts as true when Utils.BooleanEquals
                    // matches it with true. Otherwise truth means a float above 0, so negative
                    // numbers are false. Both sides were already evaluated, so nothing is
                    // short-circuited.
                    if (floatLeft == 0 && Utils.BooleanEquals(true, left)) {
                        floatLeft = 1;
                    }
                    if (floatRight == 0 && Utils.BooleanEquals(true, right)) {
                        floatRight = 1;
                    }
                    return floatLeft > 0 || floatRight > 0;
                case "&&":
                    if (floatLeft == 0 && Utils.BooleanEquals(true, left)) {
                        floatLeft = 1;
                    }
                    if (floatRight == 0 && Utils.BooleanEquals(true, right)) {
                        floatRight = 1;
                    }
                    return floatLeft > 0 && floatRight > 0;
                case "<":
                    return floatLeft < floatRight;
                case ">":
                    return floatLeft > floatRight;
                case ">=":
                    return floatLeft >= floatRight;
                case "<=":
                    return floatLeft <= floatRight;
                default:
                    throw new IllegalArgumentException("unknown operation: " + op);
            }
        }
    }

    /**
     * Returns an Integer when the float has no fractional part and the Float otherwise: 6.0f gives
     * 6, while 2.5f stays 2.5.
     */
    public static Object subZeroAndDot(float s) {
        int v = (int) s;
        return s == v ? v : s;
    }

    /**
     * Walks the tokens once. Example: ["2", "3", "*"] pushes two strings, the operator reads them
     * as floats and leaves 6, and a single leftover item is returned as is.
     */
    private static Object calculate(List<Object> params, Scheduler fetcher) {
        TraceCompat.beginSection("calculate");
        try {
        List<Object> stack = new ArrayList(10);
        for (int i = 0; i < params.size(); i++) {
            Object token = params.get(i);
            if (token instanceof String) {
                switch ((String) token) {
                    case "*":
                    case "/":
                    case "+":
                    case "-":
                    case "%":
                    case "<":
                    case ">":
                    case ">=":
                    case "<=":
                    case "==":
                    case "!=":
                    case "&&":
                    case "||":
                        int len = stack.size();
                        // An operator without two operands is kept as plain text, so it ends up in
                        // the concatenated result.
                        if (len >= 2) {
                            Object operand2 = stack.remove(len - 1);
                            // After the last item is removed, len - 2 is the new last index, so
                            // operand1 is the earlier of the two.
                            Object operand1 = stack.remove(len - 2);
                            Object ret = callOP(operand1, operand2, (String) token);
                            stack.add(ret);
                        } else {
                            stack.add(token);
                        }
                        break;
                    default:
                        if (isFilter(token)) {
                            // For a token like "$.name:2", the first part names the filter and the
                            // second is how many stack items it takes. A missing or unparsable
                            // count means no arguments.
                            List<String> filnames = Util.getSplitClassNamesToList((String) token, ':');
                            String func = filnames.get(0);
                            int params_len = 0;
                            if (filnames.size() > 1) {
                                try {
                                    params_len = Integer.parseInt(filnames.get(1));
                                } catch (Exception e) {
                                    TNodeLog.e("parse filter:" + e.getMessage());
                                }
                            }
                            List<Object> fparams = new LinkedList<Object>();
                            while (params_len-- > 0) {
                                // Items are popped newest first. If the stack holds fewer items
                                // than the count, the removal throws and expression() turns the
                                // whole list into an empty string.
                                fparams.add(stack.remove(stack.size() - 1));
                            }
                            if (fetcher != null) {
                                // Reversing restores the order in which the arguments were pushed.
                                Collections.reverse(fparams);
                                stack.add(fetcher.filter(func, fparams));
                            } else {
                                stack.add("");
                            }

                        } else {
                            // Only tokens longer than two characters are unwrapped, so a bare pair
                            // of quotes or braces stays literal text.
                            if (((String) token).length() > 2) {
                                if (((String) token).startsWith("{{")
                                        && ((String) token).endsWith("}}")) {
                                    // The name between the braces is resolved by the Scheduler,
                                    // and the fetched value, whatever its type, becomes the
                                    // operand.
                                    token = fetcher.getProps(((String) token).substring(2, ((String) token).length()
                                            - 2));
                                } else if (((String) token).charAt(0) == '\''
                                        && ((String) token).charAt(((String) token)
                                        .length() - 1) == '\'' || ((String) token).charAt(0) == '"'
                                        && ((String) token).charAt(((String) token)
                                        .length() - 1) == '"') {
                                    token = ((String) token).substring(1, ((String) token)
                                            .length() - 1);
                                }
                            }
                            stack.add(token);
                        }

                }
            } else {
                // Non-string tokens such as nested lists or maps are evaluated first and pushed as
                // a single operand.
                Object ret = expression(token, fetcher);
                stack.add(ret);
            }
        }
        if (stack.size() == 1) {
            return stack.get(0);
        } else {
            // Several leftover items are joined as text, which lets a list mix literal text with
            // computed parts.
            StringBuilder sb = new StringBuilder();
            for (Object t : stack) {
                sb.append(t);
            }
            return sb.toString();
        }
        } finally {
            // Ending the trace in finally keeps begin and end sections paired even when a token
            // throws.
            TraceCompat.endSection();
        }
    }

    public static boolean isFilter(Object o) {
        if (o instanceof String) {
            return ((String) o).startsWith("$.");
        }
        return false;
    }

    /**
     * Lists are calculated, maps are copied into a new JSONObject whose values are evaluated one
     * by one, and anything else is returned unchanged.
     */
    public static Object expression(Object input, Scheduler fetcher) {
        if (input instanceof List) {
            input = (List) input;
            if (input == null) {
                input = "";
            } else {
                try {
                    input = calculate((List) input, fetcher);
                } catch (Exception e) {
                    TNodeLog.e("Expression", e.getMessage());
                    input = "";
                }
            }
        } else if (input instanceof Map) {
            JSONObject ret = new JSONObject();
            ret.putAll((Map) input);
            Set<Map.Entry<String, Object>> entrys = ret.entrySet();
            for (Map.Entry<String, Object> entry : entrys) {
                // Only values of existing keys are replaced, so the entry set keeps its size while
                // it is iterated.
                ret.put(entry.getKey(), expression(entry.getValue(), fetcher));
            }
            return ret;
        }
        return input;

    }

}
