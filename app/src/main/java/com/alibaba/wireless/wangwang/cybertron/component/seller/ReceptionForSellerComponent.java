/*
 * Roc UI component that receives string data and shows it in a CTReceptionForSellerView. Both
 * setData overloads let the base class store mData, then forward it to the view, which parses the
 * JSON itself.
 */
package com.alibaba.wireless.wangwang.cybertron.component.seller;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;

public class ReceptionForSellerComponent extends RocUIComponent<StringComponentData>{
    public ReceptionForSellerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        // Declares StringComponentData as the data type, matching the generic parameter, so mData
        // can be handed straight to the view.
        return StringComponentData.class;
    }

    @Override
    public void setData(Object o){

        // Exceptions from the base call are printed and swallowed, so the view update below still
        // runs with whatever mData holds.
        try{
            super.setData(o);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Skips the update until both data and a host view exist.
        if(mData == null || mHost == null){
            return;
        }
        ((CTReceptionForSellerView)mHost).setData(mData);
    }

    @Override
    public ReceptionForSellerView createView() {
        // The casts in both setData overloads rely on the host being this subclass; a plain
        // ReceptionForSellerView would make them throw ClassCastException.
        return new CTReceptionForSellerView(mContext);
    }

    /**
     * Unlike the one-argument overload, a failure in the base call reaches the caller, and the
     * view is not updated.
     */
    public void setData(Object o, boolean notifyChanges) throws Exception{
        super.setData(o,notifyChanges);
        if(mData == null || mHost == null){
            return;
        }
        ((CTReceptionForSellerView)mHost).setData(mData);
    }
}
