/*
 * Wraps the item list; company_list is bound under the key bannerList, not its own field name.
 */
package com.alibaba.wireless.roc.business.components.verticalyoushang.model;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class YoushangPOJO implements ComponentData {

    @UIField(bindKey = "bannerList")
    public List<YoushangItemPOJO> company_list;

}
