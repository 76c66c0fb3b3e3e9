/*
 * Presents one recommended item in the favorites list and lets the user add or remove it as a
 * favorite. refreshDisplay reads the item held by the base class, builds salesText, copies
 * titleLabel and ends with updateFavoriteState. toggleFavorite sends an add or cancel request
 * through FavoriteModel, and on success the callback flips the item's flag and calls
 * updateFavoriteState again, so the bound button fields follow the item. Each method first asks
 * InstrumentAPI whether $surgeonFlag handles its key and, if so, forwards the call and skips its
 * own body.
 */
package app.favorite.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecommendItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

import favorite2.Cell;
import span.MarginSpan;
import app.ui.util.PriceFormatter;
import app.ui.util.ToastUtils;

public final class RecommendItemViewModel extends BaseItemViewModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Bound button state: favoriteFlag starts false and is rewritten together with favoriteText by
     * updateFavoriteState.
     */
    public final OBField<Boolean> favoriteFlag = new OBField(Boolean.valueOf(false));
    public final OBField<String> favoriteText = new OBField();
    /**
     * Holds the raw salesVolume first, then the formatted sales line when that value parses as a
     * number.
     */
    @UIField
    public String salesText;
    @UIField
    public String titleLabel;

    /**
     * Result of FavoriteModel.addFavorite: success marks the item as favorite before
     * updateFavoriteState reads that flag, then shows a toast; failure only shows the message
     * passed in.
     */
    class AddFavoriteCallback implements FavoriteModel.OnFollowCallback {
        private static transient ISurgeon $surgeonFlag;

        AddFavoriteCallback() {
        }

        @Override
        public final void onSuccess() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            RecommendItemViewModel.this.getItem().favorite = true;
            RecommendItemViewModel.this.updateFavoriteState();
            ToastUtils.showToast("收藏成功");
        }

        @Override
        public final void onFaild(String str) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
            } else {
                ToastUtils.showToast(str);
            }
        }
    }

    /**
     * Mirror of AddFavoriteCallback for cancelFavorites: success clears the item's flag and
     * refreshes the button, failure leaves the flag unchanged.
     */
    class CancelFavoriteCallback implements FavoriteModel.OnFollowCallback {
        private static transient ISurgeon $surgeonFlag;

        CancelFavoriteCallback() {
        }

        @Override
        public final void onSuccess() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            RecommendItemViewModel.this.getItem().favorite = false;
            RecommendItemViewModel.this.updateFavoriteState();
            ToastUtils.showToast("取消收藏成功");
        }

        @Override
        public final void onFaild(String str) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
            } else {
                ToastUtils.showToast(str);
            }
        }
    }

    public RecommendItemViewModel(Cell cell) {
        super(cell);
    }

    /**
     * Narrows the base item to FavRecommendItem; a cell holding another item type ends in a
     * ClassCastException here.
     */
    @Override
    public final FavRecommendItem getItem() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (FavRecommendItem) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return (FavRecommendItem) super.getItem();
    }

    @Override
    public final void refreshDisplay() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        String imgUrl = getItem().imgUrl;
        String imgLabel = getItem().imgLabel;
        boolean isEmpty = TextUtils.isEmpty(imgLabel);
        String title = getItem().title;
        this.titleLabel = getItem().titleLabel;
        int labelHeightPx = DensityUtil2.dip2px(15.0f);
        int titleLabelWidth = getItem().getTitleLabelWidth();
        int titleLabelHeight = getItem().getTitleLabelHeight();
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            if (!TextUtils.isEmpty(this.titleLabel) && titleLabelWidth > 0 && titleLabelHeight > 0) {
                // Indent the title by the label's width scaled to the label height, plus a small gap
                titleLabelWidth = Math.round((((float) labelHeightPx) / (((float) titleLabelHeight) * 1.0f)) * ((float) titleLabelWidth));
                // If dip2px(15) gives 45 and the label is 120 wide and 40 high, the width becomes
                // round(45 / 40 * 120) = 135, and the margin adds dip2px(3). Flag 33 is
                // Spanned.SPAN_INCLUSIVE_INCLUSIVE over the whole title.
                spannableStringBuilder.setSpan(new MarginSpan(DensityUtil2.dip2px(3.0f) + titleLabelWidth), 0, title.length(), 33);
            }
        }
        PriceFormatter.formatPriceSpanned(getItem().price);
        this.salesText = getItem().salesVolume;
        // An empty or "0" volume is left as it is, with no prefix or unit.
        if (!(TextUtils.isEmpty(this.salesText) || "0".equals(this.salesText))) {
            String unit = ((FavItem) getItem()).unit;
            if (TextUtils.isEmpty(unit)) {
                unit = "件";
            }
            try {
                // A value that is not a plain long throws and is caught below, leaving the raw
                // volume in salesText.
                long soldCount = Long.parseLong(this.salesText);
                StringBuilder salesBuilder;
                // From 10000 up the count is shown in ten-thousands with one decimal: 12345 gives
                // "已售1.2万" plus the unit, with the decimal mark of the default locale.
                if (soldCount >= 10000) {
                    salesBuilder = new StringBuilder("已售");
                    salesBuilder.append(String.format("%.1f", new Object[]{Float.valueOf(((float) soldCount) / 10000.0f)}));
                    salesBuilder.append("万");
                    salesBuilder.append(unit);
                    this.salesText = salesBuilder.toString();
                } else {
                    // Below 10000 the raw digits stay, so 850 becomes "已售850" plus the unit, "件"
                    // when the item has none.
                    salesBuilder = new StringBuilder("已售");
                    salesBuilder.append(this.salesText);
                    salesBuilder.append(unit);
                    this.salesText = salesBuilder.toString();
                }
            } catch (Exception e) {
            }
        }
        if (!getItem().hasExtraBenefits || getItem().favoriteBenefitModels == null) {
            if (!TextUtils.isEmpty(getItem().city)) {
                String city = getItem().city;
            }
        } else {
            JSONArray benefitModels = getItem().favoriteBenefitModels;
            // titleLabelWidth is reused as the loop bound, so at most the first two benefit
            // entries are read.
            titleLabelWidth = benefitModels.size();
            if (titleLabelWidth > 2) {
                titleLabelWidth = 2;
            }
            for (int i = 0; i < titleLabelWidth; i++) {
                JSONObject benefit = benefitModels.getJSONObject(i);
                String benefitIcon = benefit.getString("benefitIcon");
                benefit.getString("benefitValue");
                if (benefitIcon.startsWith("member") && !"member-1".equals(benefitIcon) && !"member-2".equals(benefitIcon)
                        && !"member-3".equals(benefitIcon)) {
                    "member-4".equals(benefitIcon);
                }
            }
        }
        boolean hasSimilar = getItem().hasSimilar;
        updateFavoriteState();
    }

    public final void updateFavoriteState() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (!getItem().favorite) {
            this.favoriteFlag.set(Boolean.valueOf(false));
            this.favoriteText.set("收藏");
        } else {
            this.favoriteFlag.set(Boolean.valueOf(true));
            this.favoriteText.set("已收藏");
        }
    }

    /**
     * Requests the opposite of the current state, cancelling through a one-element id list. The
     * local flag is not changed here; only a successful callback changes it, so a failed request
     * leaves the button as it was.
     */
    public final void toggleFavorite() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else if (getItem().favorite) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(getItem().id);
            FavoriteModel.cancelFavorites(arrayList, new CancelFavoriteCallback());
        } else {
            FavoriteModel.addFavorite(getItem().id, new AddFavoriteCallback());
        }
    }
}
