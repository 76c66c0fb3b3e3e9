/*
 * Builds a navigation URL from a UrlMap template and the source Uri. A template without "${" just
 * gets the source's query and fragment appended. Otherwise path placeholders are resolved when the
 * map type is "pathToUrl" and regex placeholders when it is "regexToUrl". Both routes, and the
 * fallback in parseTarget, end by filling query and fragment placeholders. parseQuery consumes the
 * source pairs that placeholders name and appends the rest, and parseParam applies any encode or
 * decode suffix. SplitFlowUtil uses getUrl and getUrlWithOutHttpScheme to compare URLs.
 */
package com.alibaba.wireless.nav.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.pojo.UrlMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些路由解析的工具类，主要是为了解析目标路径导航链接<br/>
 * <br/>自定义路由匹配中的目标路径导航链接可以同时使用多个参数，如：<br/>
 *   https://target:8000/fullpath/${path:1}/param?a=1&b=${query:b}&c=${fragment}
 * <br/>路由解析将替换如上链接中的参数后再进行导航
 */
public class UrlParser {

    /**
     * 自定义路径匹配中的目标参数支持以下几种：
     * <li>请求参数，“${query:参数名}”，如：https://target:8000/fullpath/param?a=1&wh_ne=kkkk 中参数名为“wh_ne”的值</li>
     * <li>路径，“${path:目标路径段的序号}”，序号从1开始，例如 https://target:8000/fullpath/param?a=1&wh_ne=kkkk 其中 “${path:1}” 对应的是fullpath</li>
     * <li>片段，“${fragment}”，例如 https://target:8000/fullpath/param?a=1&wh_ne=kkkk#header 其中目标url的片段参数为 header </li>
     * <li>正则，“${regex:某一匹配的序号}”，此处需要结合source匹配使用，=》表示将以source的正则匹配值作为目标url的参数</li>
     * <br/>
     * <br/>同时，也支持对截取的参数进行解码或者编码，格式为在参数名或序号后跟随“:action(charset)”，如“${path:1:D(URL)}”<br/>
     *   一些例子如下：
     *   <ul>
     *       <li>E(URL)：表示对截取的参数按UTF-8做URL编码</li>
     *       <li>D(URL)：表示对截取的参数做URL解码</li>
     *       <li>D(字符集)：表示按该字符集取出参数的字节，再以UTF-8重新构造字符串</li>
     *       <li>E(字符集)：表示按默认字符集取出参数的字节，再以该字符集重新构造字符串</li>
     *  </ul>
     */
    private static final String PARAM_TAG = "${";
    /**
     * Group 1 is the segment number, group 3 the action letter and group 4 the charset. For
     * example, "${path:2:D(URL)}" gives 2, "D" and "URL". Groups 3 and 4 are null without a
     * suffix. The query and regex patterns use the same layout.
     */
    private static final String REGEX_PATH = "\\$\\{path:(\\d+)(:(D|E)\\(([\\w-]+)\\))?\\}";
    private static final String REGEX_QUERY = "\\$\\{query:([\\w-]+)(:(D|E)\\(([\\w-]+)\\))?\\}";
    private static final String REGEX_FRAGMENT = "\\$\\{fragment\\}";
    private static final String REGEX_REG = "\\$\\{regex:(\\d+)(:(D|E)\\(([\\w-]+)\\))?\\}";
    private static final String TAG = "UrlParser";
    private static final Pattern sPathPattern = Pattern.compile(REGEX_PATH);
    private static final Pattern sQueryPattern = Pattern.compile(REGEX_QUERY);
    private static final Pattern sFragmentPattern = Pattern.compile(REGEX_FRAGMENT);
    private static final Pattern sRegexPattern = Pattern.compile(REGEX_REG);

