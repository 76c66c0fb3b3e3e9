/*
 * Holds a banner component's data: a UI-bound list of banner items plus two raw, untyped lists.
 */
package com.alibaba.wireless.valdenor.component.banner;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class MemberBannerPOJO implements ComponentData {
    @UIField
    public List<ValdeNorBannerItemPOJO> list;

    public List productQuantity;
    public List searchlink;
}
