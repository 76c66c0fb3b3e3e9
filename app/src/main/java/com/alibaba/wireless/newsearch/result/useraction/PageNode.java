/*
 * Plain data holder for one visit to the search result page, filled from a tracker page-properties
 * map; every field is public and callers read or assign it directly.
 */
package com.alibaba.wireless.newsearch.result.useraction;

import com.alibaba.analytics.core.model.LogField;

import java.util.List;
import java.util.Map;

public class  PageNode {

    // 搜索lifecycleId
    public String pageLifecycleId;

    // 停留时间
    public long stayTime;

    // 上一页面
    public String fromPage;

    // 当前页面
    public String currentPage;

    // spm-pre
    public String spmPre;

    // spm-cnt
    public String spmCnt;

    // spm-url
    public String spmUrl;

    // 关键词
    public String keywords;


    // 行为scene
    public String scene;

    /**
     * 进入页面时间戳
     * ul_enter_time
     */
    public long enterTime ;

    /**
     * The constructor leaves this null; it stays null until a caller assigns the filtered list of
     * clicks.
     */
    public List<SearchUserActionFeature.Item> clkOfferItems;

    /**
     * Both numeric fields go through Long.parseLong, so a missing or non-numeric ARG3 or
     * ul_enter_time throws NumberFormatException and no node is built; string fields stay null
     * when their key is absent, and scene is always the same constant.
     */
    public PageNode(Map<String, String> map) {
        this.stayTime = Long.parseLong(map.get(LogField.ARG3.toString()));
        this.enterTime = Long.parseLong(map.get("ul_enter_time"));
        this.spmUrl = map.get("spm-url");
        this.spmPre = map.get("spm-pre");
        this.spmCnt = map.get("spm-cnt");
        this.fromPage = map.get(LogField.ARG1.toString());
        this.currentPage = map.get(LogField.PAGE.toString());
        this.pageLifecycleId = map.get("pageLifecycleId");
        this.keywords = map.get("keywords");
        this.scene = "mainseResult";
    }
}
