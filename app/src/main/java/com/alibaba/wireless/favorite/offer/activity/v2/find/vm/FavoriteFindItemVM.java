/*
 * View model for one offer card. buildObservableFields reads the offer JSON and derives the
 * display fields from it: the title with a first-line margin reserved for a label image, the
 * formatted price, a sold-count text, up to two benefit tags or else the city, and which of the
 * two similar buttons shows. checkFav and fav keep the favorite state in step: fav adds or cancels
 * the favorite through FavoriteModel, and only on success writes the new flag into the data and
 * reruns checkFav, which sets isFaved and recFavText. The isSimilar flag from the constructor only
 * chooses which click event name is logged.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find.vm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

public class FavoriteFindItemVM extends AItemVM<JSONObject> {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, the call goes to
     * surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    @UIField
    public String city;
    @UIField
    CharSequence offerPrice;
    @UIField
    CharSequence offerDesc;
    @UIField
    String offerImg;

    @UIField
    String soldCount;
    @UIField
    String imgLabel;
    @UIField
    String titleLabel;
    /**
     * Scaled title label size as "<width>_<height>" in pixels; set only when the title label is
     * shown.
     */
    @UIField
    String width_height;
    /**
     * The visibility fields start as View.GONE and are switched by buildObservableFields.
     */
    @UIField
    int showSoldCount = View.GONE;
    @UIField
    int showOfferImgLabel = View.GONE;
    @UIField
    int showOfferTitleLabel = View.GONE;


    @UIField
    int showCouponLayout = View.GONE;
    @UIField
    String couponType;
    @UIField
    int showCouponType = View.GONE;

    @UIField
    String memberTagValue;
    @UIField
    int showMemberTag = View.GONE;

    @UIField
    String couponTagValue;
    @UIField
    int showCouponTag = View.GONE;

    @UIField
    String couponMemberLevelImg;
    @UIField
    int showCouponMemberLevelImg = View.GONE;

    @UIField
    String couponValue;

    @UIField
    int showCity = View.GONE;

    @UIField
    int showBtnSimilar = View.GONE;

    @UIField
    int showBtnNoSimilar = View.GONE;

    @UIField
    boolean isSelected;
    @UIField
    String findTypeText;
    @UIField
    String noFindTypeText;

    /**
     * Observable favorite state, rewritten by checkFav from the data's favorite flag.
     */
    public OBField<Boolean> isFaved = new OBField<>(false);
    public OBField<String> recFavText = new OBField<>();

    /**
     * Chooses between the similar-offer and same-offer event names logged by fav.
     */
    boolean isSimilar;

    /**
     * Every item starts selected, with fixed labels for the find-similar and no-similar buttons.
     */
    public FavoriteFindItemVM(JSONObject data, boolean isSimilar) {
        super(data);
        this.isSimilar = isSimilar;
        isSelected=true;
        findTypeText="找相似";
        noFindTypeText="无相似";
    }

    @Override
    public void buildObservableFields() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        offerImg = getData().getString("imgUrl");

        imgLabel = getData().getString("imgLabel");
        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }

        String title = getData().getString("title");

        titleLabel = getData().getString("titleLabel");
        // The label is drawn at a fixed 15dp height; width and source height fall back to defaults
        // when the data gives 0 or omits them.
        int height = DisplayUtil.dipToPixel(15);
        int width = getTitleLabelWidth(getData().getIntValue("titleLabelWidth"));
        int labelHeight = getTitleLabelHeight(getData().getIntValue("titleLabelHeight"));
        // Reset first, so the label is shown only when the title branch below accepts it.
        showOfferTitleLabel = View.GONE;
        // With no title, offerDesc stays unset and the label stays hidden even if titleLabel is
        // given.
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            if (!TextUtils.isEmpty(titleLabel) && width > 0 && labelHeight > 0) {
                // scale the label width to the fixed display height
                width = Math.round(height / (labelHeight * 1.0f) * width);
                width_height = width + "_" + height;
                showOfferTitleLabel = View.VISIBLE;
                builder.setSpan(new FavLeadingMarginSpan2(1, width + DisplayUtil.dipToPixel(3)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            offerDesc = builder;
        }


        // The price string is formatted with a relative size factor of 0.8.
        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().getString("price"));

        soldCount = getData().getString("salesVolume");
        // An empty or "0" sales value hides the count.
        if (TextUtils.isEmpty(soldCount) || "0".equals(soldCount)) {
            showSoldCount = View.GONE;
        } else {
            showSoldCount = View.VISIBLE;
            String unit = getData().getString("unit");
            if (TextUtils.isEmpty(unit)) {
                unit = "件";
            }
            try {
                long count = Long.parseLong(soldCount);
                // Example: 25300 becomes "已售2.5万件" (25300 / 10000 = 2.53, printed to one decimal
                // in the default locale); 800 becomes "已售800件". A non-numeric value keeps the raw
                // string, without prefix or unit, and stays visible.
                if (count >= 10000) {
                    soldCount = "已售" + String.format("%.1f", count / 10000f) + "万" + unit;
                } else {
                    soldCount = "已售" + soldCount + unit;
                }
            } catch (Exception e) {
            }
        }

        // With extra benefits the benefit tags are shown and city is not filled; the city is read
        // only in the other branch.
        if (getData().getBoolean("hasExtraBenefits")) {
            showCouponLayout = View.VISIBLE;

            JSONArray array = getData().getJSONArray("favoriteBenefitModels");
            if (array != null && array.size() > 0) {
                int size = array.size();

                // At most the first two benefit entries are read.
                if (size > 2) {
                    size = 2;
                }

                for (int i = 0; i < size; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String icon = obj.getString("benefitIcon");
                    String value = obj.getString("benefitValue");
                    // Icons starting with "member" fill the member tag and any other icon fills
                    // the coupon tag; if both entries are of the same kind, the second one
                    // overwrites the first's value.
                    if (icon.startsWith("member")) {
                        showMemberTag = View.VISIBLE;
                        memberTagValue = value + ";";
                        showCouponMemberLevelImg = View.VISIBLE;

                        // Only member-1 to member-4 map to a bundled drawable, stored as "local"
                        // followed by its resource id; any other member icon hides the level
                        // image.
                        if ("member-1".equals(icon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level1;
                        } else if ("member-2".equals(icon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level2;
                        } else if ("member-3".equals(icon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level3;
                        } else if ("member-4".equals(icon)) {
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

            if(!TextUtils.isEmpty(getData().getString("city"))){
                showCity = View.VISIBLE;
                city = getData().getString("city");
            }else{
                showCity = View.GONE;
            }
        }

        // Exactly one of the two similar buttons is visible, chosen by hasSimilar.
        if(getData().getBoolean("hasSimilar")){
            showBtnSimilar = View.VISIBLE;
            showBtnNoSimilar = View.GONE;
        }else{
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.VISIBLE;
        }

        // Runs last so the favorite text matches the data the other fields were built from.
        checkFav();
    }

    /**
     * Called after the fields are built and again after each successful add or cancel in fav.
     */
    private void checkFav() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!getData().getBoolean("favorite")) {
            isFaved.set(false);
            recFavText.set("收藏");
        } else {
            isFaved.set(true);
            recFavText.set("已收藏");
        }
    }

    /**
     * Adds or cancels the favorite depending on the data's current flag; the flag changes only in
     * onSuccess, so a failure shows its message and leaves the state unchanged.
     */
    public void fav() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (!getData().getBoolean("favorite")) {
            FavoriteModel.addFavorite(getData().getString("id"), new FavoriteModel.OnFollowCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // The flag is written before checkFav, which reads it back to update isFaved
                    // and recFavText.
                    getData().put("favorite", true);
                    checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "2")) {
                        iSurgeon2.surgeon$dispatch("2", new Object[]{this, msg});
                        return;
                    }
                    FavoriteToastUtil.showToast(msg);
                }
            });
            // The click is logged after addFavorite is called, whichever callback later runs.
            if (isSimilar) {
                UTLog.pageButtonClick("Fav_SimilarOffers_Collection");
            } else {
                UTLog.pageButtonClick("Fav_SameOffers_Collection");
            }
        } else {
            // The single id goes into a list, and a new ArrayList copy of it is passed, because
            // cancelFavorites takes a list of ids.
            List<String> list = new ArrayList<String>();
            list.add(getData().getString("id"));
            FavoriteModel.cancelFavorites(new ArrayList<>(list), new FavoriteModel.OnFollowCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Clearing the flag first lets checkFav switch the text back to "收藏".
                    getData().put("favorite", false);
                    checkFav();
                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "2")) {
                        iSurgeon2.surgeon$dispatch("2", new Object[]{this, msg});
                        return;
                    }
                    FavoriteToastUtil.showToast(msg);
                }
            });
            // The cancel click is logged after cancelFavorites is called, whichever callback later
            // runs.
            if (isSimilar) {
                UTLog.pageButtonClick("Fav_SimilarOffers_CancelCollection");
            } else {
                UTLog.pageButtonClick("Fav_SameOffers_CancelCollection");
            }
        }
    }
    /**
     * A width of 0, which getIntValue also returns for a missing key, falls back to 60dp in
     * pixels.
     */
    private int getTitleLabelWidth(int width){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this, width});
        }
        if (width == 0) {
            return DisplayUtil.dipToPixel(60);
        }
        return width;
    }

    /**
     * A height of 0 falls back to 15dp, the same as the display height, so with both defaults the
     * scaled label width is 60dp.
     */
    private int getTitleLabelHeight(int height){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this, height});
        }
        if (height == 0) {
            return DisplayUtil.dipToPixel(15);
        }
        return height;
    }
}
