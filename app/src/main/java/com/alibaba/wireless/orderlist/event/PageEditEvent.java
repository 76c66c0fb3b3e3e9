/*
 * Event that carries the PageInfo of the page whose edit state is switched.
 */
package com.alibaba.wireless.orderlist.event;

import com.alibaba.wireless.orderlist.page.PageInfo;

/**
 * 编辑态切换事件
 */
public class PageEditEvent {
    public PageInfo pageInfo;
    public PageEditEvent(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
