/*
 * Re-indents a JSON string by scanning it one character at a time without parsing it: each '[' or
 * '{' starts a new line one level deeper, and each ']' or '}' goes on its own line one level
 * shallower. A comma breaks the line only when a quote, '{' or backslash follows it. formatJson
 * tracks the depth in a local counter, and indent turns that depth into copies of TAB.
 */
package com.alibaba.wireless.roc.debug;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class JsonFormatUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final int TAB_SPACE = 4;

    private static String TAB = "";
    static{
        for (int i=0;i<TAB_SPACE;i++){
            TAB+=" ";
        }
    }

        /*
        对json进行格式化，排版
         */
    public static String formatJson(String original) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{original});
        }
        if (original==null) return null;

        StringBuilder result = new StringBuilder();
        int length = original.length();
        int current = 0;
        for (int i = 0; i < length; i++) {
            char c= original.charAt(i);
            if (c=='[' || c=='{') {     //仅识别Json数组及Json对象，不关心其中元素是否有换行，直接放入
                // An opening bracket right after a colon is first pushed onto a new line. For
                // {"a":{"b":1}} the inner brace lands under "a": at four spaces, and "b":1 sits at
                // eight.
                if (i-1>0 && original.charAt(i-1)==':') {
                    result.append('\n');
                    result.append(indent(current));
                }
                result.append(c);
                result.append('\n');
                current++;
                result.append(indent(current));
            }else if (c==']' || c=='}'){
                result.append('\n');
                current--;
                result.append(indent(current));
                result.append(c);
                // No newline is added when a comma follows, so "}," stays together and the comma
                // rule below then breaks the line.
                if (i+1<length && original.charAt(i+1)!=',') {
                    result.append('\n');
                }
            }else{
                 /*
                 排除逗号后为普通字符串待换行json字段情况。
                 */
                if (i+1<length) {
                    char nextChar = original.charAt(i+1);

                    // Commas before other characters stay inline, so [1,2] becomes "[", "    1,2",
                    // "]" on three lines.
                    if (nextChar=='"' || nextChar=='{' || "\\".equals(String.valueOf(nextChar))) {
                        if (c==',') {
                            result.append(c);
                            result.append('\n');
                            result.append(indent(current));
                            continue;
                        }
                    }
                }
                result.append(c);
            }
        }
        // Removes every backslash-quote pair from the output, including escaped quotes inside
        // values.
        return result.toString().replace("\\\"","");
    }
    /*
    根据字段所在嵌套层数确定缩进
     */
    private static String indent(int number) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{number});
        }
        StringBuilder result = new StringBuilder();
        // A negative depth, reached after unmatched closing brackets, skips the loop and yields an
        // empty string.
        for (int i = 0; i < number; i++) {
            result.append(TAB);
        }
        return result.toString();
    }
}
