/*
 * Turns one favorite-offer item into observable fields for an item_anchor_dialog_offer row.
 * buildObservableFields reads the item and sets image, name, price and the greyed styling used for
 * invalid items. It also asks the shared OfferRepository whether the item is already chosen.
 * isSelected is two-way bound, so the row's checkbox can write back into it.
 */
package com.alibaba.wireless.anchor.notice.vm;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.anchor.notice.OfferRepository;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

/**
 * Offer Item
 */
public class MyShopFavoriteOfferItemVM extends AItemVM<MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem> {
    /**
     * Image, name and price start as empty strings, so the row binds to "" until
     * buildObservableFields fills them.
     */
    private OBField imagesrc = new OBField("");
    private OBField name = new OBField("");
    private OBField price = new OBField("");

    //选中状态
    public OBField<Boolean> isSelected = new OBField(false);

    private OBField<Integer> invalid_tv_visibility = new OBField<>(View.GONE);
    private OBField name_tvcolor = new OBField();
    private OBField checkbox_bg = new OBField();

    private OfferRepository offerRepository;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public MyShopFavoriteOfferItemVM(MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem offer, OfferRepository offerRepository) {
        super(offer);
        this.offerRepository = offerRepository;
        // Starts unselected; the real state is taken from the repository in buildObservableFields.
        isSelected.set(false);
        isSelected.setDoubbleBinding(true);//开启双向绑定
    }

    /**
     * item布局
     */
    @UIField(bindKey = "layout")
    public int itemLayout() {
        return R.layout.item_anchor_dialog_offer;
    }

    @Override
    public void buildObservableFields() {

        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem itemData = this.getData();
        // A null item leaves every field at its initial value: empty strings, the invalid label
        // hidden and unselected.
        if (itemData == null) {
            return ;
        }

        // Valid items get a dark name and the normal checkbox selector. Invalid items show the
        // invalid label, a light grey name and the invalid icon as the checkbox background.
        if (itemData.valid) {
            invalid_tv_visibility.set(View.GONE);
            name_tvcolor.set(Color.parseColor("#333333"));
            checkbox_bg.set(R.drawable.anchor_offer_checkbox_selector);
        } else {
            invalid_tv_visibility.set(View.VISIBLE);
            name_tvcolor.set(Color.parseColor("#BFBFBF"));
            checkbox_bg.set(R.drawable.anchor_offer_item_invalid_unsel_icon);
        }

        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteOfferModel offerModel = itemData.model;
        // With a null model, selection, image, name and price stay unchanged and only the validity
        // styling applies.
        if (offerModel != null) {
            if (offerRepository != null) {
                //判断是否选中
				isSelected.set(offerRepository.contain(itemData));
            }

            //图片
            if (!TextUtils.isEmpty(offerModel.image)) {
                imagesrc.set(offerModel.image);
            } else {
                // A missing image falls back to a string made of "local" followed by the live_miss
                // resource id.
                imagesrc.set("local" + R.drawable.live_miss);
            }

            //标题
            if (!TextUtils.isEmpty(offerModel.name)) {
                name.set(offerModel.name);
            } else {
                // A null or empty name becomes "", so the text field never receives null.
                name.set("");
            }

            // Price is copied without an emptiness check, so a null price reaches the field as
            // null.
            price.set(offerModel.price);
        }
    }
}
