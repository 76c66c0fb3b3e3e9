/*
 * Contract for tab groups: each answers intoFindGoods with a boolean.
 */
package com.alibaba.wireless.home.v10.data.homeab;

public interface ITabGroup {
    boolean intoFindGoods();
}
