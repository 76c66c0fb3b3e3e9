/*
 * View model for one recommended offer in the favorites list. buildObservableFields reads the
 * FavRecommendItem and derives the bound display fields: image and label, a title with room kept
 * for a label image, price, sold-count text, up to two benefit tags or else the city, and which
 * similar button shows. checkFav copies the item's favorite flag into the observable isFaved and
 * the button text. fav toggles that flag through FavoriteModel, updating the item and calling
 * checkFav again only on success.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecommendItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteVM;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRecItemVM extends FavoriteBaseItemVM {

    @UIField
    CharSequence offerDesc;

    @UIField
    String imgLabel;


    @UIField
    String offerImg;

    @UIField
    int showOfferImgLabel = View.GONE;

    @UIField
    String titleLabel;


    @UIField
    int showOfferTitleLabel = View.GONE;

    @UIField
    String width_height;


    @UIField
    int showSoldCount = View.GONE;

    @UIField
    String soldCount;


    @UIField
    int showCouponLayout = View.GONE;

    @UIField
    String couponType;

    @UIField
    int showCouponType = View.GONE;

    @UIField
    String couponValue;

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
    String city;

    @UIField
    int showCity = View.GONE;


    @UIField
    CharSequence offerPrice;


    @UIField
    int showBtnSimilar = View.GONE;


    @UIField
    int showBtnNoSimilar = View.GONE;

    @UIField
    int showBtnSame = View.GONE;

    /**
     * These two are observable because fav's callbacks change them after binding, outside
     * buildObservableFields.
     */
    public OBField<Boolean> isFaved = new OBField<Boolean>(false);

    public OBField<String> recFavText = new OBField<String>();


    private FavoriteVM parent;


    public FavoriteRecItemVM(FavoriteVM parent, FavBaseItem jsonObject) {
        super(jsonObject);
        this.parent = parent;
    }

    @Override
    public FavRecommendItem getData() {
        return (FavRecommendItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav2018_offer_recommend_item;
    }

    @Override
    public void buildObservableFields() {
        offerImg = getData().imgUrl;
        imgLabel = getData().imgLabel;
        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }
        String title = getData().title;
        titleLabel = getData().titleLabel;
        // 15 dp in pixels serves as the reference height that the title label image is scaled to.
        int textSize = DisplayUtil.dipToPixel(15);
        int width = getData().getTitleLabelWidth();
        int height = getData().getTitleLabelHeight();
        // Reset before the check so that a rebuild without a usable label hides it again.
        showOfferTitleLabel = View.GONE;
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder span = new SpannableStringBuilder(title);
            // Both label dimensions must be positive; otherwise the label stays hidden, no margin
            // is reserved, and the division below never sees a zero height.
            if (!TextUtils.isEmpty(titleLabel) && width > 0 && height > 0) {
                // Scales the label to the text height while keeping its aspect ratio. With
                // textSize 45 px and a 60x20 label, round(45/20*60) = 135, so width_height becomes
                // "135_45".
                int imgWidth = Math.round(textSize / (height * 1.0f) * width);
                width_height = imgWidth + "_" + textSize;
                showOfferTitleLabel = View.VISIBLE;
                // Reserves a leading margin of the label width plus 3 dp over the whole title, so
                // the text leaves room for the label image.
                span.setSpan(new FavLeadingMarginSpan2(1, imgWidth + DisplayUtil.dipToPixel(3)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // An empty title leaves offerDesc at its previous value.
            offerDesc = span;
        }
        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().price);
        soldCount = getData().salesVolume;
        // A missing count or "0" hides the sold text.
        if (TextUtils.isEmpty(soldCount) || "0".equals(soldCount)) {
            showSoldCount = View.GONE;
        } else {
            showSoldCount = View.VISIBLE;
            String unit = ((FavRecommendItem) getData()).unit;
            try {
                if (TextUtils.isEmpty(unit)) {
                    unit = "件";
                }
                long renqi = Long.parseLong(soldCount);
                // Counts of 10000 or more are shown in units of 万 with one decimal. For example,
                // 12345 gives 12345/10000.0 = 1.2345, formatted as 1.2, so the text becomes
                // 已售1.2万件 with the default unit.
                if (renqi >= 10000) {
                    soldCount = "已售" + String.format("%.1f", renqi / 10000.0f) + "万" + unit;
                } else {
                    soldCount = "已售" + soldCount + unit;
                }
            } catch (Exception e) {
                // a non-numeric count is shown unchanged
            }
        }
        // The city is only considered when there are no benefits; with benefits, showCity keeps
        // whatever value it had.
        if (getData().hasExtraBenefits && getData().favoriteBenefitModels != null) {
            showCouponLayout = View.VISIBLE;
            JSONArray couponArray = getData().favoriteBenefitModels;
            // Only the first two benefit entries are read; any further entries are ignored.
            int size = couponArray.size() > 2 ? 2 : couponArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject ob = couponArray.getJSONObject(i);
                String icon = ob.getString("benefitIcon");
                String value = ob.getString("benefitValue");
                // For icons starting with "member", a later member entry replaces memberTagValue
                // rather than adding to it, and a semicolon is appended to the value.
                if (icon.startsWith("member")) {
                    showMemberTag = View.VISIBLE;
                    memberTagValue = value + ";";
                    showCouponMemberLevelImg = View.VISIBLE;
                    // member-1 through member-4 map to level drawables; any other member icon
                    // hides the level image.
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
                    // For any non-member icon, the second such entry replaces the first tag value.
                    showCouponTag = View.VISIBLE;
                    couponTagValue = value;
                }
            }
        } else {
            showCouponLayout = View.GONE;
            if (!TextUtils.isEmpty(getData().city)) {
                showCity = View.VISIBLE;
                city = getData().city;
            } else {
                showCity = View.GONE;
            }
        }

        // Exactly one of the two similar buttons is visible, and showBtnSame is hidden in both
        // branches.
        if (getData().hasSimilar) {
            showBtnSimilar = View.VISIBLE;
            showBtnNoSimilar = View.GONE;
            showBtnSame = View.GONE;
        } else {
            showBtnSame = View.GONE;
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.VISIBLE;
        }

        checkFav();
    }

    private void checkFav() {
        if (!getData().favorite) {
            isFaved.set(false);
            recFavText.set("收藏");
        } else {
            isFaved.set(true);
            recFavText.set("已收藏");
        }
    }

    /**
     * The server call runs first. The local flag and the display change only inside onSuccess, so
     * a failure leaves the state unchanged and only shows the error toast.
     */
    public void fav() {
        if (!getData().favorite) {
            FavoriteModel.addFavorite(getData().id, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    // The flag is set on the data before checkFav, so checkFav reads the new
                    // value.
                    FavoriteRecItemVM.this.getData().favorite = true;
                    FavoriteRecItemVM.this.checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String err) {
                    FavoriteToastUtil.showToast(err);
                }
            });
        } else {
            // cancelFavorites takes a list, so the single id is wrapped in one.
            List<String> list = new ArrayList<String>();
            list.add(getData().id);
            FavoriteModel.cancelFavorites(new ArrayList<>(list), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    // Clearing the flag before checkFav switches the button back to its
                    // unfavorited text.
                    FavoriteRecItemVM.this.getData().favorite = false;
                    FavoriteRecItemVM.this.checkFav();
                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String err) {
                    FavoriteToastUtil.showToast(err);
                }
            });
        }




    }


}
