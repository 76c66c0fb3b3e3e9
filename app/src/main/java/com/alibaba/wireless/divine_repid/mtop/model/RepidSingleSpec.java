/*
 * One second-dimension spec value in the SKU picker. Its name is bound for display, and its
 * colours are derived from the selection state.
 */
package com.alibaba.wireless.divine_repid.mtop.model;


import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class RepidSingleSpec {

    @UIField(bindKey = "repidsinglespecname")
    public String name;
    //弹框选中的状态
    public RepidSkuCheckEnum isSelectSpec = RepidSkuCheckEnum.NORMAL;
    public OBField<Integer> singleSpecbg = new OBField<>();
    public OBField<Integer> singleSpecText = new OBField<>();

    public void buildData() {
        // As in the colour spec, the background holds a resource id while the text holds a
        // resolved colour int. A state outside the three listed leaves both fields unchanged.
        if( isSelectSpec == RepidSkuCheckEnum.NORMAL ) {
            singleSpecbg.set(R.color.color_ffffff);
            singleSpecText.set(AppUtil.getApplication().getResources().getColor(R.color.color_666666));
        }
        if( isSelectSpec == RepidSkuCheckEnum.SELECT ) {
            singleSpecbg.set(R.color.color_ff7301);
            singleSpecText.set(AppUtil.getApplication().getResources().getColor(R.color.color_ffffff));
        }
        if( isSelectSpec == RepidSkuCheckEnum.DISABLE ) {
            singleSpecbg.set(R.color.color_ffffff);
            singleSpecText.set(AppUtil.getApplication().getResources().getColor(R.color.color_bfbfbf));
        }
    }
}