    /**
     * 目标路径导航参数解析，其中包含了一些特殊的字符串，如：<br/>
     * <li>正则，引用source正则的某一个匹配组，例如：http://page.example/page/index.htm#/thread/wireless_cdn/6833，
     * 使用正则：http://page.example/page/index.htm#/(\w+)/(\w+)/(\d+)，匹配组“${regex:3}”就是指匹配6833
     * <br/> {@link #parseRegex(Uri, UrlMap, Matcher)}</li>
     * <li>路径，引用路径中的某一段，例如：http://page.example/page/index.htm#/thread/wireless_cdn/6833，${path:1}就是"page"</li>
     * <li>请求参数，获取请求参数值作为目标参数，例如：http://page.example/index.htm?tracelog=media.shenghuo.6200_offerlist，使用${query:tracelog}</li>
     * <li>片段，请求参数后面的#之后的参数，我们可以解析参数作为目标参数.例如：http://page.example/index.htm?tracelog=media.shenghuo.6200_offerlist#detailList，
     * 我们可以使用${fragment}作为detailList来作为目标参数</li>
     *
     * @param uri 原始路径信息
     * @param urlMap 模版信息，包含了目标路径、目标路径的范式信息
     * @param intent 路由请求的Intent
     * @return 目标路径导航链接
     */
    public static String parseTarget(Uri uri, UrlMap urlMap, Intent intent) {
        if (uri == null || urlMap == null) {
            return null;
        }
        String target = urlMap.getTarget();
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        // If parsePath returns null, its placeholders stay in the text and control falls through
        // to the regex, query and fragment steps.
        if (target.contains(PARAM_TAG)) {
            Matcher matcherPath = sPathPattern.matcher(target);
            if (matcherPath.find()) {
                String t = parsePath(uri, urlMap, matcherPath);
                if (t != null) {
                    return t;
                }
            }
            Matcher matcherRegex = sRegexPattern.matcher(target);
            if (matcherRegex.find()) {
                return parseRegex(uri, urlMap, matcherRegex);
            }
            target = parseQuery(target, uri, urlMap);
            target = parseFragment(target, uri, urlMap);
        } else {
            // The template's own fragment wins; the source's encoded fragment is added only when
            // the template has none.
            String query = NTool.getQuery(uri.toString());
            target = appendQuery(target, query);
            String fragment = uri.getEncodedFragment();
            target = appendFragment(target, fragment);
        }
        return target;
    }

    private static String parseRegex(Uri uri, UrlMap urlMap, Matcher matcherReg) {
        // find() in parseTarget already advanced the matcher, so it is reset to visit every
        // placeholder from the start.
        matcherReg.reset();
        String t = urlMap.getTarget();
        while (matcherReg.find()) {
            String action = null;
            String sourceFormat = null;
            // The pattern always has four groups, so the branch below always runs; action and
            // charset are simply null when absent.
            int count = matcherReg.groupCount();
            String param = matcherReg.group(0);
            int index = Integer.parseInt(matcherReg.group(1));
            if (count > 3) {
                action = matcherReg.group(3);
                sourceFormat = matcherReg.group(4);
            }

            if (!urlMap.getType().equals("regexToUrl")) {
                NLog.e(TAG, "Error : parse param target type & source type not match!!! " + param);
                return null;
            }

            String sourceUri = uri.toString();
            // The source pattern is applied with find(), so it may match anywhere in the URL.
            // Index 0 is the whole match. When the source does not match, the placeholder is left
            // in place.
            Matcher matcherSource = Pattern.compile(urlMap.getSource()).matcher(sourceUri);
            if (matcherSource.find()) {
                if (index > matcherSource.groupCount()) {
                    NLog.e(TAG, "Error : parse regex param index not match!!! " + param);
                    return null;
                }
                String value = matcherSource.group(index);
                value = parseParam(value, action, sourceFormat, param);
                t = t.replace(param, value);
            }
        }
        t = parseQuery(t, uri, urlMap);
        t = parseFragment(t, uri, urlMap);
        return t;
    }


    private static String parseFragment(String t, Uri uri, UrlMap urlMap) {
        Matcher matcherQuey = sFragmentPattern.matcher(t);
        if (matcherQuey.find()) {
            String param = matcherQuey.group(0);
            // Uses the decoded fragment, and an absent fragment empties the placeholder. replace()
            // swaps every copy of the placeholder, not just the one found.
            String fragment = uri.getFragment();
            fragment = fragment == null ? "" : fragment;
            t = t.replace(param, fragment);
        }
        return t;
    }

