/*
 * Parses a component's JSON string into a NewandhotproductResponseData and hands it to the
 * inherited handlerDataArrived rendering path.
 */
package com.alibaba.wireless.wangwang.cybertron.component.buyer;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponseData;
import com.alibaba.wireless.wangwang.uikit.view.ReceptionForBuyerView;

public class CTReceptionForBuyerView extends ReceptionForBuyerView {

    public CTReceptionForBuyerView(Context context) {
        super(context);
    }

    public CTReceptionForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(StringComponentData data) {
        // The whole payload string is parsed in one call; no field-level checks happen here.
        NewandhotproductResponseData responseData = JSON.parseObject(data.getData(),
                NewandhotproductResponseData.class);
        // A null parse result skips rendering and leaves whatever the view showed before.
        if (responseData != null) {
            handlerDataArrived(responseData);
        }
    }
}
