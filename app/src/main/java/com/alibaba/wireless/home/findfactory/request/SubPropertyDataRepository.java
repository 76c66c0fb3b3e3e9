/*
 * Fetches the leaf categories under one property tree value and turns them into the sub-value list
 * for a filter. `getSubProperty` calls `RequestCenter.getLeafCate` with the tree value's id. When
 * data arrives, it builds a list whose first entry is an "all categories" item for the parent
 * itself, followed by one entry per leaf. The list is stored back on the tree value and handed to
 * the callback.
 */
package com.alibaba.wireless.home.findfactory.request;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.dto.FactoryRecommendLeafCateDto;
import com.alibaba.wireless.home.findfactory.filter.GetSubPropertyValuesCallback;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;

import java.util.ArrayList;
import java.util.List;

public class SubPropertyDataRepository implements IDataRepository {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public void getSubProperty(final PropertyTreeValue propertyTreeValue, final GetSubPropertyValuesCallback getSubPropertyValuesCallback) {
        // Only `onDataArrive` is overridden, so both branches below report through `onSuccess`.
        RequestCenter.getLeafCate(propertyTreeValue.getId(), new RequestCenter.RequestListener<FactoryRecommendLeafCateDto>() {
            @Override
            public void onDataArrive(FactoryRecommendLeafCateDto dto) {
                // The "all" entry reuses the parent's own id, name and group id, with type
                // "mainCate". This lets a pick of it select the whole parent category.
                PropertySubValue all = new PropertySubValue(propertyTreeValue.getId(), propertyTreeValue.getName(), null, propertyTreeValue.getGroupId(), "mainCate"); // 大类下面的全部
                all.setPropertyTreeValue(propertyTreeValue);
                all.setSubDesc("所有类目");
                // A null response or a null leaf list still yields a one-item list holding just
                // the "all" entry, so callers always get at least one choice.
                if (dto == null || dto.leafCateList == null) {
                    List<PropertySubValue> result = new ArrayList<>(1);
                    result.add(all);
                    propertyTreeValue.setSubPropertyValues(result);
                    getSubPropertyValuesCallback.onSuccess(result);
                } else {
                    // The list holds `size() + 1` items. For example, 3 leaves give 4 entries,
                    // with "all" at index 0.
                    List<PropertySubValue> result = new ArrayList<>(dto.leafCateList.size());
                    result.add(all);
                    for (Cate cate : dto.leafCateList) {
                        // Leaf entries share the parent's group id but use type "leafCategory" and
                        // carry the leaf's own tracking info.
                        PropertySubValue propertySubValue = new PropertySubValue(cate.cateId, cate.cateName, null, propertyTreeValue.getGroupId(), "leafCategory");
                        propertySubValue.setTrackInfo(cate.trackInfo);
                        propertySubValue.setPropertyTreeValue(propertyTreeValue);
                        result.add(propertySubValue);
                    }
                    propertyTreeValue.setSubPropertyValues(result);
                    getSubPropertyValuesCallback.onSuccess(result);
                }
            }
        });
    }
}