    private static String parseQuery(String t, Uri uri, UrlMap urlMap) {
        // An opaque URI such as "mailto:x" has no hierarchical query, so the template is returned
        // unchanged.
        if (uri.isOpaque()) {
            return t;
        }
        /**
         * 将queryParam参数列表部分删除，之后如果存在对应模板中的参数的，直接设置进模板参数，没有被设置的参数，在模板匹配成功后进行添加
         */
        Map<String, String> queryParam = parseSourceParam(uri);
        Matcher matcherQuey = sQueryPattern.matcher(t);
        while (matcherQuey.find()) {
            String action = null;
            String sourceFormat = null;
            String param = matcherQuey.group(0);
            String key = matcherQuey.group(1);
            int count = matcherQuey.groupCount();
            if (count > 3) {
                action = matcherQuey.group(3);
                sourceFormat = matcherQuey.group(4);
            }
            // remove() reads the value and drops the pair, so a consumed parameter is not appended
            // again. A key missing from the source turns its placeholder into "".
            String value = queryParam.remove(key);
            value = parseParam(value, action, sourceFormat, param);
            t = t.replace(param, value);
        }
        /**
         * 对剩下的参数进行添加
         */
        t = appendParam(t, queryParam);
        return t;
    }

    /**
     * Leftovers come from a HashMap, so their order is not the source order. For t "x?a=1" and
     * leftovers {a=1, b=2}, "a=1" is already present and the result is "x?a=1&b=2".
     */
    private static String appendParam(String t, Map<String, String> queryParam) {
        if (queryParam == null || queryParam.size() == 0) {
            return t;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : queryParam.entrySet()) {
            String sub = entry.getKey() + "=" + entry.getValue();
            if (containsPair(t, sub)) {
                continue;
            }
            stringBuilder.append(sub);
            stringBuilder.append("&");
        }
        String arg = stringBuilder.toString();
        arg = arg.endsWith("&") ? arg.substring(0, arg.length() - 1) : arg;
        t = appendQuery(t, arg);
        return t;
    }

    private static boolean containsPair(String t, String sub) {
        // Splitting on "?", "&" and "#" yields the path, each pair and the fragment. Only an exact
        // "key=value" piece counts as present.
        for (String piece : t.split("[?&#]")) {
            if (piece.equals(sub)) {
                return true;
            }
        }
        return false;
    }

    private static String appendQuery(String t, String query) {
        if (TextUtils.isEmpty(query)) {
            return t;
        }
        if (t.contains("?")) {
            t = t + "&" + query;
        } else {
            t = t + "?" + query;
        }
        return t;
    }

    public static String appendFragment(String t, String fragment) {
        // A template that already has a "#" keeps it, and the given fragment is dropped.
        if (TextUtils.isEmpty(t) || TextUtils.isEmpty(fragment) || t.contains("#")) {
            return t;
        }
        t = t + "#" + fragment;
        return t;
    }

    private static Map<String, String> parseSourceParam(Uri uri) {
        Map<String, String> map = new HashMap<String, String>();
        String query = NTool.getQuery(uri.toString());
        if (!TextUtils.isEmpty(query)) {
            String[] params = query.split("&");
            if (params != null) {
                for (String param : params) {
                    String[] kv = param.split("=");
                    // Only pieces that split into exactly two parts are kept, so "flag", "a=" and
                    // "a=b=c" are dropped. Values stay as written, not decoded, and a repeated key
                    // keeps its last value.
                    if (kv != null && kv.length == 2) {
                        map.put(kv[0], kv[1]);
                    }
                }
            }
        }
        return map;
    }

