package com.alibaba.wireless.detail_v2.component.bangdan;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * Billboard component data: only the offer id, from which BDComponent loads the billboard.
 */
public class BDVM implements ComponentData {

    public String offerId;
}
