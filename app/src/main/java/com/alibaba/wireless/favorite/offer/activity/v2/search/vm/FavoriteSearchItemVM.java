/*
 * Turns one favorite search result JSON object into the text, visibility and image values a list
 * row binds to. buildObservableFields reads the item's flags in a fixed order: title and label
 * layout, then expired items versus live items with sold count, benefits and price or picture
 * locks, then the similar-items buttons. checkFav derives the favorite button state from the
 * "favorite" key. fav toggles that state through FavoriteModel and writes the key back only on
 * success, so the row and the data stay in step.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search.vm;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSearchItemVM extends AItemVM<JSONObject> {

    @UIField
    public String city;

    @UIField
    String offerImg;
    @UIField
    String imgLabel;
    @UIField
    String titleLabel;
    @UIField
    CharSequence offerDesc;
    @UIField
    CharSequence offerPrice;
    @UIField
    String soldCount;

    @UIField
    int showSoldCount = View.GONE;
    @UIField
    int showOfferImgLabel = View.GONE;
    @UIField
    int showOfferTitleLabel = View.GONE;

    @UIField
    String width_height;

    @UIField
    int showCouponLayout = View.GONE;
    @UIField
    int showCouponType = View.GONE;
    @UIField
    int showMemberTag = View.GONE;
    @UIField
    int showCouponTag = View.GONE;
    @UIField
    String memberTagValue;
    @UIField
    String couponTagValue;
    @UIField
    String couponType;
    @UIField
    String couponValue;
    @UIField
    String couponMemberLevelImg;
    @UIField
    int showCouponMemberLevelImg = View.GONE;

    @UIField
    int showCity = View.GONE;

    @UIField
    int showBtnSimilar = View.GONE;
    @UIField
    int showBtnNoSimilar = View.GONE;
    @UIField
    int showInvalid = View.GONE;
    @UIField
    int showFavLine = View.VISIBLE;
    @UIField
    int showFav = View.VISIBLE;
    @UIField
    int showExpireText = View.GONE;

    @UIField
    int showPrice = View.VISIBLE;

    @UIField
    boolean isInValid = false;

    @UIField
    String searchExpireTxt = "货品已不能购买";

    @UIField
    int showPictureLockBlur = View.GONE;
    @UIField
    int showPictureLock = View.GONE;

    @UIField
    int showPriceLockText = View.GONE;
    @UIField
    String priceLockText;

    /**
     * Observable so the favorite button can update without rebuilding every field; checkFav is the
     * only place that sets it.
     */
    public OBField<Boolean> isFaved = new OBField<Boolean>(false);

    public OBField<String> recFavText = new OBField();

    @UIField
    boolean isSelected = true;

    @UIField
    String findTypeText = "找相似";
    @UIField
    String noFindTypeText = "无相似";

    public FavoriteSearchItemVM(JSONObject data) {
        super(data);
    }

    /**
     * Recomputes every field from getData(); fields it leaves untouched on some path, such as
     * offerDesc when the title is empty, keep their earlier value.
     */
    public void buildObservableFields() {
        offerImg = getData().getString("imgUrl");

        imgLabel = getData().getString("imgLabel");
        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }

        String offerTitle = getData().getString("title");
        titleLabel = getData().getString("titleLabel");
        // Label height is fixed at 15dp in pixels and the width is scaled from the item's aspect
        // ratio. For example, with dipToPixel(15) returning 30 and the label size missing, the
        // defaults are 120 wide by 30 high, so w is round(30 / 30 * 120) = 120 and width_height is
        // "120_30".
        int labelW = DisplayUtil.dipToPixel(15);
        int titleLabelWidth = getTitleLabelWidth(getData().getIntValue("titleLabelWidth"));
        int titleLabelHeight = getTitleLabelHeight(getData().getIntValue("titleLabelHeight"));

        showOfferTitleLabel = View.GONE;
        if (!TextUtils.isEmpty(offerTitle)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(offerTitle);

            if (!TextUtils.isEmpty(titleLabel) && titleLabelWidth > 0 && titleLabelHeight > 0) {
                int w = Math.round(labelW / (titleLabelHeight * 1.0f) * titleLabelWidth);
                width_height = w + "_" + labelW;

                showOfferTitleLabel = View.VISIBLE;

                // Indents the first line by the label width plus 3dp, so the label drawn over the
                // start of the title does not cover the text.
                ssb.setSpan(new FavLeadingMarginSpan2(1, w + DisplayUtil.dipToPixel(3)), 0, offerTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            offerDesc = ssb;
        }
        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().getString("price"));
        soldCount = getData().getString("salesVolume");

        // Expired items take the invalid look; the sold count and benefit flags are not recomputed
        // on this path and keep their current values.
        if (getData().getBoolean("expire")) {
            showInvalid = View.VISIBLE;
            showExpireText = View.VISIBLE;
            isInValid = true;

            // Locked items keep the blurred picture even when expired, but the lock icon, lock
            // text and price are hidden below.
            if (getData().getBooleanValue("secret") || getData().getBooleanValue("pictureAuth")){
                showPictureLockBlur = View.VISIBLE;
            }else {
                showPictureLockBlur = View.GONE;
            }

            //无效货品，直接把这些属性都设置为不显示
            showPriceLockText = View.GONE;
            showPictureLock = View.GONE;
            showPrice = View.GONE;
        } else {
            showInvalid = View.GONE;
            showExpireText = View.GONE;
            isInValid = false;
            // A missing count or "0" hides the line; otherwise the count is rewritten with its
            // unit, which defaults to "件".
            if (TextUtils.isEmpty(soldCount) || "0".equals(soldCount)) {
                showSoldCount = View.GONE;
            } else {
                showSoldCount = View.VISIBLE;

                String soldUnit = getData().getString("unit");
                if (TextUtils.isEmpty(soldUnit)) {
                    soldUnit = "件";
                }
                try {
                    long soldCountNum = Long.parseLong(soldCount);
                    // Counts of 10000 or more are shown in units of 万 with one decimal. For
                    // example, "12345" with no unit becomes 1.2345, formatted as "已售1.2万件"; a
                    // count of 9999 stays "已售9999件".
                    if (soldCountNum >= 10000) {
                        float soldCountCalc = (float) soldCountNum / 10000;
                        soldCount = "已售" + String.format("%.1f", soldCountCalc) + "万" + soldUnit;
                    } else {
                        soldCount = "已售" + soldCount + soldUnit;
                    }
                } catch (Exception e) {

                }
            }

            if (getData().getBoolean("hasExtraBenefits")) {
                showCouponLayout = View.VISIBLE;

                JSONArray items = getData().getJSONArray("favoriteBenefitModels");
                if (items != null && items.size() > 0) {
                    // At most the first two benefits are read. Member and coupon tags each keep
                    // the value of the last matching entry among those two.
                    int count = items.size();
                    // 大于最大展示个数
                    if (count > 2) {
                        count = 2;
                    }

                    for (int i = 0; i < count; i++) {
                        JSONObject item = items.getJSONObject(i);
                        String type = item.getString("benefitIcon");
                        String value = item.getString("benefitValue");
                        // Any "member…" icon shows the member tag. Only member-1 to member-4 map
                        // to a local drawable, referenced as "local" followed by its resource id;
                        // other member levels hide the level image.
                        if (type.startsWith("member")) {
                            showMemberTag = View.VISIBLE;
                            memberTagValue = value + ";";
                            showCouponMemberLevelImg = View.VISIBLE;
                            if ("member-1".equals(type)) {
                                couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level1;
                            } else if ("member-2".equals(type)) {
                                couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level2;
                            } else if ("member-3".equals(type)) {
                                couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level3;
                            } else if ("member-4".equals(type)) {
                                couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level4;
                            } else {
                                showCouponMemberLevelImg = View.GONE;
                            }
                        } else {
                            showCouponTag = View.VISIBLE;
                            couponTagValue = value;
                        }
                    }
                }
            } else {
                showCouponLayout = View.GONE;
            }

            // Price locks are tested by precedence: nonPublic wins over secret, and only when
            // neither is set are priceAuth and pictureAuth applied, each on its own.
            showPrice = View.VISIBLE;

            if (getData().getBooleanValue("nonPublic")){
                showPrice = View.GONE;
                showPriceLockText = View.VISIBLE;

                priceLockText = "(前往采源宝查看代理价)";

            }else if (getData().getBooleanValue("secret")) {
                showPrice = View.GONE;
                // Secret items hide the price, the sold count and the picture together and show
                // the authorization text.
                showSoldCount = View.GONE;

                showPriceLockText = View.VISIBLE;
                priceLockText = "(价格商家授权可见)";

                showPictureLock = View.VISIBLE;
                showPictureLockBlur = View.VISIBLE;
            } else {

                if (getData().getBooleanValue("priceAuth")) {
                    showPrice = View.GONE;

                    showPriceLockText = View.VISIBLE;
                    priceLockText = "(价格商家授权可见)";
                }

                if (getData().getBooleanValue("pictureAuth") ) {
                    showPictureLock = View.VISIBLE;
                    showPictureLockBlur = View.VISIBLE;

                    showSoldCount = View.GONE;
                } else {
                    showPictureLock = View.GONE;
                    showPictureLockBlur = View.GONE;
                }
            }

        }

        //非公开或加密货品，或者价格/成图授权
        if (getData().getBooleanValue("nonPublic") ||getData().getBooleanValue("secret") || getData().getBooleanValue("priceAuth") || getData().getBooleanValue("pictureAuth")) {
            showFavLine = View.GONE;

            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.GONE;
        } else {
            //找相似 & 无找相似
            if (getData().getBooleanValue("hasSimilar")) {
                showBtnSimilar = View.VISIBLE;
                showBtnNoSimilar = View.GONE;
            } else {
                showBtnSimilar = View.GONE;
                showBtnNoSimilar = View.VISIBLE;
            }
        }

        // Runs last so the favorite button reflects the current "favorite" key after every
        // rebuild.
        checkFav();
    }

    /**
     * Only writes the two observables, so fav can call it from its callbacks without touching the
     * other fields.
     */
    private void checkFav() {
        JSONObject object = getData();
        if (!object.getBoolean("favorite")) {
            isFaved.set(false);
            recFavText.set("收藏");
        } else {
            isFaved.set(true);
            recFavText.set("已收藏");
        }
    }

    public void fav() {
        // The local "favorite" key changes only in onSuccess. A failure shows the server message
        // and leaves the button as it was, while the click is logged right away whatever the
        // outcome.
        if (!getData().getBoolean("favorite")) {
            FavoriteModel.addFavorite(getData().getString("id"), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    getData().put("favorite", true);

                    checkFav();

                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String errorMessage) {
                    FavoriteToastUtil.showToast(errorMessage);
                }
            });

            UTLog.pageButtonClick("Fav_SearchResult_Collection");
        } else {
            List<String> favIds = new ArrayList<>();
            favIds.add(getData().getString("id"));
            // Cancelling takes a list of ids; here it holds just this item's id.
            FavoriteModel.cancelFavorites(new ArrayList<>(favIds), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    getData().put("favorite", false);

                    checkFav();

                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String errorMessage) {
                    FavoriteToastUtil.showToast(errorMessage);
                }
            });

            UTLog.pageButtonClick("Fav_SearchResult_CancelCollection");
        }
    }

    /**
     * getIntValue yields 0 for a missing size, so 0 falls back to a 60dp default;
     * getTitleLabelHeight does the same with 15dp.
     */
    private int getTitleLabelWidth(int width){
        if(width == 0){
            return DisplayUtil.dipToPixel(60);
        }else {
            return width;
        }
    }

    private int getTitleLabelHeight(int height){
        if(height == 0){
            return DisplayUtil.dipToPixel(15);
        }else {
            return height;
        }
    }
}
