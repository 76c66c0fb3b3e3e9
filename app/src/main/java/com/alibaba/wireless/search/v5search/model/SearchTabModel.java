package com.alibaba.wireless.search.v5search.model;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One sort tab of the search result pages: its title, the sort type sent with the request, and
 * the order state. canDouble marks a tab that a second tap turns round (orderType flips between
 * ascending and descending); hasOrder that it shows an order mark; aways that it is always shown.
 * Each tab gets its own id, so a pager adapter tells a rebuilt tab list from the old one.
 */
public class SearchTabModel {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    private String title;
    private String sortType;
    private boolean canDouble;
    private boolean orderType;
    private boolean hasOrder;
    private boolean aways;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public boolean isCanDouble() {
        return canDouble;
    }

    public void setCanDouble(boolean canDouble) {
        this.canDouble = canDouble;
    }

    public boolean isOrderType() {
        return orderType;
    }

    public void setOrderType(boolean orderType) {
        this.orderType = orderType;
    }

    public boolean isHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public boolean isAways() {
        return aways;
    }

    public void setAways(boolean aways) {
        this.aways = aways;
    }
}
