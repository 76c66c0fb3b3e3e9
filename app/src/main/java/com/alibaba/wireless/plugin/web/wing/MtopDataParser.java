/*
 * Finds the top-level "data" member of a JSON object string and splits the text into that member
 * and the rest, without building objects. parseData() must run first. It walks the members with
 * its own tokenizer, and when it meets the quoted key "data" it records the offset of the
 * delimiter before the key and after the value, plus whether the member is first or last.
 * getResult(), getData() and getDataWithoutKey() then slice the original string with those
 * offsets. Before parsing, or when no "data" key exists, both offsets stay zero.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.text.TextUtils;

import java.util.Stack;

public class MtopDataParser {

    private String in;
    private char[]
            input;
    /**
     * This is the read cursor shared by every reader; the position-finding helpers save it and
     * restore it.
     */
    private int pos;
    private boolean
            dataAtFirstPosition;// 如果Data的key在在Json字符串开始位置。如{"data":{xxx},"msg":"xxx"...}
    private boolean
            dataAtLastPosition;// 如果Data的key在Json字符串最后位置。如{"api":"xxx","data":{xxx}}
    /**
     * This is zero when "data" is the first member, which is why the getters test both offsets
     * together.
     */
    private int
            dataPosStart;// 记录data的key的起始位置。
    private int
            dataPosEnd;// 记录data的key的结束位置。
    /**
     * Holds the bracket depth for readObject and readArray; each returns when the stack empties.
     */
    private Stack<String> stack = new Stack<String>();

    private static final String DATA_KEY = "data";

    private static final String ARRAY_START = "[";
    private static final String OBJECT_START = "{";


    public MtopDataParser(String in) {
        this.in = in;
        char[] chars = in.toCharArray();
        this.input = chars;
    }

    /**
     * 获取Json字符串中的非Data键值对部分，如果多出了","需要去掉一个","
     */
    public String getResult() {
        String result = "";
        if (TextUtils.isEmpty(in)) {
            return result;
        }
        if (dataPosStart == 0 && dataPosEnd == 0) {
            return in;
        }

        // First position adds 1 to keep the opening brace. Last but not first uses the raw index
        // so the preceding comma is cut. A middle member adds 1 to keep that comma. Example:
        // {"a":1,"data":{},"b":2} gives {"a":1,"b":2}, and {"a":1,"data":{}} gives {"a":1}.
        int defaultStart = dataAtFirstPosition || !dataAtLastPosition ? dataPosStart + 1 : dataPosStart;
        // When data is last, dataPosEnd is the closing brace, which is kept; otherwise adding 1
        // drops the comma after the value.
        int defaultEnd = dataAtLastPosition ? dataPosEnd : dataPosEnd + 1;
        String startData = in.substring(0, defaultStart);
        String endData = in.substring(defaultEnd, in.length());
        result = startData + endData;
        return result;
    }

    /**
     * 获取Json字符串中Data Value部分
     */
    public String getData() {
        String result = "";
        if (TextUtils.isEmpty(in)) {
            return result;
        }
        if (dataPosStart == 0 && dataPosEnd == 0) {
            return result;
        }
        // The key is included: for {"a":1,"data":{"x":0}} the offsets are 6 and 21, so this yields
        // "data":{"x":0}.
        result = in.substring(dataPosStart + 1, dataPosEnd);

        return result;
    }


    /**
     * 如果返回的Json字符串为{"data":{"x":"0",...}} 返回{"x":"0",...}
     */
    public String getDataWithoutKey() {
        String result = "";
        if (TextUtils.isEmpty(in)) {
            return result;
        }
        if (dataPosStart == 0 && dataPosEnd == 0) {
            return result;
        }

        result = getData();
        // The first colon is the one after the key, so what remains is the value text, including
        // any leading whitespace.
        int index = result.indexOf(":");
        if (index >= 0) {
            result = result.substring(index + 1);
        }
        return result;
    }

    /**
     * Accepts ':', '=' or '=>' after a key and ',' or ';' between members, and tolerates a
     * trailing separator before '}'. Malformed input throws RuntimeException. Only quoted keys can
     * equal "data", because nextValue returns "" for bare tokens.
     */
    public void parseData() {

        char c;
        String key;

        if (TextUtils.isEmpty(in)) {
            return;
        }

            /* Handle ths key for the Object ... */
        if (nextClean() != '{') {
            throw new RuntimeException("A JSONObject text must begin with '{'");
        }
        for (; ; ) {
            c = nextClean();
            switch (c) {
                case 0:
                    throw new RuntimeException("A JSONObject text must end with '}'");
                case '}':
                    return;
                default:
                    back();
                    key = nextValue();
            }

			/* Checks for = or => */

            c = nextClean();
            if (c == '=') {
                if (next() != '>') {
                    back();
                }
            } else if (c != ':') {
                throw new RuntimeException("Expected a ':' after a key");
            }

            if (DATA_KEY.equals(key)) {
                findDataPosStart();
                if (tryFindDataPosEndReverse()) {
                    return;
                }
            }

            // For "data" this leaves the cursor just after the value, so findDataPosEnd can scan
            // to the next delimiter.
            nextValue();

            if (DATA_KEY.equals(key)) {
                findDataPosEnd();
                // The loop ends once data is located, so members after it are not checked.
                break;
            }

            switch (nextClean()) {
                case ';':
                case ',':
                    if (nextClean() == '}') {
                        return;
                    }
                    back();
                    break;
                case '}':
                    return;
                default:
                    throw new RuntimeException("Expected a ',' or '}'");
            }
        }
    }

    /**
     * 查找Data起始位置 跳过{"data":
     */
    private void findDataPosStart() {
        // Each back/next/back step reads the char before the cursor and leaves the cursor on it.
        // The loop therefore stops with pos on the nearest ',' or '{' before the key.
        int tempPos = pos;
        // find ','
        while (pos != 0) {
            back();
            char temp = next();
            back();
            if (temp == ',') {
                break;
            } else if (temp == '{') {
                dataAtFirstPosition = true;
                break;
            }
        }
        if (pos == 0) {
            dataAtFirstPosition = true;// 存在{"data":{xxxx
        }
        dataPosStart = pos;
        pos = tempPos;
    }

    /**
     * 尝试查找Data结束位置,这个字段一般在后方。
     */
    private boolean tryFindDataPosEndReverse() {
        // Succeeds only when the text ends in "}}" and the value parsed from the cursor ends
        // exactly before the final brace. Example: in {"a":1,"data":{"x":0}} (length 22) the value
        // spans 14 to 20, so parsing leaves pos at 21, which equals end. Trailing whitespace or a
        // non-object value makes it fail, and the cursor is restored.
        boolean success = false;
        int tempPos = pos;
        pos = in.length() - 1;
        char temp = next();
        back();
        if (temp == '}') {
            back();
            temp = next();
            back();
            if (temp == '}') {
                int end = pos + 1;
                pos = tempPos;
                nextValue();
                if (pos == end) {
                    success = true;
                    dataAtLastPosition = true;
                    dataPosEnd = end;// data:{"x":0}} lastChar is 1,get '}',pos should be +1
                }
            }
        }
        if (!success) {
            pos = tempPos;
        }
        return success;
    }

    /**
     * 找到DataValue的结束位置
     */
    private void findDataPosEnd() {
        //find ','
        int tempPos = pos;
        // Scans forward to the first ',' or '}' after the value; a '}' or the end of input marks
        // data as last.
        while (pos != in.length()) {
            char temp = next();
            back();
            if (temp == ',') {
                break;
            } else if (temp == '}') {
                dataAtLastPosition = true;
                break;
            }
            // move on to the next character
            pos++;
        }
        if (pos == in.length()) {
            dataAtLastPosition = true;
        }

        dataPosEnd = pos;
        pos = tempPos;
    }


    /**
     * A NUL char comes back as 0, which parseData reports as a missing '}'.
     */
    private char nextClean() {
        for (; ; ) {
            char c = next();
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    /**
     * Clamps at 0, so the backward scan cannot go below the start.
     */
    private void back() {
        if (--pos == -1)
            pos = 0;
    }


    private char next() {
        char c = input[pos];
        if (c <= 0) {
            c = 0;
        } else
            pos++;
        return c;
    }

    /**
     * Returns text only for quoted strings. Objects and arrays are skipped by bracket counting,
     * and bare tokens run until whitespace or one of ,:=;]} and yield "".
     */
    private String nextValue() {
        int c = nextCleanInternal();
        String result = "";
        switch (c) {
            case -1:
                throw new RuntimeException("End of input");
            case '{':
                // Stepping back lets readObject read the opening brace and push it itself.
                back();
                readObject();
                break;
            case '[':
                back();
                readArray();
                break;
            case '"':
            case '\'':
                result = nextString((char) c);
                break;
            default:
                while (pos < in.length() && input[pos] > ' ' && ",:=;]}".indexOf(input[pos]) < 0) {
                    pos++;
                }
        }
        return result;


    }


    /**
     * Unescaped strings come back as a plain substring. At the first backslash a builder takes the
     * text so far plus the decoded char, and scanning resumes after the escape.
     */
    private String nextString(char quote) {
        StringBuilder builder = null;
        int start = pos;

        while (pos < in.length()) {
            int c = input[pos++];
            if (c == quote) {
                String result;
                if (builder == null) {
                    // No escape characters: use a slice of the underlying string.
                    result = new String(in.substring(start, pos - 1));
                } else {
                    // Escape characters: append the rest and return the built string.
                    builder.append(in, start, pos - 1);
                    result = builder.toString();
                }

                return result;
            }

            if (c == '\\') {
                if (pos == in.length()) {
                    throw new RuntimeException("Unterminated escape sequence");
                }

                if (builder == null) {
                    builder = new StringBuilder();
                }

                builder.append(in, start, pos - 1);
                builder.append(readEscapeCharacter());
                start = pos;
            }
        }
        throw new RuntimeException("Unterminated string");

    }


    private char readEscapeCharacter() {
        char escaped = input[pos++];
        switch (escaped) {
            case 'u':
                if (pos + 4 > in.length()) {
                    throw new RuntimeException("Unterminated escape sequence");
                }
                String hex = in.substring(pos, pos + 4);
                pos += 4;
                return (char) Integer.parseInt(hex, 16);

            case 't':
                return '\t';

            case 'b':
                return '\b';

            case 'n':
                return '\n';

            case 'r':
                return '\r';

            case 'f':
                return '\f';

            case '\n':
            case '\"':
            case '\'':
            case '\\':
            case '/':
                return escaped;

            default:
                return escaped;
        }

    }

    /**
     * Quoted strings are skipped so braces inside them are not counted; square brackets are
     * ignored here.
     */
    private void readObject() {
        while (true) {
            int c = next();
            switch (c) {
                case '{':
                    stack.push(OBJECT_START);
                    continue;
                case '"':
                case '\'':
                    nextString((char) c);
                    continue;
                case -1: {
                    throw new RuntimeException("End of input");
                }
                case '}': {
                    stack.pop();

                    if (stack.size() == 0) {
                        return;
                    }
                    continue;
                }
            }
        }
    }


    /**
     * Only square brackets are counted, and quoted strings are not skipped.
     */
    private void readArray() {
        while (true) {
            int c = next();
            switch (c) {
                case '[':
                    stack.push(ARRAY_START);
                    continue;
                case -1: {
                    throw new RuntimeException("End of input");
                }
                case ']':
                    stack.pop();

                    if (stack.size() == 0) {
                        return;
                    }
                    continue;
            }
        }
    }


    /**
     * Whitespace means tab, space, LF or CR. At the end of input this returns -1, which nextValue
     * reports as "End of input".
     */
    private int nextCleanInternal() {
        while (pos < in.length()) {
            int c = input[pos++];
            switch (c) {
                case '\t':
                case ' ':
                case '\n':
                case '\r':
                    continue;

                case '/':
                default:
                    return c;
            }

        }
        return -1;
    }
}
