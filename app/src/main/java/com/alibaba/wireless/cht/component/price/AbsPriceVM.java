/*
 * Shared fields for the price view models; subclasses add their own price fields on top of these.
 */
package com.alibaba.wireless.cht.component.price;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public abstract class AbsPriceVM implements ComponentData {

    @UIField
    public String atyTag;

    @UIField
    public int atyTagBgRes;

    @UIField
    public int statusBgRes;

    @UIField
    public String countDownDesc;

    @UIField
    public String bgImageUrl;

    public long countDown;

    public boolean isBeforePro;

}
