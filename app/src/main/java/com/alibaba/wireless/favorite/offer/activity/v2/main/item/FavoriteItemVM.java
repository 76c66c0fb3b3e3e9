/*
 * Turns one favorited offer, a FavItem, into display state for a list row. buildObservableFields
 * reads the item and sets plain @UIField values for the image, price, labels, coupons, lock and
 * expired states. It calls the init helpers in a fixed order so that the expired and lock branches
 * can override what they set. The OBField members hold state that changes after binding: edit(),
 * setIsSelected() and the tag methods update them in place, and the tag methods re-run initTags()
 * against the FavItem's tags list, which some of them also change. Every method except the
 * constructor first checks the static ISurgeon flag; if InstrumentAPI.support accepts the method's
 * id string, it returns the dispatcher's result instead of running its own body.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteItemVM extends FavoriteBaseItemVM {

    /**
     * Shared dispatch hook read at the start of each method; each method passes its own id string
     * ("1" to "16") and its arguments as an Object array.
     */
    private static transient ISurgeon $surgeonFlag;

    private final static String TAG = "FavoriteItemVM";

    @UIField
    int showSoldCount = View.GONE;
    @UIField
    String offerImg;
    @UIField
    int showOfferImgLabel = View.GONE;//主图标是否显示
    @UIField
    String imgLabel;
    @UIField
    int showOfferTitleLabel = View.GONE;//是否显示标签
    @UIField
    CharSequence offerDesc;
    @UIField
    int showCouponLayout = View.GONE;//优惠布局是否显示
    @UIField
    int showMemberTag = View.GONE;//会员布局是否显示
    @UIField
    String memberTagValue;
    @UIField
    String couponMemberLevelImg;//优惠券会员等级
    @UIField
    int showCouponTag = View.GONE;
    @UIField
    String couponTagValue;
    @UIField
    String couponValue;
    @UIField
    int showCouponType = View.GONE;//优惠券类型按钮是否显示
    @UIField
    String couponType;//优惠券类型文字
    @UIField
    int showCouponMemberLevelImg = View.GONE;//优惠券会员等级图标显示
    @UIField
    int showBtnSimilar = View.GONE;//找相似布局按钮是否显示
    @UIField
    int showBtnLowerPrice = View.GONE;//降价提醒布局是否显示
    @UIField
    int showBtnSame = View.GONE;//找相似按钮是否显示
    @UIField
    int showBtnNoSimilar = View.GONE;//暂无相似标识显示
    @UIField
    int showPriceLockText = View.GONE;//价格锁定文字显示
    @UIField
    int showPictureLock = View.GONE;//主图锁是否显示
    @UIField
    int showPictureLockBlur = View.GONE;//主图模糊显示
    @UIField
    int showInvalid = View.GONE;//失效蒙版覆盖
    @UIField
    int showExpireText = View.GONE;//失效文字显示
    @UIField
    int showPrice = View.VISIBLE;//价格默认显示
    @UIField
    int showPriceDownLayout = View.GONE;//降价提示布局默认隐藏
    @UIField
    boolean isInValid = false;//是否失效
    @UIField
    int showPriceTypeText = View.VISIBLE;//批发PriceTypeText显示
    @UIField
    CharSequence priceTypeText;//批发PriceTypeText文本
    @UIField
    int showPriceLabel = View.GONE;
    @UIField
    int fullViewLabelVisible = View.GONE;
    @UIField
    String fullViewLabel;
    @UIField
    int livingLabelVisible = View.GONE;
    @UIField
    String livingLabel;
    @UIField
    int showPriceLayout = View.VISIBLE;
    @UIField
    String priceDownText;//降价提示文本
    @UIField
    String priceLockText;//价格锁定文本
    @UIField
    CharSequence offerPrice;
    @UIField
    CharSequence originPrice;
    @UIField
    String soldCount;
    /**
     * Filled by appending from the FavItem in initReductionLabel; it is not cleared first.
     */
    @POJOListField
    List<String> reductionLabelList = new ArrayList<>();
    /**
     * Filled by appending from the FavItem in initAuthLabel; it is not cleared first.
     */
    @POJOListField
    List<String> authLabelList = new ArrayList<>();
    @UIField
    String reductionLabel1;
    @UIField
    String reductionLabel2;
    @UIField
    String priceLabel;

    /**
     * Observable state that changes after the first build. priceBackground is switched between the
     * low-stock and price-cut drawables, and the edit and selection flags are driven by edit() and
     * setIsSelected().
     */
    public OBField<Integer> priceBackground = new OBField<>(R.drawable.fav2018_item_low_store);
    public OBField<Integer> showSelect = new OBField<>(View.GONE);
    /**
     * Derived from tagLayoutDisable through the getter registered in buildObservableFields, not
     * set directly.
     */
    public OBField<Integer> showEditLayoutCover = new OBField<>(View.GONE);
    public OBField<Boolean> isSelected = new OBField<>(false);
    public OBField<Boolean> similarLayoutDisable = new OBField<>(false);
    public OBField<Boolean> couponLayoutDisable = new OBField<>(false);
    public OBField<Boolean> tagLayoutDisable = new OBField<>(false);

    @UIField
    String titleLabel;
    @UIField
    String titleLabel1;
    @UIField
    String titleLabel2;
    @UIField
    String width_height;
    @UIField
    String width_height1;
    @UIField
    String width_height2;
    @UIField
    String width_height_level;
    @UIField
    int showOfferTitleLabel1 = View.GONE;
    @UIField
    int showOfferTitleLabel2 = View.GONE;
    /**
     * Slots for up to three auth labels; initAuthLabel sets them from the size of the copied list.
     */
    @UIField
    OBField<Integer> showAuthLabel1 = new OBField<>();
    @UIField
    OBField<Integer> showAuthLabel2 = new OBField<>();
    @UIField
    OBField<Integer> showAuthLabel3 = new OBField<>();

    @UIField
    OBField<Integer> showReduction1 = new OBField<>();
    @UIField
    OBField<Integer> showReduction2 = new OBField<>();


    /**
     * The add/edit tag button, its text and its left icon are set together by initTags.
     */
    @UIField
    OBField<Integer> showAddTag = new OBField<>();

    /**
     * Per-slot tag state for the first three tags. tagType holds 1 (not selected), 2 (selected) or
     * 3 (edit mode), as listed in the Chinese comment inside initTags.
     */
    @UIField
    public OBField<Integer> tagType1 = new OBField<>();
    @UIField
    OBField<String> tagText1 = new OBField<>();
    @UIField
    OBField<Integer> showTag1 = new OBField<>();

    @UIField
    public OBField<Integer> tagType2 = new OBField<>();
    @UIField
    OBField<String> tagText2 = new OBField<>();
    @UIField
    OBField<Integer> showTag2 = new OBField<>();

    @UIField
    public OBField<Integer> tagType3 = new OBField<>();
    @UIField
    OBField<String> tagText3 = new OBField<>();
    @UIField
    OBField<Integer> showTag3 = new OBField<>();


    @UIField
    OBField<String> addTagText = new OBField<>();
    @UIField
    OBField<String> tagDrawableLeft = new OBField<>();




    public FavoriteItemVM(ICell data) {
        super(data);
    }

    /**
     * Casts the bound data to FavItem. The constructor accepts any cell, but every method
     * here needs a FavItem, or the cast throws.
     */
    @Override
    public FavItem getData() {
        // Same dispatch pattern as the other methods, using id "1"; the cast also applies to the
        // dispatcher's return value.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FavItem) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return (FavItem) super.getData();
    }

    @Override
    public void buildObservableFields() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",
                    new Object[]{this});
            return;
        }

        // the edit cover is shown while the tag layout is disabled
        showEditLayoutCover.linkField(tagLayoutDisable, new IGetValue() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon.surgeon$dispatch("1",
                            new Object[]{this});
                }
                return tagLayoutDisable.get() ? View.VISIBLE : View.GONE;
            }
        });

        // An empty image URL falls back to a string made of the prefix "local" and the default
        // drawable's resource id; the coupon member-level icons below use the same form.
        offerImg = getData().imgUrl;
        if (TextUtils.isEmpty(offerImg)) {
            offerImg = "local" + R.drawable.fav2018_offer_default;
        }

        //主图标是否显示
        imgLabel = getData().imgLabel;
        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }


        //批发PriceTypeText显示
        if (getData().priceLabel != null && !TextUtils.isEmpty(getData().priceLabel.labelUrl)) {
            showPriceTypeText = View.GONE;
        } else if (TextUtils.isEmpty(getData().priceTypeText)) {
            showPriceTypeText = View.GONE;
        } else {
            priceTypeText = getData().priceTypeText;
            showPriceTypeText = View.VISIBLE;
        }


        fullViewLabel = getData().globalViewLabel;
        // width_height_level is written only when the label URL is non-empty and both native sizes
        // are positive; otherwise it keeps its earlier value, null at first.
        if(getData().priceLabel != null){
            priceLabel = getData().priceLabel.labelUrl;

            if (TextUtils.isEmpty(priceLabel)) {
                showPriceLabel = View.GONE;
            } else {
                showPriceLabel = View.VISIBLE;
                // The label is scaled to a 15dp height while keeping its aspect ratio. Example: if
                // 15dp is 45px, a 120x40 label gives round(45/40*120) = 135, so the value is
                // "135_45".
                int height = DisplayUtil.dipToPixel(15f);
                int width = getData().priceLabel.labelWidth;
                int nativeHeight = getData().priceLabel.labelHeight;
                if (!TextUtils.isEmpty(priceLabel) && width > 0 && nativeHeight > 0) {
                    width_height_level = (Math.round((1.0f * height / nativeHeight) * width)) + "_" + height;
                }
            }

        }
        // This visibility can still be forced to GONE later by the expired, secret and pictureAuth
        // branches.
        if (TextUtils.isEmpty(fullViewLabel)) {
            fullViewLabelVisible = View.GONE;
        } else {
            fullViewLabelVisible = View.VISIBLE;
        }

        livingLabel = getData().livingLabel;
        if (TextUtils.isEmpty(livingLabel)) {
            livingLabelVisible = View.GONE;
        } else {
            livingLabelVisible = View.VISIBLE;
        }

        // handPrice takes precedence over price; both are formatted with a relative size factor of
        // 0.8.
        if (!TextUtils.isEmpty(getData().handPrice)) {
            offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().handPrice);
        } else {
            offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().price);
        }

        //售量显示
        soldCount = getData().salesIn3M;

        //处理reductionLabel
        initReductionLabel();

        initAuthLabel();

        initTitleLabel();

        initTags(false);

        // An expired item hides the price, the price-down hint, the lock text, the title labels
        // and the full-view label. The picture is still blurred when the item is secret or
        // picture-authorised. showSoldCount is not touched here, so it keeps its GONE default.
        if (getData().expire) {
            //失效
            showInvalid = View.VISIBLE;
            showExpireText = View.VISIBLE;
            isInValid = true;
            showBtnLowerPrice = View.GONE;
            fullViewLabelVisible = View.GONE;

            if (getData().secret || getData().pictureAuth) {
                showPictureLockBlur = View.VISIBLE;
            } else {
                showPictureLockBlur = View.GONE;
            }
            showPriceLockText = View.GONE;
            showPictureLock = View.GONE;
            showPrice = View.GONE;
            showPriceLayout = View.GONE;
            showPriceDownLayout = View.GONE;
            showOfferTitleLabel1 = View.GONE;
            showOfferTitleLabel2 = View.GONE;

        } else {
            showInvalid = View.GONE;
            showExpireText = View.GONE;
            isInValid = false;
            showBtnLowerPrice = View.VISIBLE;

            //售量
            if (!TextUtils.isEmpty(soldCount)) {
                showSoldCount = View.VISIBLE;
            } else {
                showSoldCount = View.GONE;
            }

            //显示优惠券
            if (getData().hasExtraBenefits && getData().favoriteBenefitModels != null) {
                showCouponLayout = View.VISIBLE;

                final JSONArray array = getData().favoriteBenefitModels;
                int size = array.size();
                // At most the first two benefit entries are read. A later entry of the same kind
                // overwrites the earlier one; for example, two coupon entries leave couponTagValue
                // holding the second entry's value.
                if (size > 2) {
                    size = 2;
                }

                for (int i = 0; i < size; i++) {
                    final JSONObject object = array.getJSONObject(i);
                    final String benefitIcon = object.getString("benefitIcon");
                    String benefitValue = object.getString("benefitValue");
                    // Icons starting with "member" count as member benefits and the rest as
                    // coupons. The four known member levels map to local drawables, and any other
                    // member icon hides the level image.
                    if (benefitIcon.startsWith("member")) {
                        //会员
                        showMemberTag = View.VISIBLE;
                        // A ";" is appended to the member benefit value before display.
                        memberTagValue = benefitValue + ";";
                        //会员logo
                        showCouponMemberLevelImg = View.VISIBLE;
                        if ("member-1".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level1;
                        } else if ("member-2".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level2;
                        } else if ("member-3".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level3;
                        } else if ("member-4".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level4;
                        } else {
                            showCouponMemberLevelImg = View.GONE;
                        }
                    } else {
                        //优惠券
                        showCouponTag = View.VISIBLE;
                        couponTagValue = benefitValue;
                    }
                }

            } else {
                showCouponLayout = View.GONE;
            }

            //降价
            if (!TextUtils.isEmpty(getData().lowStoreWarning)) {
                priceDownText = getData().lowStoreWarning;
                showPriceDownLayout = View.VISIBLE;
                priceBackground.set(R.drawable.fav2018_item_low_store);
            } else if (getData().priceCut && !TextUtils.isEmpty(getData().priceCutValue)) {
                priceDownText = getData().priceCutValue;
                showPriceDownLayout = View.VISIBLE;
                priceBackground.set(R.drawable.fav2018_item_price_down);
            } else {
                showPriceDownLayout = View.GONE;
            }

            //默认打开全部
            showPrice = View.VISIBLE;
            showPriceLayout = View.VISIBLE;

            //是否需要主图锁定
            if (getData().nonPublic) {
                //非公开
                showPrice = View.GONE;
                showPriceLayout = View.GONE;
                showPriceDownLayout = View.GONE;

                showPriceLockText = View.VISIBLE;
                priceLockText = "价格商家授权可见";
            } else if (getData().secret) {
                //加密
                showPrice = View.GONE;
                showPriceLayout = View.GONE;
                showSoldCount = View.GONE;
                showPriceDownLayout = View.GONE;

                showPriceLockText = View.VISIBLE;
                priceLockText = "价格商家授权可见";
                showPictureLock = View.VISIBLE;
                fullViewLabelVisible = View.GONE;
                showPictureLockBlur = View.VISIBLE;
            } else {
                //授权

                if (getData().priceAuth) {
                    showPrice = View.GONE;
                    showPriceLayout = View.GONE;
                    showPriceDownLayout = View.GONE;

                    showPriceLockText = View.VISIBLE;
                    priceLockText = "价格商家授权可见";
                }

                if (getData().pictureAuth) {
                    showPictureLock = View.VISIBLE;
                    fullViewLabelVisible = View.GONE;
                    showPictureLockBlur = View.VISIBLE;
                    showSoldCount = View.GONE;

                } else {
                    showPictureLock = View.GONE;
                    showPictureLockBlur = View.GONE;
                }

            }

        }

        // Checked outside the expired branch, so this holds for expired items too. Any lock flag
        // hides both similar buttons; otherwise hasSimilar picks which one of the two is shown.
        if (getData().nonPublic || getData().secret || getData().pictureAuth) {
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.GONE;
        } else if (getData().hasSimilar) {
            //有相似
            showBtnSimilar = View.VISIBLE;
            showBtnNoSimilar = View.GONE;
        } else {
            //没有相似
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.VISIBLE;
        }
    }

    private void initTitleLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Same 15dp target height and width scaling as the price label above, stored as
        // "width_height" strings per slot.
        final int height = DisplayUtil.dipToPixel(15f);
        getData().getTitleLabelWidth();
        // The title text and both label slots are reset first, so a null or empty label list
        // leaves the plain title with no labels.
        showOfferTitleLabel = View.GONE;
        offerDesc = getData().title;
        showOfferTitleLabel1 = View.GONE;
        showOfferTitleLabel2 = View.GONE;
        //初始化titleLabel
        if (getData().titleLabelList == null) {
            return;
        }


        // Only the first two title labels are used, and any further entries are ignored. A slot's
        // size string is written only when its URL is non-empty and its native size is positive.
        if (getData().titleLabelList.size() == 1) {
            showOfferTitleLabel1 = View.VISIBLE;
            showOfferTitleLabel2 = View.GONE;
            titleLabel1 = getData().titleLabelList.get(0).labelUrl;

            int width = getData().titleLabelList.get(0).labelWidth;
            int nativeHeight = getData().titleLabelList.get(0).labelHeight;
            if (!TextUtils.isEmpty(titleLabel1) && width > 0 && nativeHeight > 0) {
                width_height1 = (Math.round((1.0f * height / nativeHeight) * width)) + "_" + height;
            }

        }

        if (getData().titleLabelList.size() >= 2) {
            showOfferTitleLabel1 = View.VISIBLE;
            showOfferTitleLabel2 = View.VISIBLE;
            titleLabel1 = getData().titleLabelList.get(0).labelUrl;
            titleLabel2 = getData().titleLabelList.get(1).labelUrl;
            int width1 = getData().titleLabelList.get(0).labelWidth;
            int nativeHeight1 = getData().titleLabelList.get(0).labelHeight;
            int width2 = getData().titleLabelList.get(1).labelWidth;
            int nativeHeight2 = getData().titleLabelList.get(1).labelHeight;

            if (!TextUtils.isEmpty(titleLabel1) && width1 > 0 && nativeHeight1 > 0) {
                width_height1 = (Math.round((1.0f * height / nativeHeight1) * width1)) + "_" + height;
            }
            if (!TextUtils.isEmpty(titleLabel2) && width2 > 0 && nativeHeight2 > 0) {
                width_height2 = (Math.round((1.0f * height / nativeHeight2) * width2)) + "_" + height;
            }
        }

    }


    /*******
     * AuthLabel data
     **********/
    private void initAuthLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // All three slots are hidden first. A null or empty source list leaves them hidden; three
        // or more entries show all three slots.
        showAuthLabel1.set(View.GONE);
        showAuthLabel2.set(View.GONE);
        showAuthLabel3.set(View.GONE);
        if (getData().authLabelList == null) {
            Log.d(TAG, "authLabelList 为 null");
            return;
        }

        authLabelList.addAll(getData().authLabelList);
        if (authLabelList.size() >= 3) {
            showAuthLabel1.set(View.VISIBLE);
            showAuthLabel2.set(View.VISIBLE);
            showAuthLabel3.set(View.VISIBLE);
        } else if (authLabelList.size() == 2) {
            showAuthLabel1.set(View.VISIBLE);
            showAuthLabel2.set(View.VISIBLE);
            showAuthLabel3.set(View.GONE);
        } else if (authLabelList.size() == 1) {
            showAuthLabel1.set(View.VISIBLE);
            showAuthLabel2.set(View.GONE);
            showAuthLabel3.set(View.GONE);
        }
    }


    /*******
     * ReductionLabel data
     **********/
    private void initReductionLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Up to two reduction labels are shown. With exactly one, reductionLabel2 is cleared to
        // "". With none, both stay hidden and the label strings keep their earlier values.
        showReduction1.set(View.GONE);
        showReduction2.set(View.GONE);
        if (getData().reductionLabelList == null) {
            Log.d(TAG, "reductionLabelList 为 null");
            return;
        }

        reductionLabelList.addAll(getData().reductionLabelList);

        if (reductionLabelList.size() >= 2) {
            showReduction1.set(View.VISIBLE);
            reductionLabel1 = reductionLabelList.get(0);

            showReduction2.set(View.VISIBLE);
            reductionLabel2 = reductionLabelList.get(1);
        } else if (reductionLabelList.size() == 1) {
            showReduction1.set(View.VISIBLE);
            reductionLabel1 = reductionLabelList.get(0);

            showReduction2.set(View.GONE);
            reductionLabel2 = "";
        }
    }


    /**
     * Redraws the tags in non-edit mode, so each tag's type comes back from its selected flag.
     */
    public void resetTags() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        //处理Tag 标签
        initTags(false);
    }

    private void initTags(boolean isEdit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, isEdit});
            return;
        }
        // Only the first three tags get slots. The button reads "修改" when there are three or more
        // tags and "添加" otherwise; the size > 2 branch below sets that pair again with the same
        // outcome.
        if (getData().tags != null && getData().tags.size() > 0) {

            List<FavItem.ItemFilter> tags = getData().tags;
            if (tags.size() >= 3) {
                showAddTag.set(View.VISIBLE);
                addTagText.set("修改");
                tagDrawableLeft.set("https://img.cdn.example/tfs/tag-edit-24-24.png");
            } else {
                showAddTag.set(View.VISIBLE);
                addTagText.set("添加");
                tagDrawableLeft.set("https://img.cdn.example/tfs/tag-add-24-24.png");
            }


            FavItem.ItemFilter tag1 = tags.get(0);
            showTag1.set(View.VISIBLE);
            tagText1.set(tag1.filterName);
            /****
             *    //管理标签显示: tagType=3
             *  //只读标签显示
             *    1. 不可选标签显示：tagType=1
             *     2. 可选标签显示:  tagType = 2
             */

            if (isEdit) {
                tagType1.set(3);
            } else {
                if (tag1.selected) {
                    tagType1.set(2);
                } else {
                    tagType1.set(1);
                }
            }
            if (tags.size() > 1) {
                FavItem.ItemFilter tag2 = tags.get(1);
                showTag2.set(View.VISIBLE);
                tagText2.set(tag2.filterName);
                if (isEdit) {
                    tagType2.set(3);
                } else {
                    if (tag2.selected) {
                        tagType2.set(2);
                    } else {
                        tagType2.set(1);
                    }
                }
            } else {
                showTag2.set(View.GONE);
            }
            if (tags.size() > 2) {
                FavItem.ItemFilter tag3 = tags.get(2);
                showTag3.set(View.VISIBLE);
                tagText3.set(tag3.filterName);
                if (isEdit) {
                    tagType3.set(3);
                } else {
                    if (tag3.selected) {
                        tagType3.set(2);
                    } else {
                        tagType3.set(1);
                    }
                }
                addTagText.set("修改");
                tagDrawableLeft.set("https://img.cdn.example/tfs/tag-edit-24-24.png");
            } else {
                showTag3.set(View.GONE);
                addTagText.set("添加");
                tagDrawableLeft.set("https://img.cdn.example/tfs/tag-add-24-24.png");
            }

        } else {
            // A null or empty tag list hides all three slots but still shows the add button.
            showAddTag.set(View.VISIBLE);
            addTagText.set("添加");
            tagDrawableLeft.set("https://img.cdn.example/tfs/tag-add-24-24.png");
            showTag1.set(View.GONE);
            showTag2.set(View.GONE);
            showTag3.set(View.GONE);
        }
    }

    /**
     * Redraws the current tags in edit mode (type 3) without changing the data.
     */
    public void setTagsTypeDel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        initTags(true);
    }

    /**
     * Removes the entry from the FavItem's own tags list, then redraws in edit mode. The list must
     * be non-null, and the index must be in range or List.remove throws IndexOutOfBoundsException.
     */
    public void removeTag(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9",
                    new Object[]{this, index});
            return;
        }
        getData().tags.remove(index);
        initTags(true);
    }

    /**
     * Stores the caller's list object itself as the item's tags and redraws in non-edit mode.
     * Later changes to that list therefore change this item's tags.
     */
    public void editTags(List<FavItem.ItemFilter> editFilter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10",
                    new Object[]{this, editFilter});
            return;
        }
        getData().tags = editFilter;
        initTags(false);
    }

    /**
     * Returns a new list of tag names in order, or an empty list when the item has no tags.
     */
    public List<String> getTags() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (List<String>) surgeon.surgeon$dispatch("11",
                    new Object[]{this});
        }
        List<String> result = new ArrayList<>();
        if (getData().tags != null) {
            for (FavItem.ItemFilter tag : getData().tags) {
                result.add(tag.filterName);
            }
        }
        return result;
    }

    /**
     * Flips the selection checkbox and the three layout-disable flags together. tagLayoutDisable
     * also drives showEditLayoutCover through the link set up in buildObservableFields.
     */
    public void edit(boolean isEdit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12",
                    new Object[]{this, isEdit});
            return;
        }
        if (isEdit) {
            showSelect.set(View.VISIBLE);
            similarLayoutDisable.set(true);
            couponLayoutDisable.set(true);
            tagLayoutDisable.set(true);
        } else {
            showSelect.set(View.GONE);
            similarLayoutDisable.set(false);
            couponLayoutDisable.set(false);
            tagLayoutDisable.set(false);
        }
    }

    public void setIsSelected(boolean isSelect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13",
                    new Object[]{this, isSelect});
            return;
        }
        isSelected.set(isSelect);
    }

    /**
     * This also toggles the tag's selected flag and redraws in non-edit mode. It returns the value
     * from before the toggle: a tag that was selected returns true and is left unselected.
     */
    public boolean isTagSelected(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14",
                    new Object[]{this, index});
        }
        boolean isSelect = getData().tags.get(index).selected;
        getData().tags.get(index).selected = !isSelect;
        initTags(false);
        return isSelect;
    }

    /**
     * Builds a new FavSelFilter from the tag's name and key, with "0" as the third argument; the
     * index must be in range for the tags list.
     */
    public FavSelFilter getTag(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (FavSelFilter) surgeon.surgeon$dispatch("15",
                    new Object[]{this, index});
        }
        FavItem.ItemFilter filter = getData().tags.get(index);
        return new FavSelFilter(filter.filterName, filter.filterKey, "0");
    }

    /**
     * Bound under the key "itemLayout", this supplies the row's layout resource.
     */
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Integer) surgeon.surgeon$dispatch("16",
                    new Object[]{this});
        }
        return R.layout.fav2018_offer_item;
    }

}
