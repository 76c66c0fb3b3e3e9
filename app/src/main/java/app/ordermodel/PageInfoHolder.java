/*
 * Immutable holder wrapping one PageInfo reference, set once at construction.
 */
package app.ordermodel;

import com.alibaba.wireless.orderlist.page.PageInfo;

public final class PageInfoHolder {
    public final PageInfo pageInfo;

    public PageInfoHolder(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
