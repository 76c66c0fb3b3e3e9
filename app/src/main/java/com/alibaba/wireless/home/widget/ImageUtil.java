/*
 * Static helpers that read image size hints from a URL and strip its query string. Width and
 * height come from the last two dash-separated segments, keeping leading digits up to a '.'. Any
 * other character, or an empty digit run, yields null. Each method first defers to the ISurgeon
 * hook when the hook reports support.
 */
package com.alibaba.wireless.home.widget;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ImageUtil {
    private static transient ISurgeon $surgeonFlag;

    //从url中提取参数网格宽度
    public static Integer extractWidthFromUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{url});
        }
        if (url == null) {
            return null;
        }
        // Width is the text between the last two '-' characters: for "pic-300-200.jpg", index
        // points at the second dash, index2 at the first, and sizeStr is "300". With fewer than
        // two dashes, the method returns null.
        int index = url.lastIndexOf('-');
        if (index != -1) {
            int index2 = url.lastIndexOf('-', index - 1);
            if (index2 != -1 && index2 < url.length() - 1) {
                String sizeStr = url.substring(index2 + 1, index);
                StringBuilder sb = new StringBuilder();
                for (char c : sizeStr.toCharArray()) {
                    if (Character.isDigit(c)) {
                        sb.append(c);
                    } else if (c == '.') {
                        break;
                    } else {
                        return null;
                    }
                }
                // parseInt throws on an empty digit run, such as a segment that starts with '.',
                // or on a value beyond int range, and either case maps to null.
                try {
                    return Integer.parseInt(sb.toString());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    //从url中提取参数网格高度
    public static Integer extractHeightFromUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{url});
        }
        if (url == null) {
            return null;
        }
        int index = url.lastIndexOf('-');
        if (index == -1 || index >= url.length() - 1) {
            return null;
        }
        // Height is the text after the last '-': "200.jpg" keeps "200" and stops at the dot, while
        // a trailing dash or no dash at all returns null early.
        String sizeStr = url.substring(index + 1);
        StringBuilder sb = new StringBuilder();
        for (char c : sizeStr.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if (c == '.') {
                break;
            } else {
                return null;
            }
        }
        try {
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // 获取不带查询参数的 base URL
    public static String extractBaseUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{url});
        }
        if (!TextUtils.isEmpty(url)) {
            int queryIndex = url.indexOf('?');
            // Requires '?' after position 0, so "a.jpg?x=1" becomes "a.jpg". A leading '?', no
            // '?', null or an empty string returns the input unchanged.
            if (queryIndex > 0) {
                return url.substring(0, queryIndex);
            }
        }
        return url;
    }
}
