/*
 * Turns dot-separated strings into camelCase, and builds a capitalised camelCase name from a URL's
 * host and path segments. toCamelCase does the core pass and toCapitalizeCamelCase upper-cases its
 * first character. urlToCamelCase applies that to the host, each inner path segment, and the part
 * of the last segment before its first dot. Each method first defers to $surgeonFlag when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.ut.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public class CamelCaseUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final char SEPARATOR = '.';

    /**
     * <p>
     * Converts a dot-separated string to camelCase. See {@link Character#toUpperCase(char)} for more information on character case
     * conversions.
     * </p>
     * <p>
     * <p>
     * More specifically, this method lowercases the string and makes the character following a dot uppercase.
     * </p>
     *
     * @param str the string to be converted to camelCase
     * @return the input String converted to camelCase, or null if the input is null
     */
    public static String toCamelCase(String str) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{str});
        }
        if (str == null) {
            return null;
        }

        // Lowercasing comes first, so existing capitals are lost: "MyPage.list" becomes
        // "mypageList".
        str = str.toLowerCase();
        StringBuilder resStrBuilder = new StringBuilder(str.length());
        boolean beNeedUpperCase = false;
        char tmpChar;
        for (int i = 0; i < str.length(); ++i) {
            tmpChar = str.charAt(i);
            // Dots are dropped and only mark the next character for upper case; runs of dots
            // collapse, so "a..b" gives "aB".
            if (tmpChar == SEPARATOR) {
                beNeedUpperCase = true;
            } else if (beNeedUpperCase) {
                resStrBuilder.append(Character.toUpperCase(tmpChar));
                beNeedUpperCase = false;
            } else {
                resStrBuilder.append(tmpChar);
            }
        }

        return resStrBuilder.toString();
    }

    /**
     * 转换为首字母大写的驼峰格式
     */
    public static String toCapitalizeCamelCase(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{str});
        }
        if (str == null) {
            return null;
        }

        str = toCamelCase(str);

        // The camelCase result must not be empty: for "" or "." toCamelCase returns "", and
        // substring(0, 1) would throw.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * 将url的host和path各段转换为首字母大写的驼峰格式并拼接成字符串
     */
    public static String urlToCamelCase(String urlStr) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{urlStr});
        }
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }

        StringBuilder resultBuilder = new StringBuilder();

        // For host "shop.home" with path segments "list" and "item.htm", the result is "ShopHome"
        // + "List" + "Item" = "ShopHomeListItem"; no host and no path give "".
        Uri uri = Uri.parse(urlStr);
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            resultBuilder.append(toCapitalizeCamelCase(host));
        }
        List<String> pathList = new ArrayList<String>();
        List<String> pathNameList = uri.getPathSegments(); //用 “/” 将 PATH 划分 , 取出字符串
        if (pathNameList != null && pathNameList.size() != 0) {
            //舍去最后一段, 将其余各段拼接
            for (int i = 0; i < pathNameList.size() - 1; i++) {
                String temp = pathNameList.get(i);
                // The toCamelCase check skips segments made only of dots, which would reach
                // toCapitalizeCamelCase as "" and throw.
                if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(toCamelCase(temp))) {
                    resultBuilder.append(toCapitalizeCamelCase(temp));
                }
            }
        }
        //取path最后一段
        String urlToPath = uri.getLastPathSegment();
        String path = urlToPath;

        if (!TextUtils.isEmpty(path)) {
            if (path.contains(".")) {
                // Only the text before the first dot is kept, so "item.htm" gives "Item"; a
                // segment of only dots splits into an empty array, which the length check covers.
                String pathArray[] = path.split("\\.");
                if (pathArray != null && pathArray.length > 0) {
                    String temp = pathArray[0];
                    if (!TextUtils.isEmpty(temp)) {
                        resultBuilder.append(toCapitalizeCamelCase(temp));
                    }
                }
            } else {
                resultBuilder.append(toCapitalizeCamelCase(path));
            }

        }

        return resultBuilder.toString();
    }
}
