/*
 * Turns a mapping's target template into a concrete URL using a referring Uri. resolveTarget picks
 * the route: a target with no "${" gets the referrer's query and fragment appended, otherwise path
 * placeholders are filled from slash-separated path segments, regex placeholders from capture
 * groups of the map's source regex, and then query and fragment placeholders are filled. Each
 * substituted value can pass through transcodeParam for URL or charset encoding or decoding. The
 * class keeps no mutable state; the compiled patterns are shared, and each call makes its own
 * Matcher.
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

public final class UrlTemplate {

    /**
     * Matches "${path:N}" with an optional ":E(cs)" or ":D(cs)" suffix: group 1 is the segment
     * index, group 3 the action and group 4 the charset, and groups 3 and 4 are null when the
     * suffix is absent.
     */
    public static final Pattern pathParamPattern = Pattern.compile("\\$\\{path:(\\d+)(:(D|E)\\(([\\w-]+)\\))?\\}");
    /**
     * Same suffix scheme as the path pattern, but group 1 is a query key made of word characters
     * or "-".
     */
    public static final Pattern queryParamPattern = Pattern.compile("\\$\\{query:([\\w-]+)(:(D|E)\\(([\\w-]+)\\))?\\}");
    public static final Pattern fragmentPattern = Pattern.compile("\\$\\{fragment\\}");
    /**
     * Group 1 is a capture-group number in the map's source regex.
     */
    public static final Pattern regexParamPattern = Pattern.compile("\\$\\{regex:(\\d+)(:(D|E)\\(([\\w-]+)\\))?\\}");

    /**
     * Returns null for a null referrer or an empty target, and for a failed regex resolution;
     * urlMap itself is dereferenced without a null check.
     */
    public static String resolveTarget(final Uri refUri, final UrlMap urlMap, Intent intent) {
        if (refUri == null) {
            return null;
        }
        String target = urlMap.getTarget();
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        // With no placeholders the template is used as-is; appendFragment adds the still-encoded
        // fragment only when the target has no "#" of its own.
        if (!target.contains("${")) {
            String tmpTarget = appendQuery(target, NavIntentUtil.getQueryString(refUri.toString()));
            String fragmentStr = refUri.getEncodedFragment();
            return appendFragment(tmpTarget, fragmentStr);
        }

        Matcher matcher = pathParamPattern.matcher(target);
        if (matcher.find()) {
            String result = null;
            // A null result here falls through, so a target mixing path and regex placeholders can
            // still be resolved by the regex route.
            if((result = resolvePathParams(refUri, urlMap, matcher)) != null){
                return result;
            }
        }

        Matcher matcher2 = regexParamPattern.matcher(target);
        if (matcher2.find()) {
            return resolveRegexParams(refUri, urlMap, matcher2);
        }
        // Only query and fragment placeholders can remain at this point.
        return replaceFragment(fillQueryParams(target, refUri, urlMap), refUri, urlMap);
    }

    /**
     * Each "${path:N}" is replaced by the N-th path segment with its last extension cut off; any
     * type mismatch or out-of-range index returns null for the whole target.
     */
    public static String resolvePathParams(
            final Uri refUri, final UrlMap urlMap, Matcher matcher) {
        // 调用方已经 find 过一次，这里从头重新匹配
        matcher.reset();
        String target = urlMap.getTarget();
        final Uri uri = refUri;
        int groupCount;
        String paramField;
        String paramStringIndex;
        String paramAction = null;
        String paramCharset = null;

        while (matcher.find()) {
            int newIndex = 2;
            groupCount = matcher.groupCount();
            paramField = matcher.group(0);
            paramStringIndex = matcher.group(1);
            int paramIndex = Integer.parseInt(paramStringIndex);
            // groupCount() reports the pattern's fixed number of groups (4), so this always holds;
            // without a suffix both values are null and transcodeParam leaves the segment
            // unchanged.
            if (groupCount > newIndex + 1) {
                paramAction = matcher.group(3);
                paramCharset = matcher.group(4);
            }

            if (!urlMap.getType().equals("pathToUrl")) {
                NLog.e("j", "Error : target param type & source type not match!!!");
                return null;
            }
            String refPath = uri.getPath();
            // A root or empty path has no segments, so any path placeholder fails.
            if (TextUtils.isEmpty(refPath) || refPath.equals("/")) {
                NLog.e("j", "Error : target param path index & source path index not match!!! " + paramField);
                return null;
            }

            if (refPath.contains("/") == false) {
                if (paramIndex != 0) {
                    NLog.e("j", "Error : target param path index & source path index not match!!! " + paramField);
                    return null;
                } else {
                    target = target.replace(paramField, refPath);
                }
            }
            // The added slash closes the last segment, so it can be cut out the same way as the
            // others.
            refPath += "/";

            int index1 = indexOfSlash(paramIndex, refPath);
            // For "/item/123.html" and N=2, refPath is "/item/123.html/", index1=5 and index2=14,
            // which gives "123.html"; N=0 and N=1 both select "item", because indexOfSlash treats
            // 0 as 1.
            int index2 = indexOfSlash(Math.max(paramIndex, 1) + 1, refPath);
            if (index1 <= -1 || index2 <= -1) {
                NLog.e("j", "Error : target param path index & source path index parse error!!! " + paramField);
                return null;
            }
            String paramTmpValue = refPath.substring(index1 + 1, index2);
            // Only the text after the last dot is dropped, so "a.b.html" becomes "a.b".
            if (paramTmpValue.contains(".")) {
                paramTmpValue = paramTmpValue.substring(0, paramTmpValue.lastIndexOf("."));
            }
            paramTmpValue = transcodeParam(paramTmpValue, paramAction, paramCharset, paramField);
            target = target.replace(paramField, paramTmpValue);
        }

        target = fillQueryParams(target, refUri, urlMap);
        target = replaceFragment(target, refUri, urlMap);
        return target;
    }

    /**
     * Fills each "${regex:N}" with group N of the first match of urlMap's source regex against the
     * full referrer string; group 0 is the whole match.
     */
    public static String resolveRegexParams(
            final Uri refUri, final UrlMap urlMap, Matcher matcher) {
        // 调用方已经 find 过一次，这里从头重新匹配
        matcher.reset();
        String target = urlMap.getTarget();
        final Uri uri = refUri;
        int groupCount;
        String paramField;
        String paramStringIndex;
        String paramAction = null;
        String paramCharset = null;

        while (matcher.find()) {
            groupCount = matcher.groupCount();
            paramField = matcher.group(0);
            paramStringIndex = matcher.group(1);
            int paramIndex = Integer.parseInt(paramStringIndex);
            if (groupCount > 3) {
                paramAction = matcher.group(3);
                paramCharset = matcher.group(4);
            }

            if (!urlMap.getType().equals("regexToUrl")) {
                NLog.e("j", "Error : parse param target type & source type not match!!! " + paramField);
                return null;
            }

            String stringUrl = uri.toString();
            String paramRegex = urlMap.getSource();
            // The source is compiled again for every placeholder; an invalid regex throws
            // PatternSyntaxException to the caller.
            Matcher matcher2 = Pattern.compile(paramRegex).matcher(stringUrl);
            if (!matcher2.find()) {
                // When the source does not match, the placeholder is left in the target as
                // written.
                continue;
            }

            // A group that did not take part in the match yields null, which transcodeParam turns
            // into "".
            if (paramIndex > matcher2.groupCount()) {
                NLog.e("j", "Error : parse regex param index not match!!! " + paramField);
                return null;
            }
            String paramTmpValue = matcher2.group(paramIndex);
            paramTmpValue = transcodeParam(paramTmpValue, paramAction, paramCharset, paramField);
            target = target.replace(paramField, paramTmpValue);
        }

        target = fillQueryParams(target, refUri, urlMap);
        target = replaceFragment(target, refUri, urlMap);
        return target;
    }

    /**
     * 按 action（E 编码 / D 解码）和字符集对参数进行转换
     *
     * @param content
     * @param action
     * @param charset
     * @param source
     * @return
     */
    public static String transcodeParam(String content, String action, String charset, String source) {
        // If any of the three is empty, the value is returned untouched, with null mapped to "",
        // so callers can always pass the result to String.replace.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(action) || TextUtils.isEmpty(charset)) {
            if (content == null) {
                return "";
            }
            return content;
        }
        String paramTmpValue = content;
        if (action.equals("E")) {
            try {
                if (charset.equals("URL")) {
                    paramTmpValue = URLEncoder.encode(paramTmpValue, "UTF-8");
                } else {
                    // Reinterprets the bytes from the platform default charset as the named
                    // charset; with URL, URLEncoder turns "a b&c" into "a+b%26c".
                    paramTmpValue = new String(paramTmpValue.getBytes(), charset);
                }
            } catch (UnsupportedEncodingException e) {
                // On an unsupported charset, the warning is logged and the unconverted value is
                // returned.
                e.printStackTrace();
                NLog.w("j", "Warnning : parse path param unspported charset " + source);
            }
        } else if (action.equals("D")) {
            try {
                if (charset.equals("URL")) {
                    // "a%20b" decodes to "a b"; a malformed escape throws
                    // IllegalArgumentException, which this method does not catch.
                    paramTmpValue = URLDecoder.decode(paramTmpValue, "UTF-8");
                } else {
                    // Encodes the text in the named charset and reads those bytes back as UTF-8.
                    paramTmpValue = new String(paramTmpValue.getBytes(charset), StandardCharsets.UTF_8);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                NLog.w("j", "Warnning : parse path param unspported charset " + source);
            }
        } else {
            NLog.w("j", "Warnning : parse path param unspported action " + source);
        }
        return paramTmpValue;
    }

    /**
     * 找到第 indexNum 个斜杠的下标；indexNum 不大于 0 时按 1 处理，path 为 null 或 "" 时返回 -1
     *
     * @param indexNum
     * @param path
     * @return integer
     */
    public static int indexOfSlash(int indexNum, String path) {
        if (path == null || path.length() < 1) {
            return -1;
        }
        if(indexNum <= 0){
            indexNum = 1;
        }
        int newIndex = 0;
        // For "/a/b/" and indexNum 2: the first pass finds 0 and continues from 1, and the second
        // finds 2 and returns it; a missing slash at any step gives -1.
        for (int i = 0; i < indexNum; i++) {
            int index = path.indexOf("/", newIndex);
            if (index < 0) { // not find "/"
                return -1;
            }

            if (i == indexNum - 1) {
                newIndex = index;
            } else {
                newIndex = index + 1; // 找到下一个斜杠时，这一截字符长度为 index+1
            }

        }
        return newIndex;
    }

    /**
     * "x?a=1" plus "b=2" gives "x?a=1&b=2", and "x" gives "x?b=2"; a null or empty query returns
     * the target unchanged.
     */
    public static String appendQuery(String targetUrl, String encodedQuery) {
        if (encodedQuery != null && encodedQuery.length() > 0) {
            if (targetUrl.contains("?")) {
                targetUrl = targetUrl + "&" + encodedQuery;
            } else {
                targetUrl = targetUrl + "?" + encodedQuery;
            }
            return targetUrl;
        } else {
            return targetUrl;
        }
    }

    /**
     * An existing "#" in url takes precedence, so the fragment is dropped.
     */
    private static String appendFragment(String url, String fragment) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fragment) && !url.contains("#")) {
            return url + "#" + fragment;
        }
        return url;
    }

    public static String stripScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.toLowerCase().startsWith("http://")) {
            return url.substring(7);
        } // len("http://") = 7
        else if (url.toLowerCase().startsWith("https://")) {
            return url.substring(8);
        } // len("https://")
        return url;
    }

    /**
     * Cuts at the first "?" and then removes at most one trailing slash: "h/a/?x=1" becomes "h/a".
     */
    public static String stripQueryAndTrailingSlash(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Returns the authority plus the directory part of the path: "/a/b/c.html" gives "host/a/b/",
     * and "/c.html", which has no second slash, gives "host/".
     */
    public static String getAuthorityAndDirectory(Uri uri) {
        if (uri == null) {
            return "";
        }
        String ret = uri.getAuthority();
        String path = uri.getPath(); // 是否需要 decode

        if (TextUtils.isEmpty(path)) {
            return ret;
        } else {
            int index2 = indexOfSlash(2, path);
            if (index2 > 0) { // 没有第二个斜杠时目录取 "/"
                path = path.substring(0, path.lastIndexOf("/") + 1);
            } else {
                path = "/";
            }
            return ret + path;
        }
    }

    /**
     * Uses the decoded fragment, unlike the encoded one appended by resolveTarget; String.replace
     * substitutes every "${fragment}" and uses "" when the referrer has no fragment.
     */
    public static String replaceFragment(final String target,Uri refUri, final UrlMap urlMap) {
        String newTarget = target;
        Matcher matcher = fragmentPattern.matcher(newTarget);
        if (matcher.find()) {
            String paramField = matcher.group(0);
            String fragment = refUri.getFragment() != null ? refUri.getFragment() :"";
            newTarget = newTarget.replace(paramField, fragment);
        }
        return newTarget;
    }

    /**
     * Replaces each "${query:key}" with the referrer's value for that key, using "" when the key
     * is absent, and then appends the referrer's unused parameters.
     */
    public static String fillQueryParams(String target, Uri refUri, UrlMap urlMap) {
        // Opaque URIs such as "mailto:x" are returned with their query placeholders left in place.
        if(refUri.isOpaque()){
            return target;
        }
        Map<String, String> originalQueryMap = UrlTemplate.getQueryParams(refUri);
        Matcher matcher = queryParamPattern.matcher(target);
        while(matcher.find()){
            String paramField = matcher.group(0);
            String paramKey = matcher.group(1);
            String paramAction = null;
            String paramCharset = null;
            int groupCount = matcher.groupCount();
            if (groupCount > 3) {
                paramAction = matcher.group(3);
                paramCharset = matcher.group(4);
            }

            // Removing the key stops keepOriginalQueryParams from appending a parameter that was
            // already placed in the template.
            String value = originalQueryMap.remove(paramKey);
            value = transcodeParam(value, paramAction, paramCharset, paramField);
            target = target.replace(paramField, value);
        }

        target = keepOriginalQueryParams(target,originalQueryMap);
        return target;
    }

    /**
     * Values are stored exactly as they appear in the query string; this method does no decoding.
     */
    private static Map<String,String> getQueryParams(Uri refUri){
        Map<String,String> queryMap;
        queryMap = new HashMap<String, String>();
        String query = NavIntentUtil.getQueryString(refUri.toString());
        if (!TextUtils.isEmpty(query)) {
            String[] fractions = query.split("&");
            if (fractions != null) {
                for (String f : fractions) {
                    String[] entry = f.split("=");
                    // Only "k=v" pairs with exactly one "=" are kept: "flag", "k=" and "a=b=c" are
                    // dropped, and for a repeated key the last value wins.
                    if (entry != null && entry.length == 2) {
                        queryMap.put(entry[0], entry[1]);
                    }
                }
            }
        }
        return queryMap;
    }


    /**
     * The HashMap gives no fixed order, so the order of the appended parameters is not stable.
     */
    private static String keepOriginalQueryParams(String target,Map<String,String> map){
        if(map == null || map.size() == 0){
            return target;
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String tmp = new StringBuilder().append(entry.getKey()).append("=").append(entry.getValue()).toString();
            // The test is a plain substring check, so "id=1" is skipped when the target already
            // contains "pid=12".
            if (!target.contains(tmp)) {
                builder.append(tmp);
                builder.append("&");
            }
        }
        String queryString = builder.toString();
        if (queryString.endsWith("&")) {
            queryString = queryString.substring(0, queryString.length() - 1);
        }
        target = appendQuery(target, queryString);
        return target;
    }

}
