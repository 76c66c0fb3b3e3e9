/*
 * Data for one industry block: raw tags, banner header entries and an offer sublist, bound by
 * UIField and POJOListField keys.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.roc.data.ComponentData;

import java.util.ArrayList;
import java.util.List;

public class CustomTradePOJO implements ComponentData {
    @UIField(bindKey = "tagList")
    public List<TagPOJO> tag;
    @POJOListField(bindKey = "header")
    public List<BannerPOJO> banner;
    @POJOListField(bindKey = "offerList")
    public List<SubListPOJO> subList;

    /**
     * Trims tags to rows of three. Seven or more keeps the first six, and exactly six or three
     * returns the same list. Four or five keeps the first three, one or two gives an empty list,
     * and null or empty is returned unchanged. Example: five tags give three.
     */
    @UIField(bindKey = "tags")
    public List<TagPOJO> tags() {
        List<TagPOJO> ret;
        if (null != tag && !tag.isEmpty()) {
            if (tag.size() > 6) {
                ret = new ArrayList<TagPOJO>(0);
                ret.addAll(tag.subList(0, 6));
            } else if (tag.size() == 6) {
                ret = tag;
            } else if (tag.size() > 3) {
                ret = new ArrayList<TagPOJO>(0);
                ret.addAll(tag.subList(0, 3));
            } else if (tag.size() == 3) {
                ret = tag;
            } else {
                ret = new ArrayList<TagPOJO>(0);
            }
        } else {
            ret = tag;
        }
        return ret;
    }
}
