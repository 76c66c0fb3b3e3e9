/*
 * View model for one keyword search hit. It shows the item's mappedResult with the mapping layout.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.MappingTagItem;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteTagMappingItemVM extends AItemVM<MappingTagItem> {
    @UIField
    public CharSequence mappingText;
    @UIField
    public int mappingItemLayout;

    public FavoriteTagMappingItemVM(MappingTagItem tagItem) {
        super(tagItem);
    }

    @Override
    public void buildObservableFields() {
        // Copies whatever the latest mapping call left in the item. Searches made after the build
        // do not change this text.
        mappingText = getData().mappedResult;
        mappingItemLayout = R.layout.fav_tag_factory_mapping_item;
    }
}
