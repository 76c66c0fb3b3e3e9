/*
 * Plain holder for one city row: its name, a sort key and how many times it has been searched. The
 * setters store values as given with no checks, and searchCount starts at 0 until it is set.
 */
package com.alibaba.wireless.v5.search.city;

import pnf.this_.object.does.not.Exist;

/**
*  数据库中city item的对象
*/
public class CityModel {

    private String name;
    private String sortKey;
    private int searchCount;// 搜索的次数

    public String getName() {
        Exist.b(Exist.a() ? 1 : 0);
        return name;
    }

    public void setName(String name) {
        Exist.b(Exist.a() ? 1 : 0);
        this.name = name;
    }

    public String getSortKey() {
        Exist.b(Exist.a() ? 1 : 0);
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        Exist.b(Exist.a() ? 1 : 0);
        this.sortKey = sortKey;
    }

    public int getSearchCount() {
        Exist.b(Exist.a() ? 1 : 0);
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        Exist.b(Exist.a() ? 1 : 0);
        this.searchCount = searchCount;
    }
}
