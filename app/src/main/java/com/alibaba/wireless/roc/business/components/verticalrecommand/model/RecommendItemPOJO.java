/*
 * One recommendation cell: link is exposed as jumpUrl and offerImage as offerImg, while title and
 * description bind under their own names.
 */
package com.alibaba.wireless.roc.business.components.verticalrecommand.model;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class RecommendItemPOJO implements ComponentData {
    @UIField(bindKey = "jumpUrl")
    public String link;
    @UIField(bindKey = "offerImg")
    public String offerImage;
    @UIField
    public String title;
    @UIField
    public String description;
}
