/*
 * View model for the empty-state row shown above recommendations. Five observable fields start
 * hidden or with a default empty text and image, and buildObservableFields overwrites all five
 * from the FavRecGapItem.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavRecGapItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteRecGapItemVM extends FavoriteBaseItemVM {


    /**
     * Visibility fields hold View constants and start at GONE until data is applied.
     */
    protected OBField<Integer> showBottomBannerImg = new OBField<Integer>(View.GONE);
    protected OBField<String> bottomBannerImg = new OBField<String>();
    protected OBField<Integer> showEmptyTxt = new OBField<Integer>(View.GONE);
    protected OBField<String> emptyTxt = new OBField<String>("收藏夹还是空的");
    /**
     * Images are passed as the string "local" joined with a drawable resource id;
     * buildObservableFields builds the replacement value in the same form from the data's resource
     * id.
     */
    protected OBField<String> emptyImg = new OBField<String>("local" + R.drawable.fav2018_empty_img);

    public FavoriteRecGapItemVM(FavBaseItem jsonObject) {
        super(jsonObject);
    }

    @Override
    public FavRecGapItem getData() {
        return (FavRecGapItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav_home_empty_item;
    }

    @Override
    public void buildObservableFields() {
        showBottomBannerImg.set(getData().getShowBottomBannerImg());
        bottomBannerImg.set(getData().getBottomBannerImg());
        showEmptyTxt.set(getData().getShowEmptyTxt());
        emptyTxt.set(getData().getEmptyTxt());
        emptyImg.set("local" + getData().getEmptyImgResId());
    }

}
