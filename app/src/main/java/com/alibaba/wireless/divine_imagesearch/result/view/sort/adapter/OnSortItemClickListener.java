/*
 * Receives sort row taps; the price row's callback also carries the order value SortItemAdapter
 * computed.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.result.view.sort.SortModel;

public interface OnSortItemClickListener {
    void onNormalItemClick(View view, SortModel.SortItem sortItem);

    void onPriceItemClick(View view, SortModel.SortItem sortItem, int i);
}
