/*
 * Turns one ForwardItem into display state for a list row. The @UIField strings and visibility
 * flags are filled once from the item in buildObservableFields. The OBField members hold state
 * that can change after binding: edit mode, selection, price background and the user's own forward
 * count. An expired item hides price, postage, stock and lock indicators and shows the invalid
 * overlay. Otherwise the price is hidden or locked step by step by the non-public, secret,
 * price-auth and picture-auth flags. edit() changes tagLayoutDisable, which buildObservableFields
 * links to showEditLayoutCover.
 */
package com.alibaba.wireless.offersupply.main.item;

import forward.ForwardCountLabel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;
import com.alibaba.wireless.offersupply.main.data.ForwardItem;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.offersupply.util.FormatUtil;
import com.alibaba.wireless.offersupply.util.PriceUtil_v2;
import com.alibaba.wireless.util.DisplayUtil;

public class ForwardItemVM extends ForwardBaseItemVM {
    @UIField
    String offerImg;
    @UIField
    String imgLabel;
    @UIField
    int showOfferImgLabel = View.GONE;
    @UIField
    CharSequence offerPrice;
    @UIField
    CharSequence offerDesc;
    @UIField
    String width_height;
    @UIField
    String forwardTotalCount;
    @UIField
    public String forwardTime;
    @UIField
    public String companyName;

    @UIField
    int showOfferTitleLabel = View.GONE;
    @UIField
    int showForwardTotalCount = View.GONE;
    @UIField
    int showMoreAction = View.VISIBLE;


    @UIField
    int showInvalid = View.GONE;
    @UIField
    int showExpireText = View.GONE;
    @UIField
    int showLowStoreWarning = View.GONE;
    @UIField
    int showFreePostage = View.GONE;
    @UIField
    int showPriceLockText = View.GONE;
    @UIField
    int showPictureLock = View.GONE;
    @UIField
    int showPriceDownLayout = View.GONE;
    @UIField
    int showPrice = View.VISIBLE;
    @UIField
    int showPictureLockBlur = View.GONE;
    @UIField
    String lowStoreWarning;
    @UIField
    String priceDownText;
    @UIField
    String priceLockText;
    @UIField
    String titleLabel;
    @UIField
    public boolean orderEnabled ;

    @UIField
    boolean isInValid = false;
    public OBField<Integer> priceBackground = new OBField<>(R.drawable.forward_item_low_store);

    public OBField<Integer> showSelect = new OBField<>(View.GONE);

    public OBField<Integer> showEditLayoutCover = new OBField<>(View.GONE);

    public OBField<Boolean> isSelected = new OBField<>(false);

    public OBField<Boolean> tagLayoutDisable = new OBField<>(false);

    public OBField<String> reforwardCount = new OBField<>();

    @UIField
    int showCompanyName = View.VISIBLE;

    public ForwardItemVM(ForwardBaseItem data) {
        super(data);
    }

    /**
     * This cast requires the wrapped data to be a ForwardItem, and every getData() call in
     * buildObservableFields depends on it; any other ForwardBaseItem throws ClassCastException.
     */
    @Override
    public ForwardItem getData() {
        return (ForwardItem) super.getData();
    }

    @Override
    public void buildObservableFields() {

        // The cover is derived from tagLayoutDisable: true gives VISIBLE and false gives GONE, so
        // edit() only needs to set tagLayoutDisable.
        showEditLayoutCover.linkField(tagLayoutDisable, new IGetValue() {
            @Override
            public Object get() {
                return tagLayoutDisable.get() ? View.VISIBLE : View.GONE;
            }
        });

        offerImg = getData().imgUrl;
        if (TextUtils.isEmpty(offerImg)) {
            // The fallback is the text "local" followed by the numeric resource id of the default
            // drawable, not a URL.
            offerImg = "local" + R.drawable.forward_offer_default;
        }
        imgLabel = getData().imgLabel;
        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }
        String desc = getData().title;
        titleLabel = getData().titleLabel;
        int desiredHeight = DisplayUtil.dipToPixel(15f);
        int labelWidth = getData().getTitleLabelWidth();
        int labelHeight = getData().getTitleLabelHeight();

