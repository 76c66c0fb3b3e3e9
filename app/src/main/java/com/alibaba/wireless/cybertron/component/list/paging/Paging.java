package com.alibaba.wireless.cybertron.component.list.paging;

import java.util.Map;

/**
 * Paging state for a list; each process call updates item count, more-page flag and next-page
 * params.
 */
public interface Paging<T>{

    /**
     * Flag for process: append a page; REFRESH replaces from the start.
     */
    int LOAD_MORE = 0;
    String PRE_PAGE_EXTRA_INFO_KEY = "prePageExtraInfo";
    int REFRESH = 1;
    String PAGE_INDEX_KEY = "pageIndex";
    /**
     * Same string as MODE_OFFSET, so the key and the mode name coincide.
     */
    String PAGE_OFFSET_KEY = "offset";
    String HAS_MORE_KEY = "hasMore";
    String MODE_PAGE = "page";
    String MODE_OFFSET = "offset";
    String MODE_CUSTOM = "custom";

    /**
     * return current item num.
     * @return item num
     * @see #process(Object, int)
     */
    int getCurrentItemNum();

    /**
     * return true if is there more page data.
     * @see #process(Object, int)
     * @return true if is there more page data.
     */
    boolean isHaveMore();

    /**
     * return params to get next page data.
     * @return params map
     * @see #process(Object, int)
     */
    Map<String, Object> getNextPageParam();

    /**
     * process paging
     * @param dataObj data to process.
     * @param flag LOAD_MORE/REFRESH
     */
    void process(T dataObj, int flag);
}
