/*
 * Represents one offer in a replenishment list and derives its bound display values. buildData
 * sets the image, using a local drawable when the URL is empty. It also sets the badge text and
 * color from the number of selected SKUs or, for an invalid entry, from the invalid reason.
 * getViewofferparagraph writes offerColor as a side effect and asks the owning RepidListViewModel,
 * set through setRepidListViewModel, whether the offer has a match. That owner must therefore be
 * set before it runs on an invalid entry.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.TextUtils;


import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidCargoListModel implements IMTOPDataObject {
    public String name;
    public String quantity;
    public String unit;
    public String sellunit;
    public int scale;
    public String invalidReason;
    public String lastBuyTime;
    public RepidListViewModel repidListViewModel;
    public boolean hasSku = false;
    public String image;
    public String offerId;
    public String sellerMemberId;
    public String sellerUserId;
    public boolean priceAuth;
    public boolean picAuth;
    public boolean mixSale;
    public String cargoIdentity;
    public String channelStockCode;
    public List<String> tagList;

    @UIField(bindKey = "offershelf")
    public boolean inValid;

    public OBField<Boolean> offertimes = new OBField<>();
    public OBField<String> repidgridoffertypes = new OBField<>();
    public OBField<Integer> repidgridofferbg = new OBField<>();
    public OBField<Object> offerImage = new OBField<>();
    public OBField<Integer> offerColor = new OBField<Integer>();

    public List<RepidSkuModels> skuModels;

    /**
     * Call this again after SKU selections change, since the badge text and color are recomputed
     * only here.
     */
    public void buildData() {
        if (TextUtils.isEmpty(image)) {
            offerImage.set(R.drawable.repid_miss);
        } else {
            offerImage.set(image);
        }


        if (!inValid) {
            // With a null SKU list, the badge fields keep whatever they held before.
            if (skuModels != null) {
                int count = 0;
                for (RepidSkuModels models : skuModels) {
                    if (models.isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
                        count++;
                    }
                }
                // For example, three selected SKUs give the text 已选3种 with the orange background;
                // zero selected clears the text and uses the no-color resource.
                if (count != 0) {
                    repidgridofferbg.set(R.color.color_ff7301);
                    repidgridoffertypes.set("已选" + count + "种");

                } else {
                    repidgridofferbg.set(R.color.no_clor);
                    repidgridoffertypes.set("");
                }
            }

        } else {
            repidgridofferbg.set(R.color.color_999999);
            repidgridoffertypes.set(getInvalidReason());
        }
    }

    @UIField(bindKey = "repidInvalidReason")
    public String getInvalidReason() {
        // Falls back to 已下架 when the reason is null or empty.
        if (!TextUtils.isEmpty(invalidReason)) {
            return invalidReason;
        }
        return "已下架";
    }

    public void setRepidListViewModel(RepidListViewModel repidListViewModel) {
        this.repidListViewModel = repidListViewModel;
    }

    @UIField(bindKey = "offerlasttime")
    public String getLastBuyTime() {
        return (!TextUtils.isEmpty(lastBuyTime)) ? lastBuyTime : "";
    }

    public boolean getIsHasSame(String offerId) {
        return repidListViewModel.getIsHasSame(offerId);
    }

    @UIField(bindKey = "offerName")
    public String getName() {
        return name;
    }

    @UIField(bindKey = "offertimes")
    public boolean getViewOffertimes() {
        return !inValid;
    }

    @UIField(bindKey = "offerparagraph")
    public boolean getViewofferparagraph() {
        // Returns true, with grey text, only for an invalid entry for which the owner reports a
        // match; every other case resets the text to the darker color and returns false.
        if (inValid) {
            if (getIsHasSame(offerId)) {
                offerColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_999999));
                return true;
            }
        }
        offerColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_333333));
        return false;
    }

    public boolean isPriceAuth() {
        return priceAuth;
    }
}
