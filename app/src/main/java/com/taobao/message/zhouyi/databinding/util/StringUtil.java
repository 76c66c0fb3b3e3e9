/*
 * String helpers: a prefix test against a list of hosts, and a splitter that breaks text into
 * tokens on separator characters. split always calls splitWorker with no token limit and with
 * empty tokens dropped, so runs of separators collapse and leading or trailing separators produce
 * no tokens.
 */
package com.taobao.message.zhouyi.databinding.util;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public static boolean containHost(String url, String[] hosts) {
        for (String host : hosts) {
            if (url.startsWith(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each character of separatorChars is a separator on its own, not part of one whole string:
     * split("a,;b", ",;") gives ["a", "b"]. A null separator splits on whitespace.
     */
    public static String[] split(String str, String separatorChars) {
        return splitWorker(str, separatorChars, -1, false);
    }


    /**
     * A max below 1 means no limit, since count starts at 1 and only grows; preserveAllTokens
     * keeps the empty tokens between adjacent separators. Null input gives null and an empty
     * string gives an empty array.
     */
    private static String[] splitWorker(String str, String separatorChars, int max, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        List list = new ArrayList();
        // i scans the string and start marks the current token's first index. match is 1 while the
        // current token holds a non-separator character, lastMatch is 1 right after a separator
        // closed a token, and count numbers the token being built.
        int i = 0;
        int match = 0;
        int lastMatch = 0;
        int count = 1;
        int start = 0;
        if (separatorChars == null) {
            // null separator: split on whitespace
            while (i < len) {
                if (Character.isWhitespace(str.charAt(i))) {
                    // A separator closes a token only if the token has content, unless empty
                    // tokens are kept, so "a  b" split on whitespace gives "a" then "b" with no
                    // empty token between them.
                    if (match != 0 || preserveAllTokens) {
                        int count2 = count + 1;
                        if (count == max) {
                            // last allowed token takes the rest of the string
                            i = len;
                            lastMatch = 0;
                        } else {
                            lastMatch = 1;
                        }
                        list.add(str.substring(start, i));
                        match = 0;
                        count = count2;
                    }
                    i++;
                    // start moves past the separator whether or not a token was added.
                    start = i;
                } else {
                    i++;
                    match = 1;
                    lastMatch = 0;
                }
            }
        } else {
            // A single separator is compared directly; the branch below searches separatorChars
            // for each character instead.
            if (separatorChars.length() == 1) {
                char sep = separatorChars.charAt(0);
                while (i < len) {
                    if (str.charAt(i) == sep) {
                        if (match != 0 || preserveAllTokens) {
                            int count2 = count + 1;
                            if (count == max) {
                                i = len;
                                lastMatch = 0;
                            } else {
                                lastMatch = 1;
                            }
                            list.add(str.substring(start, i));
                            match = 0;
                            count = count2;
                        }
                        i++;
                        start = i;
                    } else {
                        i++;
                        match = 1;
                        lastMatch = 0;
                    }
                }
            } else {
                while (i < len) {
                    if (separatorChars.indexOf(str.charAt(i)) >= 0) {
                        if (match != 0 || preserveAllTokens) {
                            int count2 = count + 1;
                            if (count == max) {
                                i = len;
                                lastMatch = 0;
                            } else {
                                lastMatch = 1;
                            }
                            list.add(str.substring(start, i));
                            match = 0;
                            count = count2;
                        }
                        i++;
                        start = i;
                    } else {
                        i++;
                        match = 1;
                        lastMatch = 0;
                    }
                }
            }
        }
        // The final token is added if it has content. With preserveAllTokens, a trailing separator
        // also adds an empty last token, so "a," gives ["a", ""]. After a max cut, match and
        // lastMatch are both 0, so nothing is added twice.
        if (match != 0 || (preserveAllTokens && lastMatch != 0)) {
            list.add(str.substring(start, i));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
