/*
 * Wraps one favorited company record and its FavoriteCompanyModel as a bindable list item. The
 * @UIField methods derive display strings, colors and visibility flags from the model and the
 * valid flag, and the OBField members carry edit-mode state. Each derived method treats a null
 * model as empty, returning "", false or a count of 0. setShowCheckBox and setSelected push values
 * into the observable fields, and showMore follows showCheckbox through a link set in the
 * constructor.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompany implements IMTOPDataObject {

    private String contentType;

    private String contentId;

    @UIField
    private boolean valid;

    /**
     * May stay null until setModel runs; each method below that reads it checks for null first.
     */
    private FavoriteCompanyModel model;

    public OBField<Boolean> showCheckbox = new OBField<>();

    public OBField<Boolean> isSelect = new OBField<>();

    public OBField<Boolean> showMore = new OBField<>(); // 与 showCheckbox 相反。

    /**
     * Both editable fields start false, so a new item shows no checkbox and is unselected;
     * showMore is then tied to showCheckbox through a supplier that returns its negation.
     */
    public FavoriteCompany() {
        showCheckbox.set(false);
        showCheckbox.setDoubbleBinding(true);
        isSelect.set(false);
        isSelect.setDoubbleBinding(true);
        showMore.linkField(showCheckbox, () -> !showCheckbox.get());
    }

    @UIField(bindKey = "companyName")
    public String companyName() {
        return model == null ? "" : model.getName();
    }

    @UIField(bindKey = "showTag")
    public boolean showTag() {
        return model != null && model.isHasCoupon();
    }

    @UIField(bindKey = "discountText")
    public String discountText() {
        // The count goes inside the label's parentheses, e.g. profitCount 3 gives "优惠(3)"; a zero
        // count still yields "优惠(0)", and only discountColor dims it.
        return model == null ? "" : "优惠(" + model.getProfitCount() + ")";
    }

    @UIField(bindKey = "newOfferCount")
    public String newOfferCount() {
        return model == null ? "" : "上新(" + model.getNewOfferCount() + ")";
    }

    @UIField(bindKey = "logoUrl")
    public String logoUrl() {
        return model == null ? "" : model.getLogoUrl();
    }

    @UIField(bindKey = "invalid")
    public boolean invalid() {
        return !valid;
    }

    @UIField(bindKey = "titleColor")
    public String titleColor() {
        return valid ? "#4c4c4c" : "#cccccc";
    }

    @UIField(bindKey = "discountColor")
    public String discountColor() {
        int count = model == null ? 0 : model.getProfitCount();
        // A zero count, including the null-model case, picks the same #cccccc value that
        // titleColor uses for invalid items.
        return count == 0 ? "#cccccc" : "#999999";
    }

    @UIField(bindKey = "displayDiscountArrow")
    public boolean displayDiscountArrow() {
        // The arrow shows only for a non-zero count, matching the non-dimmed color chosen in
        // discountColor.
        return (model == null ? 0 : model.getProfitCount()) != 0;
    }

    @UIField(bindKey = "offerCountColor")
    public String offerCountColor() {
        int count = model == null ? 0 : model.getNewOfferCount();
        return count == 0 ? "#cccccc" : "#999999";
    }

    @UIField(bindKey = "displayOfferCountArrow")
    public boolean displayOfferCountArrow() {
        return (model == null ? 0 : model.getNewOfferCount()) != 0;
    }

    public void setShowCheckBox(boolean show) {
        showCheckbox.set(show);
    }

    public void setSelected(boolean is) {
        isSelect.set(is);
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
