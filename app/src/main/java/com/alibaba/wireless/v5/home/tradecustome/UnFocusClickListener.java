/*
 * Handles clicks by asking the adapter's trade action to unsubscribe the captured item, using its
 * "id" value.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

class UnFocusClickListener implements View.OnClickListener{
    final SubscribedTradeAdapter adapter;
    final JSONObject jsonObject;

    UnFocusClickListener(SubscribedTradeAdapter adapter, JSONObject object){
        this.adapter = adapter;
        this.jsonObject = object;
    }
    @Override
    public void onClick(View view) {
        adapter.getTradeAction().unFocus(jsonObject.get("id"));
    }
}
