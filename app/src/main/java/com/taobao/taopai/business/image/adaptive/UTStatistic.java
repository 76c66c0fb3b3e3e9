/*
 * Reports button clicks to the TBS tracking library as Button control events, passing the spm,
 * event id and key-value strings through unchanged.
 */
package com.taobao.taopai.business.image.adaptive;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class UTStatistic implements Statistic {

    public UTStatistic(){}

    @Override
    public void buttonClicked(String spm, String eventId, String... kvs) {
        TBS.Adv.ctrlClicked(spm, CT.Button, eventId, kvs);
    }
}
