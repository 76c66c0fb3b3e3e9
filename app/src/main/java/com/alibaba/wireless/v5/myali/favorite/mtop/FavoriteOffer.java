/*
 * Bindable list item for one favorited offer. The @UIField methods turn the FavoriteOfferModel and
 * the valid flag into tag, price, image and color values, and four OBField members hold selection
 * and edit-mode state. isSelected and showCheckBox are set directly through setIsSelected and
 * setShowCheckBox, while showBlur and showMenu are linked to them in the constructor. The derived
 * methods read model without a null check, so setModel must run before the item is bound.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOffer implements IMTOPDataObject {
    /**
     * Excluded from fastjson in both directions, like the next three fields, so this view state
     * never enters or leaves the JSON payload.
     */
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> isSelected = new OBField<>(); // 是否已选择勾选。
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> showBlur = new OBField<>(); // 跟随 isSelected。
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> showCheckBox = new OBField<>();
    @JSONField(serialize = false, deserialize = false)
    public OBField<Boolean> showMenu = new OBField<>(); // 与 showCheckBox 相反。

    private String contentType;
    private String contentId;
    private FavoriteOfferModel model;
    @UIField
    private boolean valid;

    /**
     * Selection and checkbox start false; showBlur copies isSelected through its supplier, and
     * showMenu takes the negation of showCheckBox.
     */
    public FavoriteOffer() {
        isSelected.set(false);
        isSelected.setDoubbleBinding(true);
        showBlur.linkField(isSelected, () -> isSelected.get());
        showCheckBox.set(false);
        showCheckBox.setDoubbleBinding(true);
        showMenu.linkField(showCheckBox, () -> !showCheckBox.get());
    }

    @UIField(bindKey = "displayTagBgColor")
    public int displayTagBgColor() {
        // Only the first mark is shown: a null or empty list gives color 0, and a list [A, B]
        // gives A's styleColor.
        return model.offerMarks == null || model.offerMarks.isEmpty() ? 0 : model.offerMarks.get(0).getStyleColor();
    }

    @UIField(bindKey = "displayTagText")
    public String displayTagText() {
        // Follows the same first-mark rule as the color, with "" when there is no mark.
        return model.offerMarks == null || model.offerMarks.isEmpty() ? "" : model.offerMarks.get(0).getMarkContent();
    }

    @UIField(bindKey = "translucentVisibility")
    public boolean translucentVisibility() {
        return !valid;
    }

    @UIField(bindKey = "detailTitleBgColor")
    public String detailTitleBgColor() {
        return valid ? "#4c4c4c" : "#cccccc";
    }

    @UIField(bindKey = "detailPriceBgColor")
    public String detailPriceBgColor() {
        return valid ? "#ff7300" : "#cccccc";
    }

    @UIField(bindKey = "offerImage")
    public String offerImage() {
        return model.getImage();
    }

    @UIField(bindKey = "offerName")
    public String offerName() {
        return model.getName();
    }

    @UIField(bindKey = "offerPrice")
    public String offerPrice() {
        // TextUtils.isEmpty covers both null and "", and either gives ""; a price "12.5" becomes
        // "￥12.5" with no number formatting.
        return TextUtils.isEmpty(model.getPrice()) ? "" : "￥" + model.getPrice();
    }

    @UIField(bindKey = "displayPrice")
    public boolean displayPrice() {
        // displayPrice and displayPrivatePrice are complements, so exactly one of the two price
        // views is enabled per item; the picture pair below works the same way.
        return model.isPriceAuth();
    }

    @UIField(bindKey = "displayPrivatePrice")
    public boolean displayPrivatePrice() {
        return !model.isPriceAuth();
    }

    @UIField(bindKey = "displayPic")
    public boolean displayPic() {
        return model.isPicAuth();
    }

    @UIField(bindKey = "displayPrivatePic")
    public boolean displayPrivatePic() {
        return !model.isPicAuth();
    }

    public void setShowCheckBox(boolean show) {
        showCheckBox.set(show);
    }

    public void setIsSelected(boolean is) {
        isSelected.set(is);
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public FavoriteOfferModel getModel() {
        return model;
    }

    public void setModel(FavoriteOfferModel model) {
        this.model = model;
    }
}
