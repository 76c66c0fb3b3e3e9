/*
 * Data bound to the banner: the offer cards in page order, plus a scene type string.
 */
package com.alibaba.wireless.home.component.gypbanner.data;

import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ListGypBannerPOJO implements ComponentData {

    @POJOField
    @UIField
    public List<OfferList> offerList;

    @POJOField
    public String sceneType;
}
