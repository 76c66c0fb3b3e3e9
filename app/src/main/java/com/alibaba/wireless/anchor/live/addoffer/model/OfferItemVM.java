/*
 * Maps one IOffer onto observable fields that a bound item layout reads. The constructor fills
 * every field once from the offer: image, name, price with its color, visibility of the invalid
 * and send controls, the zdzb marker and an optional tag icon. After construction the values are
 * not refreshed from the offer.
 */
package com.alibaba.wireless.anchor.live.addoffer.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.notice.IOffer;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class OfferItemVM {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private IOffer data;

    public IOffer getData() {
        return data;
    }

    public String offerUrl() {
        return "https://detail.m.1688.com/page/index.html?offerId=" + data.getId();
    }

    public OfferItemVM(IOffer data) {
        this.data = data;
        // With no image URL, the field falls back to a local drawable, written as the "local"
        // prefix followed by the resource id.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            imagesrc.set(data.getImageUrl());
        } else {
            imagesrc.set("local" + R.drawable.live_miss);
        }

        if (!TextUtils.isEmpty(data.getOfferName())) {
            name.set(data.getOfferName());
        } else {
            name.set("");
        }

        // The price gets a yuan sign prefix and is shown as getOfferPrice returns it.
        price.set("¥" + data.getOfferPrice());
        // A valid offer shows the price in the highlight color and the send control. An invalid
        // one greys the price, shows the invalid marker and hides send.
        if(data.isValid()){
            invalidVisibility.set(View.GONE);
            priceColor.set(Color.parseColor("#FF3D00"));
            sendVisibility.set(View.VISIBLE);
        }else {
            invalidVisibility.set(View.VISIBLE);
            priceColor.set(Color.parseColor("#CECECE"));
            sendVisibility.set(View.GONE);
        }

        zdzbVisibility.set(data.isZdzb() ? View.VISIBLE : View.GONE);

        // tagIcon is set only when a tag URL exists; otherwise it keeps its initial empty string.
        if (!TextUtils.isEmpty(data.getTagIconUrl())) {
            tagVisibility.set(View.VISIBLE);
            tagIcon.set(data.getTagIconUrl());
        } else {
            tagVisibility.set(View.GONE);
        }
    }

    /**
     * This is exposed to the binding under the key layout to name the row layout.
     */
    @UIField(bindKey = "layout")
    public int itemLayout() {
        return R.layout.live_anchor_pop_goods_item;
    }

    /**
     * Java runs these initializers before the constructor body despite their position, so the
     * constructor's set calls act on these objects.
     */
    private OBField imagesrc = new OBField("");
    private OBField name = new OBField("");
    private OBField price = new OBField("");
    private OBField priceColor = new OBField();
    private OBField invalidVisibility = new OBField(View.GONE);
    private OBField sendVisibility = new OBField(View.VISIBLE);
    private OBField zdzbVisibility = new OBField(View.GONE);
    private OBField tagIcon = new OBField("");
    private OBField tagVisibility = new OBField(View.GONE);
}
