/*
 * One first-dimension spec value in the SKU picker. The name is bound for display, and buildData
 * sets the background and text colours from the selection state.
 */
package com.alibaba.wireless.divine_repid.mtop.model;


import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidOfferColorSpec implements IMTOPDataObject {
    public String name;
    //弹框选中的状态
    public RepidSkuCheckEnum isSelectColor = RepidSkuCheckEnum.NORMAL;
    //制作制定sku模块
    public OBField<Integer> singleColorbg = new OBField<>();
    public OBField<Integer> singleColortext = new OBField<>();


    @UIField(bindKey = "repidsinglecolorname")
    public String getName()
    {
        return name;
    }

    /*** 按选中状态设置单个规格框的颜色 */
    public void buildData() {
        // The background gets a colour resource id, but the text gets a colour int resolved
        // through the application's resources, so the view must read the two differently. Each
        // state matches at most one branch; any other state leaves both fields unchanged.
        if( isSelectColor == RepidSkuCheckEnum.NORMAL ) {
            singleColorbg.set(R.color.color_ffffff);
            singleColortext.set(AppUtil.getApplication().getResources().getColor(R.color.color_666666));
        }
        if( isSelectColor == RepidSkuCheckEnum.SELECT ) {
            singleColorbg.set(R.color.color_ff7301);
            singleColortext.set(AppUtil.getApplication().getResources().getColor(R.color.color_ffffff));
        }
        if( isSelectColor == RepidSkuCheckEnum.DISABLE ) {
            singleColorbg.set(R.color.color_ffffff);
            singleColortext.set(AppUtil.getApplication().getResources().getColor(R.color.color_bfbfbf));
        }
    }

}
