/*
 * Holds shared string constants: container type names, a span context tag, a search page address
 * and keys for list options.
 */
package com.alibaba.wireless.cybertron;

public class CybertronConstants {
    public static final String CONTAINER_TYPE_RECYCLERVIEW = "RecyclerView";

    public static final String CONTAINER_TYPE_CELL = "cell";
    public static final String CONTAINER_TYPE_FRAME = "frame";//框架
    public static final String CONTAINER_TYPE_TABS = "tabs";
    public static final String CONTAINER_TYPE_SLOT = "slot";//占位符
    public static final String CONTAINER_TYPE_PAGE = "page";

    public static final String SPAN_CONTEXT_TAG = "spanContext";

    public static final String SEARCH_SCENE_HOST="https://search.example/search/index.html";
    /**
     * Option keys: going by their names, two switch a list feature off and one switches load-more
     * on.
     */
    public static final String KEY_DISABLE_LIST_SHOW_NO_DATA = "disable_list_show_no_data";
    public static final String KEY_ENABLE_LOADMORE = "enable_loadmore";
    public static final String KEY_DISABLE_REFRESH = "disable_refresh";

}
