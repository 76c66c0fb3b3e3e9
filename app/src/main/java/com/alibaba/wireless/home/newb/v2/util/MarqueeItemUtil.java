package com.alibaba.wireless.home.newb.v2.util;

import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;

/**
 * Helpers for the to-do marquee entries.
 */
public class MarqueeItemUtil {

    /**
     * The page a to-do entry opens on click, or null when the entry has none.
     */
    public static String getNavnUrl(TodoListMarqueeItem item) {
        return item == null ? null : item.getUrl();
    }
}
