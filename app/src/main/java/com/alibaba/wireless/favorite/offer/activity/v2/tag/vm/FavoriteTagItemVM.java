/*
 * View model for a tag that the user can toggle. Building its fields copies filterName and sets
 * tagType to the normal state. The two state methods switch tagType, and isSelected reads it back.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

/**
 * 可选中的标签项，tagType 为 1 表示普通，2 表示选中
 */
public class FavoriteTagItemVM extends AItemVM<TagItem> {
    public OBField<Integer> tagType = new OBField<>();
    @UIField
    public String tagText;

    public FavoriteTagItemVM(TagItem tagItem) {
        super(tagItem);
    }

    @Override
    public void buildObservableFields() {
        tagText = getData().filterName;
        // Each rebuild starts the item as unselected, because the selection is held only in
        // tagType and not in the TagItem.
        tagType.set(1);
    }

    public void moveToSelectedState() {
        tagType.set(2);
    }

    public void resetNormalState() {
        tagType.set(1);
    }

    public boolean isSelected() {
        // Only the value 2 counts as selected. Both 1 and any other value read as unselected.
        return tagType.get() == 2;
    }
}
