/*
 * Connects a component with a string payload to its buyer reception view. The transfer class is
 * StringComponentData, createView builds the view, and both setData overloads pass the stored
 * mData to that view once both the data and a view exist.
 */
package com.alibaba.wireless.wangwang.cybertron.component.buyer;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class BuyerComponent extends RocUIComponent<StringComponentData> {
    
    public BuyerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) {
        // An exception from the base call is printed and swallowed, so the forward below still
        // runs with whatever mData holds.
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The cast assumes mHost is the CTReceptionForBuyerView that createView returns.
        if (mData != null && mHost != null){
            ((CTReceptionForBuyerView)mHost).setData(mData);
        }
    }
    
    @Override
    public CTReceptionForBuyerView createView() {
        return new CTReceptionForBuyerView(mContext);
    }
    
    @Override
    public void setData(Object data, boolean reset) throws Exception {
        super.setData(data, reset);
        if (mData != null && mHost != null){
            ((CTReceptionForBuyerView)mHost).setData(mData);
        }
    }

}
