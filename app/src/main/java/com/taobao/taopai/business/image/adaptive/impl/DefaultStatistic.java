/*
 * No-op Statistic: button-click reports and any extra string arguments are accepted and ignored
 * without side effects.
 */
package com.taobao.taopai.business.image.adaptive.impl;

import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class DefaultStatistic implements Statistic {
    @Override
    public void buttonClicked(String ctrlId, String pageName, String... kvs) {
        // do nothing

    }
}