    private static String parsePath(Uri uri, UrlMap urlMap, Matcher matcherPath) {
        matcherPath.reset();
        String t = urlMap.getTarget();
        while (matcherPath.find()) {
            String action = null;
            String sourceFormat = null;
            int count = matcherPath.groupCount();
            String param = matcherPath.group(0);
            int index = Integer.parseInt(matcherPath.group(1));
            if (count > 3) {
                action = matcherPath.group(3);
                sourceFormat = matcherPath.group(4);
            }
            if (!urlMap.getType().equals("pathToUrl")) {
                NLog.e(TAG, "Error : target param type & source type not match!!!");
                return null;
            }

            String pathString = uri.getPath();
            if (TextUtils.isEmpty(pathString) || pathString.equals("/")) {
                NLog.e(TAG, "Error : target param path index & source path index not match!!! " + param);
                return null;
            }
            // A path with no "/" is a single segment and is reachable only as ${path:0}.
            if (!pathString.contains("/")) {
                if (index != 0) {
                    NLog.e(TAG, "Error : target param path index & source path index not match!!! " + param);
                    return null;
                } else {
                    t = t.replace(param, pathString);
                    continue;
                }
            }
            // The extra "/" closes the last segment so it can be cut between two slashes. For
            // "/page/index.htm" and index 2, the 2nd slash is at 5 and the 3rd at 15, giving
            // "index.htm". Index 0 is treated like 1 by both lookups, so ${path:0} and ${path:1}
            // both give "page".
            pathString = pathString + "/";
            int findStart = indexOf(pathString, "/", index);
            int findEnd = indexOf(pathString, "/", Math.max(index, 1) + 1);
            if (findStart > -1 && findEnd > -1) {
                String value = pathString.substring(findStart + 1, findEnd);
                // Cuts from the last dot, so "index.htm" becomes "index" and "a.b.c" becomes
                // "a.b".
                if (value.contains(".")) {
                    value = value.substring(0, value.lastIndexOf("."));
                }
                value = parseParam(value, action, sourceFormat, param);
                t = t.replace(param, value);
            } else {
                NLog.e(TAG, "Error : target param path index & source path index parse error!!! " + param);
                return null;
            }
        }
        t = parseQuery(t, uri, urlMap);
        t = parseFragment(t, uri, urlMap);
        return t;
    }

    /**
     * 返回sign在uri中第fromIndx次出现的位置，fromIndx小于1时按1处理，找不到返回-1
     */
    public static int indexOf(String uri, String sign, int fromIndx) {
        if (uri == null || sign == null || uri.length() < sign.length()) {
            return -1;
        }
        int resultIndex = 0;
        int index = 0;
        if (fromIndx <= 0) {
            fromIndx = 1;
        }
        for (int i = 0; i < fromIndx; i++) {
            resultIndex = uri.indexOf(sign, index);
            if (resultIndex < 0) {
                return -1;
            }
            // The search restarts one past each hit except the last, whose position is returned.
            // For "/a/b/" with fromIndx 3, the hits are 0, 2 and 4, so the result is 4.
            index = i == fromIndx - 1 ? resultIndex : resultIndex + 1;
        }
        return resultIndex;
    }

    private static String parseParam(String value, String action, String sourceFormat, String param) {
        // A missing part leaves the value as is, with null turned into "" so that replace() never
        // receives null.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(action) || TextUtils.isEmpty(sourceFormat)) {
            return value == null ? "" : value;
        }
        if (action.equals("E")) {
            try {
                // URLEncoder uses form encoding, so a space becomes "+".
                if (sourceFormat.equals("URL")) {
                    value = URLEncoder.encode(value, "UTF-8");
                } else {
                    // E with a charset takes the default-charset bytes and reads them as that
                    // charset. D does the reverse, reading bytes in the named charset as UTF-8. An
                    // unknown charset keeps the value and logs a warning.
                    value = new String(value.getBytes(), sourceFormat);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                NLog.w(TAG, "Warnning : parse path param unspported charset " + param);
            }
        } else if (action.equals("D")) {
            try {
                if (sourceFormat.equals("URL")) {
                    value = URLDecoder.decode(value, "UTF-8");
                } else {
                    value = new String(value.getBytes(sourceFormat), StandardCharsets.UTF_8);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                NLog.w(TAG, "Warnning : parse path param unspported charset " + param);
            }
        } else {
            NLog.w(TAG, "Warnning : parse path param unspported action " + param);
        }
        return value;
    }

    /**
     * 获取url，剔除多余的字符串，就是说？后面的字符串清除，还有结尾的/也会剔除
     */
    public static String getUrl(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * 去掉url中的http:// 或者https://
     */
    public static String getUrlWithOutHttpScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.toLowerCase().startsWith("http://")) {
            url = url.substring(7);
        } else if (url.toLowerCase().startsWith("https://")) {
            url = url.substring(8);
        }
        return url;
    }

    public static String getUrlPath(Uri uri) {
        if (uri == null) {
            return "";
        }
        String authority = uri.getAuthority();
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return authority;
        }
        // With at least two slashes in the path, the result keeps the path up to its last "/";
        // otherwise it is "/". Authority "page.example" with "/page/index.htm" gives
        // "page.example/page/", and with "/index.htm" gives "page.example/".
        int firstPathIndex = UrlParser.indexOf(path, "/", 2);
        return authority + (firstPathIndex > 0 ? path.substring(0, path.lastIndexOf("/") + 1) : "/");
    }
}
