/*
 * Holds the categories and tracking JSON that the category filter binds, as component data.
 */
package com.alibaba.wireless.divine_imagesearch.result.component.category.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class CategoryPOJO implements ComponentData {
    public List<CategoryItem> categories;

    public JSONObject trackInfo;

}
