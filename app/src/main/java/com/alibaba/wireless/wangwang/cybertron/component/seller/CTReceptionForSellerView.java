/*
 * Parses a component's JSON text into a MtopAliWwFootandorderinfoResponseData and passes it to the
 * inherited ReceptionForSellerView handling through handlerDataArrived.
 */
package com.alibaba.wireless.wangwang.cybertron.component.seller;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponseData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForSellerView;

public class CTReceptionForSellerView extends ReceptionForSellerView{
    public CTReceptionForSellerView(Context context) {
        super(context);
    }

    public CTReceptionForSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData componentData){
        // A null componentData makes getData() throw, and fastjson throws on malformed JSON rather
        // than returning null.
        MtopAliWwFootandorderinfoResponseData responseData = JSON.parseObject(componentData.getData(),MtopAliWwFootandorderinfoResponseData.class);
        // When parsing yields null, handlerDataArrived is skipped and the view is left unchanged.
        if(responseData != null){
            handlerDataArrived(responseData);
        }
    }
}
