/*
 * Wraps one favorited company for a list that can switch into a selection mode. The @UIField
 * methods derive text, colors and flags from the nested FavoriteCompanyModel and the valid flag.
 * They return empty strings, #cccccc or false when no model is set. The observable fields carry
 * the row state: showCheckbox and isSelect start false, and showMore is tied to showCheckbox as
 * its opposite. The setters in the lower section change that state or the fetched data and are not
 * mapped to the page.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompany implements IMTOPDataObject {
    @UIField
    private boolean valid;
    private String contentType;
    private String contentId;
    private FavoriteCompanyModel model;
    // UI 数据
    public OBField<Boolean> showCheckbox = new OBField<>();
    public OBField<Boolean> isSelect = new OBField<>();
    public OBField<Boolean> showMore = new OBField<>();



    public FavoriteCompany() {
        showCheckbox.set(false);
        // showCheckbox gets its value before showMore is linked, because the linked getter unboxes
        // and negates its current value.
        showCheckbox.setDoubbleBinding(true);

        isSelect.set(false);
        isSelect.setDoubbleBinding(true);

        // The getter returns the opposite of showCheckbox, giving false while checkboxes are shown
        // and true once they are hidden.
        showMore.linkField(showCheckbox, new IGetValue() {
            @Override
            public Object get() {
                return !showCheckbox.get();
            }
        });
    }


    /************* 以下部分为页面需要使用的字段 *******************************/
    @UIField(bindKey = "companyName")
    public String companyName() {
        return model == null ? "" : model.getName();
    }

    @UIField(bindKey = "showTag")
    public boolean showTag() {
        return model != null ? model.isHasCoupon() : false;
    }

    /**
     * invalid and titleColor both follow valid: an invalid entry gets the lighter #cccccc title
     * instead of #4c4c4c.
     */
    @UIField(bindKey = "invalid")
    public boolean invalid() {
        return !valid;
    }

    @UIField(bindKey = "titleColor")
    public String titleColor() {
        return valid ? "#4c4c4c" : "#cccccc";
    }

    @UIField(bindKey = "logoUrl")
    public String logoUrl() {
        return model == null ? "" : model.getLogoUrl();
    }

    @UIField(bindKey = "newOfferCount")
    public String newOfferCount() {
        return model == null ? "" : "上新(" + model.getNewOfferCount() + ")";
    }

    @UIField(bindKey = "discountText")
    public String discountText() {
        return model == null ? "" : "优惠(" + model.getProfitCount() + ")";
    }

    @UIField(bindKey = "discountColor")
    public String discountColor() {
        // No model or a zero profit count gives #cccccc, and any other count gives #999999.
        // offerCountColor applies the same rule to the new-offer count.
        return model != null ? model.getProfitCount() == 0 ? "#cccccc" : "#999999" : "#cccccc";
    }


    @UIField(bindKey = "offerCountColor")
    public String offerCountColor() {
        return model != null ? model.getNewOfferCount() == 0 ? "#cccccc" : "#999999" : "#cccccc";
    }

    /**
     * The arrow shows only when a model exists and the matching count is non-zero, so a negative
     * count also shows it.
     */
    @UIField(bindKey = "displayOfferCountArrow")
    public boolean displayOfferCountArrow() {
        return model != null ? model.getNewOfferCount() != 0 : false;
    }

    @UIField(bindKey = "displayDiscountArrow")
    public boolean displayDiscountArrow() {
        return model != null ? model.getProfitCount() != 0 : false;
    }


    /**************** 以下方法都用来控制数据的修改的  不用来映射页面 *********************************/

    public void setShowCheckBox(boolean isShowCheckBox) {
        showCheckbox.set(isShowCheckBox);
    }

    public void setSelected(boolean isSelected) {
        isSelect.set(isSelected);
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public FavoriteCompanyModel getModel() {
        return model;
    }

    public void setModel(FavoriteCompanyModel model) {
        this.model = model;
    }
}
