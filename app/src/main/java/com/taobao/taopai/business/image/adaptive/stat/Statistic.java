/*
 * Reports button clicks by control id and page name, with extra string arguments.
 */
package com.taobao.taopai.business.image.adaptive.stat;

/**
 * 统计组件
 */
public interface Statistic {

    void buttonClicked(String ctrlId, String pageName, String... kvs);
}
