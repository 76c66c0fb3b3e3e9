/*
 * Adapts the close-screen MTOP response into the one LiveClosePOJO this model owns. It rebuilds
 * that object's list in place on every load and returns the same object each time.
 */
package com.alibaba.wireless.live.business.player.pop;

import com.alibaba.wireless.live.business.player.mtop.close.AliLiveCloseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class LiveCloseModel extends MtopModelSupport {
    public LiveClosePOJO list = new LiveClosePOJO();

    public LiveCloseModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object src) {
        AliLiveCloseData closeData = (AliLiveCloseData) src;
        list.build(closeData);
        return list;
    }

    /**
     * True when the observable list, its value or its contents are missing or empty.
     */
    public boolean isNoData() {
        return list.list == null
                || list.list.get() == null
                || list.list.get().size() == 0;
    }
}
