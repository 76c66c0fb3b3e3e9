/*
 * Decides whether a web page gets a title bar, using flags in the URL query, a list of rules
 * delivered as an online setting and a built-in host list. getTitleRule reads the "url_title_list"
 * setting as a JSON array on every call, so the result is never cached. disposedUrl compares each
 * rule entry exactly with the URL minus its query, while isInWhiteList treats each entry as a
 * regular expression. disposedUrl writes the __showtype__ and __showtitle__ parameters that
 * isNeedRefreshTitle later reads back. Each method can be routed through surgeon$dispatch when
 * InstrumentAPI.support claims its key.
 */
package com.alibaba.wireless.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliOnLineSettings;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlTitleUtil {

    /**
     * These are plain substrings, not patterns: isInWhiteList matches a URL when any entry occurs
     * anywhere in it, path included.
     */
    private static final List<String> sInnerWhiteList = Arrays.asList("trade2.m.1688.com", "make2.m.1688.com",
            "payment2.m.1688.com",

            "cart2.m.1688.com",

            "meta2.m.1688.com/page/invoiceApply.html",

            "insurance2.m.1688.com",

            "mellerel.m.1688.com",

            "refund2.m.1688.com");

    private static transient ISurgeon $surgeonFlag;
    private static UrlTitleUtil instance = null;
    private final static String URL_TITLE_WHITE = "url_title_list";

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static UrlTitleUtil getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (UrlTitleUtil) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new UrlTitleUtil();
        }
        return instance;
    }

    public JSONArray getTitleRule() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (JSONArray) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }

        // Callers treat a null result as meaning there are no remote rules.
        return JSONArray.parseArray(AliOnLineSettings.instance().getOnlineEnvStr(URL_TITLE_WHITE));
    }

    /**
     * 对Uri进行处理，适配showtitle参数
     *
     * @return disposed Uri
     */
    public Uri disposedUrl(Uri oldUri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Uri) iSurgeon.surgeon$dispatch("3", new Object[]{this, oldUri});
        }

        // Without rules the URI comes back unchanged, even for hosts the else branch would
        // otherwise tag.
        JSONArray titleRule = getTitleRule();
        if (null == titleRule) {
            return oldUri;
        }

        String newUrl = oldUri.toString();
        String host = oldUri.getHost();
        // The comparison key leaves out the query and fragment, so a rule entry matches whatever
        // parameters the page is opened with.
        String rawUrlStr = getRawUrl(oldUri);

        if (titleRule.contains(rawUrlStr)) {
            if (oldUri.isOpaque() || (oldUri.getQueryParameterNames() != null && oldUri.getQueryParameterNames().size() != 0)) {
                newUrl += "&&__showtype__=withhead&&__showtitle__=" + host;
            } else {
                newUrl += "?__showtype__=withhead&&__showtitle__=" + host;
            }
            return Uri.parse(newUrl);
        } else {
            //只有不是1688的才走统一的逻辑
            if (host != null && !host.contains("1688.com")) {
                //走这里的，默认显示title
                if (oldUri.isOpaque() || (oldUri.getQueryParameterNames() != null && oldUri.getQueryParameterNames().size() != 0)) {
                    newUrl += "&&__showtype__=withhead";
                } else {
                    newUrl += "?__showtype__=withhead";
                }
                return Uri.parse(newUrl);
            }
        }
        return oldUri;
    }

    public String getRawUrl(Uri uri) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this, uri});
        }

        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private boolean isWebAppHost(String host) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this, host})).booleanValue();
        }
        if ("h5.m.taobao.com".equalsIgnoreCase(host) ||
                "wapp.wapa.taobao.com".equalsIgnoreCase(host) ||
                "h5.wapa.taobao.com".equalsIgnoreCase(host) ||
                "wapp.m.taobao.com".equalsIgnoreCase(host) ||
                "h5.waptest.taobao.com".equalsIgnoreCase(host) ||
                "wapp.waptest.taobao.com".equalsIgnoreCase(host)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否需要强制显示Title，带 __existtitle__=1 或在白名单中时不需要
     */
    public boolean isNeedTitle(String rawUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this, rawUrl})).booleanValue();
        }

        // Empty input and opaque URIs cannot carry query flags, so they never force a title.
        if (TextUtils.isEmpty(rawUrl)) {
            return false;
        }
        Uri uri = Uri.parse(rawUrl);
        if (uri.isOpaque()) {
            return false;
        }
        // A page opts out by passing __existtitle__=1; the value is compared ignoring case.
        String existTitleStr = uri.getQueryParameter("__existtitle__");
        if ("1".equalsIgnoreCase(existTitleStr)) {
            return false;
        }

        if (isInWhiteList(rawUrl)) {
            return false;
        }
        return true;

    }

    /***
     * 是否在白名单中
     */
    public boolean isInWhiteList(String rawUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this, rawUrl})).booleanValue();
        }

        JSONArray whites = getTitleRule();
        // With no remote rules, only the built-in list below is checked.
        for (int i = 0; null != whites && i < whites.size(); i++) {
            String regexImg = whites.getString(i);
            // Each remote entry is compiled as a regular expression and must match the whole URL,
            // not just part of it. An entry that is not a valid pattern makes Pattern.compile
            // throw PatternSyntaxException.
            Matcher imgMatcher = Pattern.compile(regexImg).matcher(rawUrl);
            if (imgMatcher.matches()) {
                return true;
            }
        }

        // Fallback substring check against the built-in list above.
        for (String whiteHost: sInnerWhiteList) {
            if (rawUrl.contains(whiteHost)) {
                return true;
            }
        }

        return false;
    }

    /***
     * 是否应该更新Title
     */
    public boolean isNeedRefreshTitle(String rawUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this, rawUrl})).booleanValue();
        }
        if (TextUtils.isEmpty(rawUrl)) {
            return false;
        }
        Uri uri = Uri.parse(rawUrl);
        if (uri.isOpaque()) {
            return false;
        }
        String showTypeStr = uri.getQueryParameter("__showtype__");
        String showTitleStr = uri.getQueryParameter("__showtitle__");

        if (!TextUtils.isEmpty(showTypeStr) && TextUtils.isEmpty(showTitleStr)) {
            return true;
        }
        return false;
    }

}
