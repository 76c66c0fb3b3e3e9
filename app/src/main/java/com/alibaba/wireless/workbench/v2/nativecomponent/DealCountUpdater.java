/*
 * Runs on the main handler after DealCountListener's checks and converts each count model's count
 * string into an int, so "12" becomes 12.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;

import java.util.List;

public final class DealCountUpdater implements Runnable {
    public final DealListData data;

    public DealCountUpdater(DealListData dealListData) {
        this.data = dealListData;
    }

    @Override
    public final void run() {
        List<CountModels> countModels = data.getModel().getCountModels();
        int[] ints = new int[4];
        try {
            // The listener guarantees four models, matching the four-slot array; a non-numeric
            // count stops the loop at that index through the empty catch.
            for (int i = 0; i < countModels.size(); i++) {
                ints[i] = Integer.parseInt(countModels.get(i).getCount());
            }
        } catch (Exception e) {
        }

    }
}
