/*
 * Rewrites an incoming URI using rules loaded from JSON. setJSONConfig sorts valid rules into
 * three lists by type, and redirect asks mapUrl for the first match, trying urlToUrl, then
 * pathToUrl, then regexToUrl rules. The matched rule's default params are put into the intent
 * before the new URI is built from its target. Each list is cleared and refilled under its own
 * lock, which mapUrl also takes while iterating, but the three lists are swapped one after
 * another, not together. redirect returns null when needSkip says so or nothing matches.
 */
package com.alibaba.wireless.nav.support;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.Redirector;
import com.alibaba.wireless.nav.monitor.NavnMonitor;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.UrlParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对于入参url的处理
 *
 */
public class BaseNavRedirector implements Redirector{

    /**
     * regexToUrl rules; the source must match the whole URL string.
     */
    public final List<UrlMap> mRegexMap = new ArrayList<>();
    /**
     * pathToUrl rules; the source is compared for equality with the URL path.
     */
    public final List<UrlMap> mPathMap = new ArrayList<>();
    /**
     * urlToUrl rules; the source is compared with the URL through NTool.compareUrlWithOutSchema.
     */
    public final List<UrlMap> mUrlMap = new ArrayList<>();

    public static final String TAG = "NavRedirector";

    @Override
    public void setConfig(String suffix) {
    }

    @Override
    public void setJSONConfig(JSON suffix) {
        // Null input, a non-array value or an empty array leave the existing rules unchanged.
        if (suffix == null) {
            return;
        }
        List<UrlMap> maps = new ArrayList<>();
        if (suffix instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) suffix).size(); i++) {
                maps.add(UrlMap.copyFromJSON(((JSONArray) suffix).getJSONObject(i)));
            }
        }

        if (maps.isEmpty()) {
            return;
        }

        List<UrlMap> pathMap = new ArrayList<>();
        List<UrlMap> regexMap = new ArrayList<>();
        List<UrlMap> urlMap = new ArrayList<>();

        for (UrlMap map : maps) {
            // Rules lacking a source or target are dropped, as are rules of any other type.
            if (TextUtils.isEmpty(map.getSource()) || TextUtils.isEmpty(map.getTarget())) {
                continue;
            }
            switch (map.getType()) {
                case "urlToUrl":
                    urlMap.add(map);
                    break;
                case "pathToUrl":
                    pathMap.add(map);
                    break;
                case "regexToUrl":
                    regexMap.add(map);
                    break;
                default:
                    break;
            }
        }
        // Filled outside the locks first, so each lock only covers a quick clear-and-add.
        synchronized (mPathMap) {
            mPathMap.clear();
            mPathMap.addAll(pathMap);
        }
        synchronized (mRegexMap) {
            mRegexMap.clear();
            mRegexMap.addAll(regexMap);
        }
        synchronized (mUrlMap) {
            mUrlMap.clear();
            mUrlMap.addAll(urlMap);
        }
    }

    /**
     * 根据rules来判断是否需要重定向到que一个指定的url
     *
     * @param url
     * @param srcIntent
     * @return 新的url
     */
    @Override
    public Uri redirect(Uri url, Intent srcIntent) {
        // Null means no redirect for this URL.
        if (needSkip(url, srcIntent)) {
            return null;
        }
        UrlMap map = mapUrl(url);
        if (map != null) {
            //临时解决方案，如果只是协议不同，则不进行后面的map
            if (NTool.compareUrlWithOutSchema(map.getSource(), map.getTarget())) {
                // ABTestRedirector.needSkip returns true for intents carrying this extra.
                srcIntent.putExtra("key_skip_next_mapping", true);
            }
            Uri newurl = parseParam(url, map, srcIntent);
            if(Navn.enableDump()){
                NTool.updateNavChain(newurl.toString(), srcIntent);
            }
            return newurl;
        }
        return null;
    }

    private Uri parseParam(Uri url, UrlMap map, Intent srcIntent) {
        // Defaults go into the intent before UrlParser.parseTarget, which is handed the same
        // intent.
        parseDefaultParam(map, srcIntent);
        String newurl = UrlParser.parseTarget(url, map, srcIntent);
        return Uri.parse(newurl);
    }

    private void parseDefaultParam(UrlMap map, Intent srcIntent) {
        List<String> params = map.getParam();
        if (null != params && !params.isEmpty()) {
            for (String param : params) {
                // Only "key=value" pairs are used: "a=1" sets extra a to "1", while "a", "a="
                // (split drops the trailing empty part) or "a=b=c" are ignored.
                String[] items = param.split("=");
                if (items.length == 2) {
                    //有效的参数，存入参数中
                    srcIntent.putExtra(items[0], items[1]);
                }
            }
        }
    }

    /**
     * 根据rules来判断是否需要重定向到que一个指定的url
     *
     * @param oldUrl
     * @return
     */
    private UrlMap mapUrl(Uri oldUrl) {
        // The emptiness check runs outside the lock as a quick skip; within each list the first
        // rule in configured order wins, and each hit is counted.
        if (!mUrlMap.isEmpty()) {
            synchronized (mUrlMap) {
                for (UrlMap map : mUrlMap) {
                    if (NTool.compareUrlWithOutSchema(oldUrl.toString(), map.getSource())) {//只要路径和参数正确即可
                        countRule(map.getSource());
                        return map;
                    }
                }
            }
        }
        if (!mPathMap.isEmpty()) {
            synchronized (mPathMap) {
                // Exact, case-sensitive equality with the extracted path.
                String path = UrlParser.getUrlPath(oldUrl);
                for (UrlMap map : mPathMap) {
                    if (map.getSource().equals(path)) {
                        countRule(map.getSource());
                        return map;
                    }
                }
            }
        }
        if (!mRegexMap.isEmpty()) {
            synchronized (mRegexMap) {
                for (UrlMap map : mRegexMap) {
                    if (regexMatch(map.getSource(), oldUrl.toString())) {
                        countRule(map.getSource());
                        return map;
                    }
                }
            }
        }
        return null;
    }

    private boolean regexMatch(String rule, String url) {
        try {
            // Compiled on every call; an invalid pattern is logged and treated as no match.
            Pattern p = Pattern.compile(rule);
            Matcher m = p.matcher(url);
            return m.matches();
        } catch (Exception e) {
            Log.e(TAG, "regexMatch error", e);
        }
        return false;
    }

    /**
     * Reports the matched rule's source to NavnMonitor; subclasses can override it.
     */
    protected void countRule(String rule) {
        // 设置监控
        NavnMonitor.INSTANCE.countRule(rule);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The base class never skips; subclasses override this to veto redirection.
     */
    protected boolean needSkip(Uri url, Intent intent) {
        return false;
    }
}
