/*
 * Holds a component's page filters as a list and also exposes that same list through an annotated
 * field, so both share one storage.
 */
package com.alibaba.wireless.favorite.component.tab;

import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.ArrayList;
import java.util.List;

public class TabPOJO extends ArrayList<AttributeMap.PageFilter> implements ComponentData {

    /**
     * Refers to this object itself, so filters added to the list show up in tagList; reassigning
     * the field would separate the two.
     */
    @POJOListField
    protected List<AttributeMap.PageFilter> tagList = this;
}
