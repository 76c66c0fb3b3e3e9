/*
 * Turns one search-result JSON object into display values for a list row: image, title with an
 * optional leading label, price or a price-lock note, forward counts, expiry state and company
 * name. buildObservableFields reads the item data and fills the plain fields and View visibility
 * constants, and it sets reforwardCount and priceBackground through their OBField setters. The
 * expire flag decides most of the layout: expired rows hide all price and lock views, while live
 * rows pick between price, price-lock text and picture locks from the nonPublic, secret, priceAuth
 * and pictureAuth flags, in that order of precedence.
 */
package com.alibaba.wireless.offersupply.search.vm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.offersupply.util.FormatUtil;
import com.alibaba.wireless.offersupply.util.PriceUtil_v2;
import com.alibaba.wireless.util.DisplayUtil;

public class ForwardSearchItemVM extends AItemVM<JSONObject> {

    @UIField
    String offerImg;

    @UIField
    String imgLabel;

    @UIField
    CharSequence offerDesc;

    @UIField
    CharSequence offerPrice;

    @UIField
    String forwardTotalCount;

    @UIField
    String lowStoreWarning;

    @UIField
    public String forwardTime;

    @UIField
    String titleLabel;

    @UIField
    String width_height;

    @UIField
    String priceDownText;

    @UIField
    public String companyName;

    public OBField<String> reforwardCount = new OBField<>();

    @UIField
    String priceLockText;

    @UIField
    int showOfferImgLabel = View.GONE;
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
    int showPictureLockBlur = View.GONE;
    @UIField
    int showPictureLock = View.GONE;
    @UIField
    int showPrice = View.VISIBLE;
    @UIField
    int showPriceDownLayout = View.GONE;
    /**
     * Set to VISIBLE or INVISIBLE below, so a missing company name still keeps its space in the
     * layout.
     */
    @UIField
    int showCompanyName;

    @UIField
    boolean isInValid = false;

    @UIField
    public boolean orderEnabled;


    /**
     * Switched below to the price-down or price-up drawable when a price change is shown;
     * otherwise keeps the low-store drawable.
     */
    public OBField<Integer> priceBackground =
            new OBField<>(R.drawable.forward_item_low_store);

    public OBField<Integer> showSelect = new OBField<>(View.GONE);

    public OBField<Integer> showEditLayoutCover = new OBField<>(View.GONE);

    public OBField<Boolean> tagLayoutDisable = new OBField<>(false);

