/*
 * One offer in a block's offer list. Image and main title bind under renamed keys; the others
 * carry UIField with no bindKey.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import com.alibaba.wireless.mvvm.util.UIField;

public class SubListPOJO {
    @UIField(bindKey = "offerImg")
    public String imgUrl;
    @UIField(bindKey = "title")
    public String mainTitle;
    @UIField
    public String subTitle;
    @UIField
    public String offerUrl;
}
