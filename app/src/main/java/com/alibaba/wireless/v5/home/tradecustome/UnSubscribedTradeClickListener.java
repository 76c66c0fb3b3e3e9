/*
 * Click listener fixed to one row position; on click it reads the "id" of that row's item from the
 * adapter and passes it to the adapter's trade action focus call.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import android.view.View;

class UnSubscribedTradeClickListener implements View.OnClickListener {

    final int position;
    final UnSubscribedTradeAdapter adapter;

    UnSubscribedTradeClickListener(UnSubscribedTradeAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.getTradeAction().focus(adapter.getItem(position).get("id"));
    }
}
