/*
 * Runnable that DealCountListener posts through Handler_ with a successful deal list response; run
 * parses each count string of its four count models into a local int array.
 */
package com.alibaba.wireless.workbench.newcyber;

import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;

import java.util.List;

public final class CountUpdateTask implements Runnable {
    public final DealListData data;

    @Override
    public final void run() {
        List<CountModels> countModels = data.getModel().getCountModels();
        // Four slots match DealCountListener, which only posts this task when the model holds
        // exactly four count models.
        int[] arr = new int[4];
        // A null or non-numeric count throws in parseInt and ends the loop, leaving later slots at
        // zero.
        try {
            for (int i = 0; i < countModels.size(); i++) {
                arr[i] = Integer.parseInt(countModels.get(i).getCount());
            }
        }
        catch (Exception e) {
        }
    }

    public CountUpdateTask(DealListData data) {
        this.data = data;
    }
}
