/*
 * Holds spm tracking codes for four pages and adds an spm query parameter to URL strings or strips
 * it, working by plain text edits. getUrlWithSpmValue appends only when the URL does not already
 * contain the text "spm". getUrlWithoutSpm removes "?spm=value" when present and otherwise
 * "&spm=value", taking the value parsed from the query.
 */
package com.alibaba.wireless.mellerel.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNPageSpm {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 首页
     */
    public static final String WN_INDEX_SPM = "a262gh.10415722.0.0";

    /**
     * 所有竞价列表
     */
    public static final String WN_OFFER_LIST_SPM = "a262fh.11431653.0.0";

    /**
     * 类目
     */
    public static final String WN_CATEGORY_SPM = "a262fh.11431035.0.0";

    /**
     * 搜索
     */
    public static final String WN_SEARCH_SPM = "a262fh.11431564.0.0";

    /**
     * 将 spm 值追加到 url 上，url 中已含 spm 时原样返回
     */
    public static String getUrlWithSpmValue(String url, String spm) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (String)$surgeonFlag.surgeon$dispatch("1",new Object[]{url,spm});
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (TextUtils.isEmpty(spm)) {
            return url;
        }

        // 已经有 spm，不进行二次叠加
        if (url.contains("spm")) {
            return url;
        }

        // For example, "a.htm?x=1" with spm "s" becomes "a.htm?x=1&spm=s", while "a.htm" becomes
        // "a.htm?spm=s".
        if (url.contains("?")) {
            url += "&spm=" + spm;
        } else {
            url += "?spm=" + spm;
        }

        return url;
    }

    public static String getUrlWithoutSpm(String url) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            return (String)$surgeonFlag.surgeon$dispatch("2",new Object[]{url});
        }
        // 如果为 null 或者 "" 直接返回
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);

        // uri 为 null 或不是分层 uri
        if (uri == null || uri.isOpaque()) {
            return url;
        }

        String spm = uri.getQueryParameter("spm");

        // 没有 spm 的直接返回
        if (TextUtils.isEmpty(spm)) {
            return url;
        }

        // Traces: "p?spm=s&x=1" becomes "p?x=1" through the first replace; "p?spm=s" becomes "p"
        // through the second; "p?x=1&spm=s" takes the else branch and becomes "p?x=1".
        if (url.contains("?spm=" + spm)) {
            url = url.replace("?spm=" + spm + "&", "?").replace("?spm=" + spm, "");
        } else if (url.contains("&spm=" + spm)) {
            url = url.replace("&spm=" + spm, "");
        }

        return url;
    }

    private WNPageSpm() {

    }
}
