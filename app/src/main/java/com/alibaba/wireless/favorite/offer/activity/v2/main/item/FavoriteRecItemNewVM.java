/*
 * Minimal item view model whose data is the nested, empty RecDataItem cell. getData casts the
 * stored cell back to that type.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.model.ICell;

public class FavoriteRecItemNewVM extends FavoriteBaseItemVM {


    public FavoriteRecItemNewVM(RecDataItem jsonObject){
        super(jsonObject);
    }


    @Override
    public RecDataItem getData() {
        return (RecDataItem) super.getData();
    }

    public static class RecDataItem implements ICell{

    }

}
