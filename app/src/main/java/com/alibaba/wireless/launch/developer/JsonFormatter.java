/*
 * Pretty-prints a JSON string in one left-to-right scan of its characters, without parsing it.
 * Opening brackets start a new line and raise the indent depth, and closing brackets lower it. A
 * comma followed by a quote, an opening brace or a backslash breaks the line. format keeps the
 * depth in a local counter and asks indentation for that many copies of indentUnit, which the
 * static block fills with four spaces. Quoted text is not told apart from structure, so brackets
 * or commas inside string values are laid out the same way.
 */
package com.alibaba.wireless.launch.developer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class JsonFormatter {
    private static transient ISurgeon $surgeonFlag;
    // 缩进的变量
    public static String indentUnit = "";

    static {
        for (int i = 0; i < 4; i++) {
            indentUnit += " ";
        }
    }

    public static String format(String tempJson) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook reports id 1 as supported, the result comes from surgeon$dispatch
        // and none of the formatting below runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{tempJson});
        }
        if (tempJson == null) {
            return null;
        }
        StringBuilder rst = new StringBuilder();
        //默认变量
        int number = 0;
        int leng = tempJson.length();
        for (int i = 0; i < leng; i++) {
            //依次循环,获得json的每个字符
            char key = tempJson.charAt(i);
            if (key == '[' || key == '{') {
                // 左大括号前加空格并且换行
                //左括号前,判断上一个字符key - 1
                int pre = i - 1;
                // Only a bracket that follows a colon, as in {"a":{"b":2}}, is moved to its own
                // line at the current depth; because pre must be above 0, a colon at index 0 is
                // never checked.
                if (pre > 0 && tempJson.charAt(pre) == ':') {
                    rst.append('\n');
                    rst.append(indentation(number));
                }
                rst.append(key);
                // 左括号后换行
                rst.append('\n');
                // 每出现一次左括号缩进一次
                number++;
                // Depth is raised before the indent is written, so the first member sits one level
                // in: {"a":1} becomes {, a newline, four spaces, "a":1, a newline and }.
                rst.append(indentation(number));
                continue;
            } else if (key == ']' || key == '}') {
                // 右大括号前换行
                rst.append('\n');
                // 每出现一次右括号减少一次缩进（缩进数比左括号个数少一）
                number--;
                // Depth drops before the closing bracket is written, so the bracket lines up with
                // its opener; extra closers push number below zero, and indentation then returns
                // an empty string.
                rst.append(indentation(number));
                rst.append(key);
                int post = i + 1;
                if (post < leng) {
                    // A closer followed by a comma keeps the comma on its line, as in },;
                    // otherwise the next character starts a fresh line with no indent.
                    if (tempJson.charAt(post) != ',') {
                        // 后面不是逗号时换行
                        rst.append('\n');
                    }
                }
                continue;
            }
            // 普通字符原样显示，逗号后紧跟引号、左大括号或反斜杠时换行
            boolean text = false;
            int post = i + 1;
            char next = post < leng ? tempJson.charAt(post) : '\0';
            //引号判断
            if (next == '"' || next == '{' || "\\".equals(String.valueOf(next))) {
                text = true;
            }
            // For "a":1,"b":2 the comma before "b" ends the line and the next pair starts at the
            // current depth; a comma before a digit or a space stays inline.
            if (key == ',' && text) {
                rst.append(key);
                if (text) {
                    rst.append('\n');
                    rst.append(indentation(number));
                }
                continue;
            }

            rst.append(key);
        }

        // Every two-character sequence of a backslash and a quote is removed from the output, so
        // escaped quotes inside string values disappear.
        return rst.toString().replace("\\\"", "");
    }

    /**
     * 获得当前行需缩进的字符串
     *
     * @param number 当前缩进数量
     * @return 缩进字符串
     */
    public static String indentation(int number) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{number});
        }
        StringBuilder index = new StringBuilder();
        // Appends indentUnit number times; zero or a negative number gives an empty string, and 2
        // gives eight spaces with the default unit.
        for (int i = 0; i < number; i++) {
            index.append(indentUnit);
        }
        return index.toString();
    }
}
