/*
 * Runnable that parses the count strings held by a DealListData into a local array of four ints;
 * DealNumberListener posts it to the main thread.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;

import java.util.List;

/**
 * 交易数量
 */

public final class CountUpdateTask implements Runnable {
    public final DealListData dealListData;

    public CountUpdateTask(DealListData dealListData) {
        this.dealListData = dealListData;
    }

    @Override
    public void run() {
        List<CountModels> countModels = dealListData.getModel().getCountModels();
        int[] counts = new int[4];
        try{
            // A null or non-numeric count, or a fifth entry, throws and ends the loop inside the
            // empty catch.
            for (int i = 0; i < countModels.size(); i++){
                counts[i] = Integer.parseInt(countModels.get(i).getCount());
            }
        }catch (Exception e){

        }
    }
}
