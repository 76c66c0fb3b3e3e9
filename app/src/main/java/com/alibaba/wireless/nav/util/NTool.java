/*
 * Static helpers that carry navigation data between URLs and Intent extras. Query and fragment
 * text become string extras, and string extras become query parameters again. Integer counters and
 * a URL list under "nav_count", "nav_redirect_count" and "nav_chain" record how often, and through
 * which URLs, navigation has passed. getFullUrl calls removeSpecParam first, so those bookkeeping
 * extras and the skip-mapping flag never appear in a rebuilt URL. Every method first asks
 * InstrumentAPI whether $surgeonFlag handles its numeric id and, if so, returns the dispatched
 * result instead of running its own body.
 */
package com.alibaba.wireless.nav.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Set;

public class NTool {
    
    /**
     * Checked at the top of every method here; each method passes its own string id, "1" through
     * "15".
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 将 get 请求的链接还原成字符串形式
     * @param uri 链接的 uri 部分
     * @param intent intent 中以 key-value 形式存在的 get 参数
     * @return 完整的链接
     */
    public static String  getFullUrl(Uri uri ,Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{uri,intent});
        }
        // The bookkeeping extras are removed from the caller's intent itself, not just left out of
        // the result, so a later getNavCount on the same intent returns 0.
        removeSpecParam(intent);
        Bundle bd = intent.getExtras();
        String param;
        if(bd==null || bd.isEmpty()) {
            param = uri.toString();
        } else {
            StringBuilder urlBuild = new StringBuilder();
            Set<String> set = bd.keySet();
            // Only String values become parameters, and the "URL" and "nav_url" extras are
            // skipped. Order follows the Bundle's key set, and values are appended as they are,
            // without encoding.
            for (String key : set) {
                if(NavnConstants.INTENT_EXTRA_URL.equals(key) || NavnConstants.NAV_URL.equals(key)) {
                    continue;
                }
                Object obj = bd.get(key);
                if(obj instanceof String) {
                    urlBuild.append(key).append("=").append((String)obj).append("&");
                }
            }
    
            // 移除最后一个 & 符号
            param = urlBuild.toString();
            // Drops the trailing '&', so "a=1&b=2&" becomes "a=1&b=2". If no extra qualified,
            // param stays empty and the next test catches it.
            if(param.length()>1) {
                param = param.substring(0, param.length()-1);
            }
            // When no extras are usable, the URI is returned unchanged.
            if(TextUtils.isEmpty(param)) {
                return uri.toString();
            }
            String swap = uri.toString();
            String fragment = "";
            int hashIndex = swap.indexOf('#');
            if(hashIndex >= 0) {
                fragment = swap.substring(hashIndex);
                swap = swap.substring(0, hashIndex);
            }
            if(swap.contains("?")) {
                param = swap + "&" + param + fragment;
            } else {
                param = swap + "?" + param + fragment;
            }
        }
        return param;
    }
    
    /**
     * Appends url to the "nav_chain" string-list extra and writes the list back, creating a new
     * list when the extra is absent. If the extra is present but its lookup yields null, nothing
     * is appended and null is stored back.
     */
    public static void updateNavChain(String url, Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{url,intent});
            return;
        }
        ArrayList<String> navChain;
        if(!intent.hasExtra("nav_chain")) {
            navChain = new ArrayList<>();
        } else {
            navChain = intent.getStringArrayListExtra("nav_chain");
        }
        
        if(navChain!=null) {
            navChain.add(url);
        }

        intent.putStringArrayListExtra("nav_chain", navChain);
    }
    
    /**
     * Formats the chain as a header line followed by one "** url" line per entry, so ["a","b"]
     * gives "Nav-Chain:\n** a\n** b\n". An absent or empty chain gives "".
     */
    public static String getNavChain(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{intent});
        }
        ArrayList<String> navChain = intent.getStringArrayListExtra(NavnConstants.NAV_CHAIN);
        if(navChain==null || navChain.isEmpty()) {
            return "";
        }
        StringBuilder append = new StringBuilder("Nav-Chain:\n");
        for (String url : navChain) {
            append.append("** ").append(url).append("\n");
        }
        return append.toString();
    }

    /**
     * 解析url的参数，fragmenturl#params
     * @param param 请求url#后面的字符串，普通web的锚点
     * @param intent Intent
     */
    public static void parseFragmentParam(String param, Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{param,intent});
            return;
        }
        // A non-empty fragment overwrites any earlier "fragment" extra; an empty one leaves the
        // intent untouched.
        if(!TextUtils.isEmpty(param)) {
            intent.putExtra("fragment", param);
        }
    }

    /**
     * 解析url的query部分，url?key1=value1&key2=value2
     * @param queryStr 请求的query部分, url?field1=value1&field2=value2,里面的内容
     * @param intent Intent
     */
    public static void parseUrlParam(String queryStr, Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{queryStr,intent});
            return;
        }
        if(TextUtils.isEmpty(queryStr)){
            return;
        }
    
        // 解析query的参数 并设置到intent的内容里
        String[] paramGroup = queryStr.split("&");
        // Each '&' piece is split at its first '=' only, so "k=a=b" stores k as "a=b" and "k="
        // stores k as "". Pieces without '=', such as "flag" or the empty piece in "a&&b", are
        // skipped. A repeated key keeps its last value, and values are stored undecoded.
        for(String keyVal : paramGroup) {
        
            final String[] splitArr = splitFirst(keyVal, "=");
            if(splitArr!=null && splitArr.length == 2) {
                intent.putExtra(splitArr[0], splitArr[1]);
            }
        }
    }

    /**
     * 按第一次出现的分隔符把字符串拆分成只有两个元素的String[]
     *
     * @param source            源字符串
     * @param separatorReg      分隔符
     * @return                  size为2的String[];
     */
    private static String[] splitFirst(String source, String separatorReg) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (String[]) $surgeonFlag.surgeon$dispatch("6",new Object[]{source,separatorReg});
        }
        // Returns null, meaning "no pair", for an empty source, an empty separator, or a source
        // that lacks the separator.
        if(TextUtils.isEmpty(source)){
            return null;
        }

        if(TextUtils.isEmpty(separatorReg)) {
            return null;
        }

        // 不包含 不拆分
        if(!source.contains(separatorReg)) {
            return null;
        }

        // The separator is matched literally through contains/indexOf, not as a regular
        // expression, and only its first occurrence counts.
        int splitIndex = source.indexOf(separatorReg);

        String[] splitArr = new String[2];

        splitArr[0] = source.substring(0, splitIndex);

        // When the separator ends the source, the value is ""; "k=" gives ["k", ""], while "a=b=c"
        // gives ["a", "b=c"].
        if(splitIndex + separatorReg.length() < source.length() ) {
            splitArr[1] = source.substring(splitIndex + separatorReg.length() );
        } else {
            // 结尾没东西了，等号后面放空字符串
            splitArr[1] = "";
        }

        return splitArr;
    }

    /**
     *
     * 移除intent中的导航重定向计数
     */
    public static void removeRedirectCount(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{intent});
            return;
        }
        if(intent == null) {
            return;
        }

        intent.removeExtra("nav_redirect_count");
    }

    /**
     * 获取导航重定向计数
     * @param intent Intent
     * @return 重定向计数
     */
    public static int getRedirectCount(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("8",new Object[]{intent});
        }
        if(intent == null) {
            // -1 means either a null intent or no count stored yet.
            return -1;
        }

        return intent.getIntExtra("nav_redirect_count",-1 );
    }

    /**
     * 获取导航计数
     * @param intent Intent
     * @return 导航计数
     */
    public static int getNavCount(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("9",new Object[]{intent});
        }
        if(intent == null) {
            return 0;
        }

        return intent.getIntExtra("nav_count", 0);
    }

    /**
     * 递增导航计数
     * @param intent Intent
     * @return 递增后的导航计数
     */
    public static int increaseNavCount(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("10",new Object[]{intent});
        }
        if(intent == null) {
            // A null intent returns -1 and nothing is stored.
            return -1;
        }

        // Reads through getNavCount, so a missing extra counts as 0 and the first call stores and
        // returns 1.
        int navCount = getNavCount(intent);
        navCount += 1;
        intent.putExtra("nav_count", navCount);
        return navCount;
    }

    /**
     * 递增导航重定向计数
     * @param intent Intent
     * @return 递增后的重定向计数
     */
    public static int increaseRedirectCount(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "11")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("11",new Object[]{intent});
        }
        if(intent == null) {
            return -1;
        }

        // The missing-count default here is -1, so the first increment on an intent without the
        // extra stores and returns 0, then 1, 2 and so on. increaseNavCount's first call returns
        // 1.
        int redirectCount = getRedirectCount(intent);
        redirectCount += 1;
        intent.putExtra("nav_redirect_count", redirectCount);
        return redirectCount;
    }
    
    /**
     * 移除导航计数、导航重定向计数、导航链和跳过映射标记
     * @param intent Intent
     */
    public static void removeSpecParam(Intent intent) {
        if(InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{intent});
            return;
        }
        if(intent == null) {
            return;
        }
        
        // These literals equal NavnConstants.NAV_COUNT, NAV_REDIRECT_COUNT, NAV_CHAIN and
        // KEY_SKIP_NEXT_MAPPING and must stay in step with them.
        intent.removeExtra("nav_count");
        intent.removeExtra("nav_redirect_count");
        intent.removeExtra("nav_chain");
        intent.removeExtra("key_skip_next_mapping");
    }

    /**
     * 比较两个URL是否相同，忽略http协议头
     * @param url1 URL
     * @param url2 URL
     * @return 如果相同返回true,否则反会false
     */
    public static boolean compareUrlWithOutSchema(String url1, String url2) {
        if(InstrumentAPI.support($surgeonFlag, "13")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("13",new Object[]{url1,url2});
        }
        // Null on either side is never a match, and identical strings match at once. Otherwise
        // both strings pass through UrlParser.getUrl and then getUrlWithOutHttpScheme, and those
        // results are compared.
        if(url1==null || url2==null) {
            return false;
        }
        if (url1.equals(url2)) {
            return true;
        }

        String urlWithOutHttpScheme1 = UrlParser.getUrlWithOutHttpScheme(UrlParser.getUrl(url1));
        String urlWithOutHttpScheme2 = UrlParser.getUrlWithOutHttpScheme(UrlParser.getUrl(url2));

        return urlWithOutHttpScheme1.equals(urlWithOutHttpScheme2);
    }
    
    public static String getQuery(String url) {
        if(InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14",new Object[]{url});
        }
        if(TextUtils.isEmpty(url)) {
            return "";
        } else {
            
            int endIndex = url.length();
            
            if(url.contains("?")) {
    
                // Returns the text between the first '?' and the first '#', so "h/p?a=1#f" gives
                // "a=1". In "h/p#x?y" the '#' comes first, endIndex (3) is below beginIndex (6),
                // and "" is returned.
                int beginIndex = url.indexOf("?")+1;
                
                if(url.contains("#")) {
                    endIndex = url.indexOf("#");
                }
    
                return endIndex < beginIndex? "": url.substring(beginIndex, endIndex);
                
            } else {
                return "";
            }
        }
    }
    
    public static Uri disposeString(Uri uri) {
        if(InstrumentAPI.support($surgeonFlag, "15")) {
            return (Uri) $surgeonFlag.surgeon$dispatch("15",new Object[]{uri});
        }
        String uriS = uri.toString();
        // Only a trailing "#wing" triggers the rewrite, but replace then removes every "#wing"
        // occurrence in the string before it is parsed again.
        if (uriS.endsWith("#wing")){
            uri = Uri.parse(uriS.replace("#wing", ""));
        }
        return uri;
    }
}
