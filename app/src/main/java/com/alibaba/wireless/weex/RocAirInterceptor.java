package com.alibaba.wireless.weex;

/**
 * The url parameters and extras by which a link is sent to a Weex (ROC/AIR) page: a url with
 * tb_wh_weex=true and wx_cmsid=... loads a ROC page configuration, one with wh_weex=true and
 * wx_pid=... (or a _wx_tpl template) an AIR page.
 */
public final class RocAirInterceptor {

    /** "true" when the url is to be opened as a Weex page. */
    public static final String WH_WX = "wh_weex";
    /** "true" when the url is a ROC page opened as Weex. */
    public static final String TB_WH_WX = "tb_wh_weex";
    /** The Weex template (js bundle) url. */
    public static final String WX_TPL = "_wx_tpl";
    /** The template url of a ROC page, by the same tb_ prefix as tb_wh_weex. */
    public static final String TB_WX_TPL = "tb_wx_tpl";
    /** The page id of an AIR page. */
    public static final String WX_PID = "wx_pid";
    /** The CMS id of a ROC page. */
    public static final String WX_CMSID = "wx_cmsid";
    /** Fragment argument: the url of the Weex page. */
    public static final String WEEX_URL = "weex_url";
    /** Intent extra: the urls of the child pages of a Weex pager page. */
    public static final String WEEX_CHILD_PAGES = "weex_child_pages";

    private RocAirInterceptor() {
    }
}
