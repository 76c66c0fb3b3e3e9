/*
 * Plain tag record holding a count, an edit flag, a display name and a key. The second constructor
 * copies only the name and key from a FavItem.ItemFilter, so count stays null and editType stays
 * false.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.data;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TagItem implements IMTOPDataObject {
    public String count;
    public boolean editType;
    public String filterName;
    public String filterKey;
    public TagItem() {
    }

    public TagItem(FavItem.ItemFilter itemFilter) {
        this.filterName = itemFilter.filterName;
        this.filterKey = itemFilter.filterKey;
    }
}
