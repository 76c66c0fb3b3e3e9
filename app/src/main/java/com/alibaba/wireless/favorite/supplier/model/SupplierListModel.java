/*
 * Binds one followed supplier to a list row. Several getters also set an observable field as a
 * side effect. getGradeName updates isShowGradeName, and each offer-count getter updates its
 * matching color field. Those fields therefore change only once the getter has been called.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class SupplierListModel{
    public OBField<Boolean> isShowGradeName=new OBField<Boolean>();
    public String companyName;
    public String gradeName;
    public String sellerId;
    public String wirelessMellerelUrl;
    public String iconUrl;
    public String mellerelUrl;
    public String discount;
    public int specialOfferCount;
    public int newOfferCount;
    public int profitOfferCount;
    public int privateOfferCount;
    public OBField<Integer> profitOfferColor=new OBField<Integer>();
    public OBField<Integer> newOfferColor=new OBField<Integer>();
    public OBField<Integer> privateOfferColor=new OBField<Integer>();
    public OBField<Integer> specialOfferColor=new OBField<Integer>();

    @UIField(bindKey = "companyName")
    public String getCompanyName(){
        return companyName;
    }

    @UIField(bindKey = "gradeName")
    public String getGradeName(){
        // True only for a grade name that is neither null nor empty.
        isShowGradeName.set(!TextUtils.isEmpty(gradeName));
        return gradeName;
    }
    public String getSellerId(){
        return sellerId;
    }
    public String getWirelessMellerelUrl(){
        return wirelessMellerelUrl;
    }
    public String getIconUrl(){
        return iconUrl;
    }
    @UIField(bindKey = "discount")
    public String getDiscount(){
        return discount;
    }
    /**
     * Returns a fixed label with the count in parentheses, so a count of 3 becomes the label
     * followed by "(3)". A count above zero picks color_666666, and zero or below picks
     * color_999999. The other three count getters follow the same pattern with their own counts
     * and color fields.
     */
    public String getProfitOfferCount(){
        profitOfferColor.set(AppUtil.getApplication().getColor(profitOfferCount>0?R.color.color_666666:R.color.color_999999));
        return "优惠("+profitOfferCount+")";
    }
    public String getNewOfferCount(){
        newOfferColor.set(AppUtil.getApplication().getColor(newOfferCount>0?R.color.color_666666:R.color.color_999999));
        return "上新("+newOfferCount+")";
    }
    public String getPrivateOfferCount(){
        privateOfferColor.set(AppUtil.getApplication().getColor(privateOfferCount>0?R.color.color_666666:R.color.color_999999));
        return "私密货品("+privateOfferCount+")";
    }
    public String getSpecialOfferCount(){
        specialOfferColor.set(AppUtil.getApplication().getColor(specialOfferCount>0?R.color.color_666666:R.color.color_999999));
        return "特供商品("+specialOfferCount+")";
    }
}
