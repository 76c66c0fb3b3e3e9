/*
 * A selectable color option whose selection state sets its bound background and text colors.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.AliBaseApplication;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidOfferColorSpec implements IMTOPDataObject {
    public RepidSkuCheckEnum isSelectColor = RepidSkuCheckEnum.NORMAL;
    public String name;

    public OBField<Integer> singleColorbg = new OBField<>();
    public OBField<Integer> singleColortext = new OBField<>();


    @UIField(bindKey = "repidsinglecolorname")
    public String getName(){
        return name;
    }

    /**
     * The background field gets a color resource id, while the text field gets a color value
     * resolved from the application resources, so their bindings must read them differently.
     * NORMAL and DISABLE share the white background and differ only in text color. Any other state
     * leaves both fields unchanged.
     */
    public void buildData() {
        if(isSelectColor == RepidSkuCheckEnum.NORMAL){
            singleColorbg.set(R.color.color_ffffff);
            singleColortext.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_666666));
        }

        if(isSelectColor == RepidSkuCheckEnum.SELECT){
            singleColorbg.set(R.color.color_ff7301);
            singleColortext.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_ffffff));
        }

        if(isSelectColor == RepidSkuCheckEnum.DISABLE){
            singleColorbg.set(R.color.color_ffffff);
            singleColortext.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_bfbfbf));
        }

    }
}
