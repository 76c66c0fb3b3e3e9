/*
 * Carries one UI field, the on-sale description, for the new-offer component.
 */
package com.alibaba.wireless.detail_v2.component.prenewoffer;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class PreNewOfferVM implements ComponentData {

    @UIField
    public String onsaleDesc;
}
