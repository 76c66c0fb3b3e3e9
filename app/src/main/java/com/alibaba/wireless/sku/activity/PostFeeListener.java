/*
 * Handles the postage fee response. On a successful API call with data, it reads the response map
 * and turns its totalCost and freeDeliverFee entries into strings. It then posts a PostFeeUpdater
 * on Handler_ to show them. A null map ends handling and leaves the freight text unchanged.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public final class PostFeeListener implements NetDataListener {

    final SkuSelectActivity activity;

    public PostFeeListener(SkuSelectActivity activity){
        this.activity = activity;
    }

    public void onDataArrive(NetResult result) {
        if(result.isApiSuccess() && result.data != null){
            final HashMap<String, Object> dataMap = (HashMap<String, Object>)((MtopResponseData)result.data).getData();
            if(dataMap == null){
                return;
            }
            try{
                // String.valueOf turns a missing entry into the text "null", and PostFeeUpdater
                // checks for that text.
                String totalCost =  String.valueOf(dataMap.get("totalCost"));
                String freeDeliverFee = String.valueOf(dataMap.get("freeDeliverFee"));

                Handler_.getInstance().post(new PostFeeUpdater(this, freeDeliverFee,totalCost));
            }
            catch(Exception e){
            }
        }
    }

    public void onProgress(String message, int progress, int total) {
    }
}
