/*
 * Updates the contract row of a MyOrderComponentV10, reaching its views through the listener's
 * component field. When run, it shows the contract title and divider, parses every count string
 * into a four-slot array, and then sets each of the four badges from its slot: visible with the
 * number when above zero, otherwise GONE. A count that fails to parse, or a fifth entry
 * overflowing the array, ends the run with the title and divider hidden and the badges untouched.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.view.View;

import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;

import java.util.List;

/**
 * 更新合约个数
 */
public final class DealCountUpdater implements Runnable {
    /**
     * Holds the component whose views are updated; those views must already exist, since
     * createView assigns them.
     */
    public final DealCountListener listener;
    public final DealListData dealData;

    public DealCountUpdater(DealCountListener listener, DealListData dealData) {
        this.listener = listener;
        this.dealData = dealData;
    }

    @Override
    public void run() {
        // Runs on the main thread. The title and divider are shown first and hidden again if any
        // count fails to parse.
        listener.component.tvDeal.setVisibility(View.VISIBLE);
        listener.component.viewDivider.setVisibility(View.VISIBLE);
        List<CountModels> countModels = dealData.getModel().getCountModels();
        // Four slots in the order 待确认, 履行中, 已完成, 已失效; the listener passes only lists of exactly
        // four counts.
        int[] num = new int[4];
        try {
            for (int i = 0; i < countModels.size(); i++) {
                // A null or non-numeric string such as "12a" throws NumberFormatException, which
                // the catch turns into hiding the title and divider.
                num[i] = Integer.parseInt(countModels.get(i).getCount());
            }
        } catch (Exception e) {
            listener.component.tvDeal.setVisibility(View.GONE);
            listener.component.viewDivider.setVisibility(View.GONE);
            return;
        }
        // 待确认
        if (num[0] > 0) {
            listener.component.waitConfirmCount.setVisibility(View.VISIBLE);
            listener.component.waitConfirmCount.setText(String.valueOf(num[0]));
        } else {
            // Unlike the order badges, which use INVISIBLE, a zero or negative contract count
            // removes the badge from the layout.
            listener.component.waitConfirmCount.setVisibility(View.GONE);
        }
        // 履行中
        if (num[1] > 0) {
            listener.component.waitFulfillCount.setVisibility(View.VISIBLE);
            listener.component.waitFulfillCount.setText(String.valueOf(num[1]));
        } else {
            listener.component.waitFulfillCount.setVisibility(View.GONE);
        }
        // 已完成
        if (num[2] > 0) {
            listener.component.waitCompleteCount.setVisibility(View.VISIBLE);
            listener.component.waitCompleteCount.setText(String.valueOf(num[2]));
        } else {
            listener.component.waitCompleteCount.setVisibility(View.GONE);
        }
        // 已失效
        if (num[3] > 0) {
            listener.component.waitInvalidCount.setVisibility(View.VISIBLE);
            listener.component.waitInvalidCount.setText(String.valueOf(num[3]));
        } else {
            listener.component.waitInvalidCount.setVisibility(View.GONE);
        }

    }
}
