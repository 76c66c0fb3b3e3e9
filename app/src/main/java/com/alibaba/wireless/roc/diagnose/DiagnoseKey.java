/*
 * String constants that name a diagnose module, its pages and its render phases; interface fields
 * are implicitly static and final, so callers read them without creating an object.
 */
package com.alibaba.wireless.roc.diagnose;

public interface DiagnoseKey {

    // [diagnose]
    public static final String MODULE_ROC = "module_roc";
    /**
     * Page keys name the screen that reports an event.
     */
    public static final String PAGE_ROC_WEEXROCFRAGMENT = "weexrocfragment";
    public static final String PAGE_ROC_WEEXROCFRAGMENT_CREATE = "weexrocfragment_create";
    public static final String PHASE_ROC_RENDER = "render_begin";
    public static final String PHASE_ROC_RENDER_SUCCESS = "render_success";
    /**
     * The constant name and its value differ here, so look up by the value "render_exception".
     */
    public static final String PHASE_ROC_RENDER_FAIL = "render_exception";
    public static final String PAGE_ROC_RENDER_REFRESH = "render_refresh";
    /**
     * This value uses camel case, unlike the others, so match its exact spelling.
     */
    public static final String PHASE_ROC_RENDER_PAGE_ON_THREAD = "renderPageOnThread";

    public static final String PAGE_ROC_ALIWEEXACTIVITY = "page_roc_aliweexactivity";
    public static final String PAGE_ROC_ALIWEEXFRAGMENT = "page_roc_aliweexfragment";
    public static final String PAGE_ROC_WEEXACTIVITY = "weexactivity";
    /**
     * Phase keys for the page-config, CDN JS, no-data and URL-config steps.
     */
    public static final String PHASE_ROC_GET_PAGECONFIG = "get_pageconfig";
    public static final String PHASE_ROC_ALIWEEX_MERGE_CDN_JS = "get_cdn_js";
    public static final String PHASE_ROC_ALIWEEX_NO_DATA = "get_no_data";
    public static final String PHASE_ROC_ALIWEEX_GET_URLCONFIG = "get_urlconfig";
}
