/*
 * Turns one on-sale offer into observable fields for an item_anchor_dialog_offer row, the same
 * layout the favorite rows use. buildObservableFields sets validity styling, image, title and
 * minimum price. It also takes the selection state from the shared OfferRepository. isSelected is
 * two-way bound, so checking the row writes back into it.
 */
package com.alibaba.wireless.anchor.notice.vm;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.notice.OfferRepository;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

/**
 * Offer Item
 */
public class OnlineOfferItemVM extends AItemVM<OnlineOfferListResponse.OnlineOfferListData.Offer> {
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

    public OnlineOfferItemVM(OnlineOfferListResponse.OnlineOfferListData.Offer offer, OfferRepository offerRepository) {
        super(offer);
        this.offerRepository = offerRepository;
        // Starts unselected; buildObservableFields replaces this with the repository's answer.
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
        OnlineOfferListResponse.OnlineOfferListData.Offer offer = this.getData();
        // A null offer leaves every field at its initial value. Otherwise the fields come straight
        // from the offer, since it has no nested model.
        if (offer != null) {
            // Valid offers get a dark name and the normal checkbox selector. Invalid offers show
            // the invalid label, a light grey name and the invalid icon as the checkbox
            // background.
            if (offer.valid) {
                invalid_tv_visibility.set(View.GONE);
                name_tvcolor.set(Color.parseColor("#333333"));
                checkbox_bg.set(R.drawable.anchor_offer_checkbox_selector);
            } else {
                invalid_tv_visibility.set(View.VISIBLE);
                name_tvcolor.set(Color.parseColor("#BFBFBF"));
                checkbox_bg.set(R.drawable.anchor_offer_item_invalid_unsel_icon);
            }

            if (offerRepository != null) {
                //判断是否选中
                isSelected.set(offerRepository.contain(offer));
            }

            //图片
            if (!TextUtils.isEmpty(offer.image)) {
                imagesrc.set(offer.image);
            } else {
                // A missing image falls back to "local" followed by the live_miss resource id.
                imagesrc.set("local" + R.drawable.live_miss);
            }

            //标题
            if (!TextUtils.isEmpty(offer.subject)) {
                name.set(offer.subject);
            } else {
                // A null or empty subject becomes "", so the title field never receives null.
                name.set("");
            }

            // minPrice is copied without an emptiness check, so null passes through.
            price.set(offer.minPrice);
        }
    }
}
