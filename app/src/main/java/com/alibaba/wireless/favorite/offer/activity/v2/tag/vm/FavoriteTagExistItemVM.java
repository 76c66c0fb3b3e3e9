/*
 * View model for one tag that already exists. It copies the tag's filterName as display text and
 * picks one of two layouts from editType. In edit mode a separate layout is used and tagType is
 * not set. Otherwise tagType is set to 3.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteTagExistItemVM extends AItemVM<TagItem> {
    @UIField
    public String tagText;
    @UIField
    public int existTagItemLayout;
    /**
     * Observable so bound views react when the value changes. Only the non-edit branch below gives
     * it a value.
     */
    public OBField<Integer> tagType = new OBField<>();

    public FavoriteTagExistItemVM(TagItem tagItem) {
        super(tagItem);
    }

    @Override
    public void buildObservableFields() {
        tagText = getData().filterName;
        // editType chooses the edit layout. Any other tag gets the plain layout and type 3.
        if (getData().editType) {
            existTagItemLayout = R.layout.fav_tag_factory_exist_edit_item;
        } else {
            tagType.set(3);
            existTagItemLayout = R.layout.fav_tag_factory_exist_item;
        }
    }
}