    public ForwardSearchItemVM(JSONObject data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        //图片logo
        this.offerImg = getData().getString("imgUrl");
        if (TextUtils.isEmpty(this.offerImg)) {
            // With no image URL, the default drawable's resource id is put after a local prefix.
            this.offerImg = "local" + R.drawable.forward_offer_default;
        }

        this.imgLabel = getData().getString("imgLabel");
        if (!TextUtils.isEmpty(this.imgLabel)) {
            this.showOfferImgLabel = View.VISIBLE;
        } else {
            this.showOfferImgLabel = View.GONE;
        }

        //文描
        String title = getData().getString("title");
        titleLabel = getData().getString("titleLabel");
        int height = DisplayUtil.dipToPixel(15);
        // A missing width or height reads as 0 through getIntValue and is replaced by 60dp or 15dp
        // in the helpers below.
        int width = getTitleLabelWidth(getData().getIntValue("titleLabelWidth"));
        int titleHeight = getTitleLabelHeight(getData().getIntValue("titleLabelHeight"));
        showOfferTitleLabel = View.GONE;
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            //标签存在时，计算新的宽度
            if (!TextUtils.isEmpty(titleLabel) && width > 0 && titleHeight > 0) {
                // Scales the label to a 15dp line height while keeping its aspect ratio; e.g. at 2
                // px per dp, height is 30, and a 120x40 label gives width round(30/40*120) = 90,
                // so width_height is "90_30" and the span below reserves 90 plus 3dp (6) = 96 px.
                width = Math.round(height * 1.0f / titleHeight * width);
                width_height = width + "_" + height;
                //存在标题预留图标位置
                showOfferTitleLabel = View.VISIBLE;
                ssb.setSpan(new FavLeadingMarginSpan2(1, width + DisplayUtil.dipToPixel(3)
                ), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // If the title is empty, offerDesc is left as it was.
            offerDesc = ssb;
        }


        if (getData().getBooleanValue("expire")) {
            this.showInvalid = View.VISIBLE;
            this.showExpireText = View.VISIBLE;
            this.showPrice = View.GONE;
            isInValid = true;
        } else {
            this.showInvalid = View.GONE;
            this.showExpireText = View.GONE;
            this.showPrice = View.VISIBLE;
            isInValid = false;
        }


        this.offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().getString("price"));

        this.forwardTotalCount = getData().getString("totalForward");
        if(getData().getBooleanValue("expire")){
            this.showInvalid = View.VISIBLE;
            this.showExpireText = View.VISIBLE;
            isInValid = true;

            // Expired rows show only the blurred picture when secret or pictureAuth is set; every
            // price, lock and price-change view is hidden.
            this.showPictureLockBlur = (getData().getBooleanValue("secret") || getData().getBooleanValue("pictureAuth"))? View.VISIBLE : View.GONE;
            this.showFreePostage = View.GONE;
            this.showLowStoreWarning = View.GONE;
            this.showPriceLockText = View.GONE;
            this.showPictureLock = View.GONE;
            this.showPrice= View.GONE;
            this.showPriceDownLayout= View.GONE;
        }else{
            this.showInvalid = View.GONE;
            this.showExpireText = View.GONE;
            isInValid = false;

            if (!TextUtils.isEmpty(this.forwardTotalCount)
                    && !"0".equals(this.forwardTotalCount)) {
                this.showForwardTotalCount = View.VISIBLE;

                //有多少人转发
                try {
                    // For example "12345" becomes "有1.2万人转发" and "37" becomes "有37人转发"; a
                    // non-numeric value throws, is ignored, and the raw string is shown because
                    // the count is already visible.
                    long totalForwardCount = Long.parseLong(this.forwardTotalCount);
                    if (totalForwardCount >= 10000) {
                        this.forwardTotalCount = "有" + String.format("%.1f", totalForwardCount / 10000f) + "万人转发";
                    } else {
                        this.forwardTotalCount = "有" + this.forwardTotalCount + "人转发";
                    }
                } catch (Exception e) {

                }
            } else {
                this.showForwardTotalCount = View.GONE;
            }

            this.showFreePostage = getData().getBooleanValue("freePostage") ? View.VISIBLE : View.GONE;

            if (!TextUtils.isEmpty(getData().getString("lowStoreWarning"))) {
                this.lowStoreWarning = getData().getString("lowStoreWarning");
                this.showLowStoreWarning = View.VISIBLE;
            } else {
                this.showLowStoreWarning = View.GONE;
            }

            if ((getData().getBooleanValue("priceCut") || getData().getBooleanValue("priceRise"))
                    && !TextUtils.isEmpty(getData().getString("priceCutValue"))) {
                this.priceDownText = getData().getString("priceCutValue");
                this.showPriceDownLayout = View.VISIBLE;
                // When both priceCut and priceRise are set, priceCut wins and the down drawable is
                // used.
                this.priceBackground.set(getData().getBooleanValue("priceCut") ? R.drawable.forward_item_price_down :
                        R.drawable.forward_item_price_up);
            } else {
                this.showPriceDownLayout = View.GONE;
            }

            this.showPrice = View.VISIBLE;
            // nonPublic takes precedence over secret and the auth flags; secret also hides the
            // forward count and locks the picture.
            if (getData().getBooleanValue("nonPublic")) {
                this.showPrice = View.GONE;
                this.showPriceDownLayout = View.GONE;
                this.showPriceLockText = View.VISIBLE;
                this.priceLockText = "(前往采源宝查看代理价)";
            } else {
                if (getData().getBooleanValue("secret")) {
                    this.showPrice = View.GONE;
                    this.showForwardTotalCount= View.GONE;
                    this.showPriceDownLayout = View.GONE;
                    this.showPriceLockText = View.VISIBLE;
                    this.priceLockText = "(价格商家授权可见)";
                    this.showPictureLock = View.VISIBLE;
                    this.showPictureLockBlur = View.VISIBLE;
                } else {
                    // priceAuth and pictureAuth are checked on their own, so both locks can apply
                    // at once.
                    if (getData().getBooleanValue("priceAuth")) {
                        this.showPrice = View.GONE;
                        this.showPriceDownLayout = View.GONE;
                        this.showPriceLockText = View.VISIBLE;
                        this.priceLockText = "(价格商家授权可见)";
                    }
                    if (getData().getBooleanValue("pictureAuth")) {
                        this.showPictureLock = View.VISIBLE;
                        this.showPictureLockBlur = View.VISIBLE;
                        this.showForwardTotalCount= View.GONE;
                    } else {
                        this.showPictureLock = View.GONE;
                        this.showPictureLockBlur = View.GONE;
                    }
                }
            }
        }




        this.forwardTime = FormatUtil.format(getData().getString("actionTime"));
        this.companyName = getData().getString("sellerCompanyName");
        if(!TextUtils.isEmpty(this.companyName)) {
            this.showCompanyName = View.VISIBLE;
        }else{
            this.showCompanyName = View.INVISIBLE;
        }


        String myForward = getData().getString("myForward");
        try {
            // For example 25000 gives "您已转发2.5万次" and 37 gives "您已转发37次"; a null or non-numeric
            // myForward throws, is ignored, and reforwardCount keeps its previous value.
            long times = Long.parseLong(myForward);
            if (times >= 10000) {
                this.reforwardCount.set(String.format("您已转发%s次",(String.format("%.1f万",times/10000f))));
            } else {
                this.reforwardCount.set(String.format("您已转发%d次",times));
            }

        }catch (Exception e){

        }


        // Only non-expired offers allow ordering.
        orderEnabled = !getData().getBooleanValue("expire");
    }


    private int getTitleLabelWidth(int originWidth){
        if(originWidth == 0){
            originWidth = DisplayUtil.dipToPixel(60);
        }
        return originWidth;
    }

    private int getTitleLabelHeight(int originHeight){
        if(originHeight == 0){
            originHeight = DisplayUtil.dipToPixel(15);
        }
        return originHeight;
    }
}
