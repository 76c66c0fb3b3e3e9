package com.alibaba.android.wing.product.model;

import android.text.TextUtils;

import com.alibaba.android.wing.util.io.ObjectIOUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites a URL whose path matches pattern into invoker, filling in captured groups.
 */
public class RouteRule implements Externalizable {
    public String pattern;
    public String invoker;
    private Pattern p;

    public RouteRule() {

    }

    public RouteRule(String pattern, String invoker) {
        this.pattern = pattern;
        this.invoker = invoker;
        this.p = Pattern.compile(pattern);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        pattern = ObjectIOUtils.readStringFromExternal(in);
        invoker = ObjectIOUtils.readStringFromExternal(in);
        //to avoid the empty string rebuild p
        if (!TextUtils.isEmpty(pattern)) {
            p = Pattern.compile(pattern);
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        ObjectIOUtils.writeStringToExternal(pattern, out);
        ObjectIOUtils.writeStringToExternal(invoker, out);
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Changing the pattern clears p, so parse compiles the new pattern on its next use.
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
        this.p = null;
    }

    public String getInvoker() {
        return invoker;
    }

    public void setInvoker(String invoker) {
        this.invoker = invoker;
    }

    //用URL路径匹配pattern，把invoker中的$1、$2...替换为匹配到的组；
    //保留scheme和host前缀，原有的query追加在结果后面。不匹配时原样返回
    public String parse(String url) {
        if (pattern != null) {
            if (p == null) {
                p = Pattern.compile(pattern);
            }
            String realPath = invoker;
            int pathStartIdx = 0, pathEndIdx = url.length();
            int startIdx = url.indexOf("://");
            if (startIdx > -1) {
                // Path starts at the first slash after the scheme and host; with no slash there
                // before the query the whole URL is taken as the path.
                pathStartIdx = url.indexOf('/', startIdx + 3);
                int queryIdx = url.indexOf('?');
                if (pathStartIdx == -1 || (queryIdx > -1 && pathStartIdx > queryIdx)) {
                    pathStartIdx = 0;
                }
            }
            int endIdx = url.indexOf('?');
            if (endIdx > -1) {
                pathEndIdx = endIdx;
            }
            String path = url.substring(pathStartIdx, pathEndIdx);
            // Patterns are matched against a path that always starts with a slash, e.g. "a/b"
            // becomes "/a/b".
            if (!path.startsWith("/")){
                path = "/" + path;
            }
            Matcher matcher = p.matcher(path);
            if (matcher.find()) {
                MatchResult mr = matcher.toMatchResult();
                for (int i=mr.groupCount(); i>=1; i--) {
                    String group = mr.group(i);
                    // Replaces $n..$1 in descending order, so $1 does not hit the start of $10;
                    // group text is inserted literally and an unmatched group as empty.
                    String key = "$"+i;
                    realPath = realPath.replace(key, group == null ? "" : group);
                }

                StringBuilder sb = new StringBuilder();
                if (pathStartIdx > 0) {
                    sb.append(url.substring(0, pathStartIdx));
                }
                sb.append(realPath);
                if (pathEndIdx < url.length()) {
                    // If invoker already has a query, the original query joins it with '&'; e.g.
                    // invoker "/x?a=1" and query "?b=2" give "/x?a=1&b=2".
                    if (realPath.indexOf('?') > -1) {
                        sb.append('&').append(url.substring(pathEndIdx+1));
                    }
                    else {
                        sb.append(url.substring(pathEndIdx));
                    }
                }
                url = sb.toString();
            }
        }
        return url;
    }

}
