/*
 * Runnable that reads the deal list's count strings and parses each into an int slot, stopping at
 * the first value that fails to parse.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;

import java.util.List;

public final class DealCountParseTask implements Runnable {

    public final DealListData data;

    public DealCountParseTask(DealListData data) {
        this.data = data;
    }

    @Override
    public final void run() {

        List<CountModels> countModels = data.getModel().getCountModels();
        // Four slots; a fifth count model overflows the index and the catch ends the loop.
        int[] array = new int[4];

        try {

            // A failed parse, such as "abc" at index 1, leaves slots 1 to 3 at zero.
            for (int i = 0; i < countModels.size(); i++)
                array[i] = Integer.parseInt(countModels.get(i).getCount());

        } catch (Exception e) {
            // counts that cannot be parsed are ignored
        }

    }

}
