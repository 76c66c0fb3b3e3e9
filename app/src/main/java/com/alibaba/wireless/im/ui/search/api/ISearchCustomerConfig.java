/*
 * Registered hook deciding, per data source, whether searching happens.
 */
package com.alibaba.wireless.im.ui.search.api;

public interface ISearchCustomerConfig {

    /**
     * 直接针对数据源进行检索区分
     * @return
     */
    boolean isNeedSearch(String dataSource);
}
