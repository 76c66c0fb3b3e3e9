/*
 * Decides whether two URIs count as the same page or request. Callers may pass their own matcher;
 * a null matcher falls back to a default that first compares scheme, authority and path, then
 * requires identical query parameter name sets and a share of equal values that depends on how
 * many parameters there are.
 */
package com.alibaba.ariver.tools.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Set;

/**
 * All url caculation related things
 */
public class RVToolsUrlHelper {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsUrlHelper(){}

    public static boolean matchedUrl(Uri url1, Uri url2){
        return matchedUrl(url1, url2, null);
    }

    public static boolean matchedUrl(Uri url1, Uri url2, RVToolsUriMatcher matcher){
        return  (matcher == null ? sDefaultMatcher : matcher).isMatch(url1, url2);
    }

    public interface RVToolsUriMatcher {
        boolean isMatch(Uri url1, Uri url2);
    }

    private static final RVToolsUriMatcher sDefaultMatcher = new RVToolsUriMatcher() {
        /**
         * 两个url的匹配规则
         * 1. 去除掉query和hash后，两个url完全相同
         * 2. 两个url的query参数名集合相同，且值相同的参数占比达到50%或75%，则表示这两个url匹配成功
         *      - 如果url参数小于4个，则匹配规则是50%
         *      - 如果url参数大于等于4个，则匹配规则是75%
         * @param url1
         * @param url2
         * @return
         */
        @Override
        public boolean isMatch(Uri url1, Uri url2) {
            //去除query和hash后，两个url的scheme、域名和路径完全相同
            boolean matched =
                    TextUtils.equals(getUriWithoutQueryAndFragment(url1), getUriWithoutQueryAndFragment(url2));
            if(matched){
                Set<String> queryParameterNames1 = url1.getQueryParameterNames();
                Set<String> queryParameterNames2 = url2.getQueryParameterNames();
                //去除query和hash后，两个url的查询键值对个数相同
                if(queryParameterNames1.size() != queryParameterNames2.size()){
                    return false;
                }
                if(queryParameterNames1.size() == 0){
                    //上一个if条件已满足两个url的查询键值对个数相同，此处同时为0，表示url完全相同
                    return true;
                }
                int totalParam = queryParameterNames1.size();
                int matchedParam = 0;
                for(String paramName : queryParameterNames1){
                    if(queryParameterNames2.contains(paramName)){
                        String paramValue1 = url1.getQueryParameter(paramName);
                        String paramValue2 = url2.getQueryParameter(paramName);
                        if(TextUtils.equals(paramValue1, paramValue2)){
                            // Only the first value of a repeated name is compared, since
                            // getQueryParameter returns the first occurrence.
                            matchedParam++;
                        }
                    } else {
                        // A name present in the first URI but missing from the second fails the
                        // whole match, even though the two sets have equal size.
                        return false;
                    }
                }
                // The percentage is rounded to a whole number; for example 1 equal value out of 3
                // gives 33 and fails, 2 of 3 gives 67 and passes, and with 4 parameters 3 equal
                // values give 75 and pass.
                int hitRate = (int)Math.round((double)matchedParam * 100.0 / (double)totalParam);
                if(totalParam < 4){
                    return hitRate >= 50;
                } else {
                    return hitRate >= 75;
                }
            }
            return false;
        }
    };

    public static String getUriWithoutQueryAndFragment(Uri uri){
        // String concatenation turns null parts into the text null, so two URIs that both lack a
        // scheme still compare equal on this part.
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }
}
