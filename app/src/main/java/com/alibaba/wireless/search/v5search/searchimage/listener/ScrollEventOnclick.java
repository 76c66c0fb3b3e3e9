/*
 * Carries one click type code, meant to be SEARCH_ONCLICK_CP or SEARCH_ONCLICK_KT, set once and
 * read through getStatus.
 */
package com.alibaba.wireless.search.v5search.searchimage.listener;

public class ScrollEventOnclick {
    public static final int SEARCH_ONCLICK_CP = 1;
    public static final int SEARCH_ONCLICK_KT = 2;
    private int status = SEARCH_ONCLICK_CP;

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted unchecked, so the default is always replaced.
     */
    public ScrollEventOnclick(int type) {
        this.status = type;
    }
}
