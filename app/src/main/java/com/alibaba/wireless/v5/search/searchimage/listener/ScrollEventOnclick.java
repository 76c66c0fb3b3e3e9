/*
 * Holds a single click type, SEARCH_ONCLICK_CP or SEARCH_ONCLICK_KT, read through getStatus.
 */
package com.alibaba.wireless.v5.search.searchimage.listener;

/**
 * tag 的监听
 */

public class ScrollEventOnclick {

    public static final int SEARCH_ONCLICK_CP = 0x01;
    public static final int SEARCH_ONCLICK_KT = 0x02;
    /**
     * The constructor overwrites this default and accepts any int.
     */
    private int status = SEARCH_ONCLICK_CP;

    public ScrollEventOnclick(int type) {
        status = type;
    }

    public int getStatus() {

        return status;
    }
}