        // The label starts hidden and is shown only for a non-empty title with a label of positive
        // width and height. An empty title leaves offerDesc and width_height unassigned.
        showOfferTitleLabel = View.GONE;
        if (!TextUtils.isEmpty(desc)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            if (!TextUtils.isEmpty(titleLabel) && labelHeight > 0 && labelWidth > 0) {
                // scale the label to the desired height and indent the first line by its width
                int width = Math.round(labelWidth * (desiredHeight / (labelHeight * 1.0f)));
                // Example: for a 60x20 px label, if 15dp is 45 px then width = round(60 * 45 / 20)
                // = 135, and width_height becomes "135_45".
                width_height = width + "_" + desiredHeight;
                showOfferTitleLabel = View.VISIBLE;
                // The span covers the whole title and is given the scaled label width plus 3dp,
                // leaving room for the label drawn beside the text.
                builder.setSpan(new FavLeadingMarginSpan2(1, width + DisplayUtil.dipToPixel(3f)), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            offerDesc = builder;
        }

        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().price);

        forwardTotalCount = getData().totalForward;

        // An expired item keeps the blur only when it is secret or picture-authorised, and it
        // skips all forward-count formatting.
        if (getData().expire) {
            showInvalid = View.VISIBLE;
            showExpireText = View.VISIBLE;
            isInValid = true;
            if (getData().secret || getData().pictureAuth) {
                showPictureLockBlur = View.VISIBLE;
            } else {
                showPictureLockBlur = View.GONE;
            }
            showFreePostage = View.GONE;
            showLowStoreWarning = View.GONE;
            showPriceLockText = View.GONE;
            showPictureLock = View.GONE;
            showPrice = View.GONE;
            showPriceDownLayout = View.GONE;
        } else {
            isInValid = false;
            showInvalid = View.GONE;
            showExpireText = View.GONE;
            // The count is shown only when it is non-empty and not "0". For example, "25000"
            // becomes 有2.5万人转发 and "300" becomes 有300人转发. Non-numeric text stays visible unchanged
            // because the parse error is swallowed.
            if ((!TextUtils.isEmpty(forwardTotalCount) && !"0".equals(forwardTotalCount))) {
                showForwardTotalCount = View.VISIBLE;
                try {
                    long tmp = Long.parseLong(forwardTotalCount);
                    if (tmp >= 10000) {
                        forwardTotalCount = "有" + String.format("%.1f",tmp / (10000f)) + "万人转发";
                    } else {
                        forwardTotalCount = "有" + forwardTotalCount + "人转发";
                    }
                } catch (Exception e) {
                }
            } else {
                showForwardTotalCount = View.GONE;
            }
            showFreePostage = getData().freePostage ? View.VISIBLE : View.GONE;
            if (TextUtils.isEmpty(getData().lowStoreWarning)) {
                showLowStoreWarning = View.GONE;
            } else {
                lowStoreWarning = getData().lowStoreWarning;
                showLowStoreWarning = View.VISIBLE;
            }
            // Both a direction flag and a non-empty value are needed. When priceCut and priceRise
            // are both set, the price-down background wins.
            if ((getData().priceCut || getData().priceRise) && !TextUtils.isEmpty(getData().priceCutValue)) {
                priceDownText = getData().priceCutValue;
                showPriceDownLayout = View.VISIBLE;
                priceBackground.set(getData().priceCut ? R.drawable.forward_item_price_down : R.drawable.forward_item_price_up);
            } else {
                showPriceDownLayout = View.GONE;
            }
            // Price visibility is reset here and then overridden in priority order: nonPublic,
            // then secret, then priceAuth together with pictureAuth.
            showPrice = View.VISIBLE;
            // A non-public item leaves the picture-lock flags and the forward count as they
            // already stand.
            if (getData().nonPublic) {
                showPrice = View.GONE;
                showPriceDownLayout = View.GONE;
                showPriceLockText = View.VISIBLE;
                priceLockText = "(前往采源宝查看代理价)";
            } else if (getData().secret) {
                showPrice = View.GONE;
                // A secret item also hides the forward count that was made visible above.
                showForwardTotalCount = View.GONE;
                showPriceDownLayout = View.GONE;
                showPriceLockText = View.VISIBLE;
                priceLockText = "(价格商家授权可见)";
                showPictureLock = View.VISIBLE;
                showPictureLockBlur = View.VISIBLE;
            } else {
                if (getData().priceAuth) {
                    showPrice = View.GONE;
                    showPriceDownLayout = View.GONE;
                    showPriceLockText = View.VISIBLE;
                    priceLockText = "(价格商家授权可见)";
                }
                // The picture-auth check runs even when priceAuth is set, so an item can show both
                // the price lock and the picture lock.
                if (getData().pictureAuth) {
                    showPictureLock = View.VISIBLE;
                    showPictureLockBlur = View.VISIBLE;
                    showForwardTotalCount = View.GONE;
                } else {
                    showPictureLock = View.GONE;
                    showPictureLockBlur = View.GONE;
                }
            }
        }

        forwardTime = FormatUtil.format(getData().actionTime);

        companyName = getData().sellerCompanyName;
        if (!TextUtils.isEmpty(companyName)) {
            showCompanyName = View.VISIBLE;
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the row, so the layout does not
            // shift for items without a company.
            showCompanyName = View.INVISIBLE;
        }

        // Example: "12345" gives 您已转发1.2万次 and "42" gives 您已转发42次. A null or non-numeric value
        // makes parseLong throw, which leaves reforwardCount unchanged.
        String tmp = getData().myForward;
        try {
            long tmpInt = Long.parseLong(tmp);
            String rForwardTmp;
            if (tmpInt >= 10000) {
                rForwardTmp = String.format("%.1f万", (tmpInt / (10000f)));
                rForwardTmp = String.format("您已转发%s次", rForwardTmp);
            } else {
                rForwardTmp = String.format("您已转发%d次", tmpInt);
            }
            reforwardCount.set(rForwardTmp);
        } catch (Exception e) {

        }
        // Ordering is enabled exactly for items that are not expired.
        orderEnabled = !getData().expire;
    }

    /**
     * Edit mode shows the selection control and sets tagLayoutDisable, which also toggles the edit
     * cover through the link made in buildObservableFields.
     */
    public void edit(boolean edit) {
        if (edit) {
            showSelect.set(View.VISIBLE);
            tagLayoutDisable.set(true);
        } else {
            showSelect.set(View.GONE);
            tagLayoutDisable.set(false);
        }
    }

    public void setIsSelected(boolean selected) {
        isSelected.set(selected);
    }

    /**
     * The layout resource is exposed under the bind key "itemLayout", so every row of this type
     * uses the same layout.
     */
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.item_forward_offer_item;
    }

    /**
     * idx must be a valid index into the item's tags.
     */
    public ForwardCountLabel getTag(int idx) {
        return getData().tags.get(idx).getFilter();
    }
}
