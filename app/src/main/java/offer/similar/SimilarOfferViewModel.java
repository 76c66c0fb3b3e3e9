/*
 * Page view model for a list of offers that are similar to, or the same style as, a source offer,
 * built on the paging base class. It supplies the item list field, an OfferPaging and one item
 * view model per JSON item. Each response goes to the base class first; then the counted title is
 * set and the source offer is read from attributeMap, with its sales text formatted. The source
 * offer JSON is shared state: refreshFavoriteView copies its "favorite" flag into the observable
 * fields, and toggleFavorite writes the flag back after a successful add or cancel request.
 */
package offer.similar;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.ui.util.PriceFormatter;
import app.ui.util.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.find.SimilarOfferPagingVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

import span.MarginSpan;
import viewmodel.ItemViewModel;

public final class SimilarOfferViewModel extends APagingVM {
    /**
     * Set only through refreshFavoriteView, together with favoriteText, from the source offer's
     * "favorite" flag.
     */
    public final OBField<Boolean> favorited = new OBField(false);
    public final OBField<String> favoriteText = new OBField();
    /**
     * Picks the title wording and the request model, and is passed to every item view model.
     */
    public final boolean similar;
    /**
     * Replaced on each handleData from attributeMap and null until then; refreshFavoriteView and
     * toggleFavorite both need it to be non-null.
     */
    public JSONObject sourceOffer;
    public final OBField<String> title = new OBField();
    public final OBListField items= new OBListField();
    @UIField
    public String titleLabel;
    @UIField
    public String salesVolume;

    public SimilarOfferViewModel(String offerId, boolean similar) {
        this.similar = similar;
        setModel(new SimilarOfferPagingVM(offerId, similar));
        // Title shown before any response arrives; handleData replaces it with the counted form.
        title.set(similar ? "相似货品" : "同款货品");
    }

    @Override
    public final OBListField getListField() {
        return items;
    }

    @Override
    public final ItemViewModel createItemVM(Object item) {
        return new OfferItemViewModel((JSONObject) item, similar);
    }

    @Override
    public final IPaging createPaging() {
        return new OfferPaging();
    }

    @Override
    public final void handleData(APagingVM.Mode mode, Object response) {
        JSONObject data = (JSONObject) response;
        // Base-class handling runs before the header fields below are derived from the same
        // response.
        super.handleData(mode, data);
        String titleFormat;
        if (similar) {
            titleFormat = "相似货品(%d)";
        } else {
            titleFormat = "同款货品(%d)";
        }
        // A missing "total" reads as 0 through getIntValue, which gives for example "相似货品(0)".
        title.set(String.format(titleFormat, new Object[]{Integer.valueOf(data.getIntValue("total"))}));
        JSONObject attributeMap = data.getJSONObject("attributeMap");
        JSONObject offer = attributeMap.getJSONObject("sourceOffer");
        this.sourceOffer = offer;
        if (offer != null) {
            this.sourceOffer.getString("imgUrl");
            TextUtils.isEmpty(this.sourceOffer.getString("imgLabel"));
            String offerTitle = this.sourceOffer.getString("title");
            this.titleLabel = this.sourceOffer.getString("titleLabel");
            // Label width and height come from the offer, and a zero or missing value falls back
            // to 60dp by 15dp.
            int targetHeight = DensityUtil2.dp(15.0f);
            int labelWidth = this.sourceOffer.getIntValue("titleLabelWidth");
            if (labelWidth == 0) {
                labelWidth = DensityUtil2.dp(60.0f);
            }
            int labelHeight = this.sourceOffer.getIntValue("titleLabelHeight");
            if (labelHeight == 0) {
                labelHeight = DensityUtil2.dp(15.0f);
            }
            if (!TextUtils.isEmpty(offerTitle)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(offerTitle);
                // Example: if targetHeight is 45 px and the label is 120 by 30, the margin is
                // 45/30*120 = 180 plus the 3dp gap; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                if (!TextUtils.isEmpty(this.titleLabel) && labelWidth > 0 && labelHeight > 0) {
                    // leave room for the title label, scaled to the target height, plus a small gap
                    spannableStringBuilder.setSpan(new MarginSpan(Math.round(((1.0f * ((float) targetHeight)) / ((float) labelHeight)) * ((float) labelWidth)) + DensityUtil2.dp(3.0f)), 0, offerTitle.length(), 33);
                }
            }
            PriceFormatter.formatPriceSpanned(this.sourceOffer.getString("price"));
            this.salesVolume = this.sourceOffer.getString("salesVolume");
            this.sourceOffer.getBooleanValue("expire");
            // The sales text is rewritten only when the offer is not expired and the volume is a
            // non-empty value other than "0"; otherwise salesVolume keeps the raw string.
            if (!(this.sourceOffer.getBooleanValue("expire") || TextUtils.isEmpty(this.salesVolume) || "0".equals(this.salesVolume))) {
                String unit = offer.getString("unit");
                try {
                    // Without a unit from the offer, the piece unit "件" is used.
                    if (TextUtils.isEmpty(unit)) {
                        unit = "件";
                    }
                    // A non-numeric volume makes parseLong throw, and the empty catch then leaves
                    // salesVolume as the raw string.
                    long count = Long.parseLong(this.salesVolume);
                    // Example: 12345 becomes "已售1.2万件" because 12345/10000 is formatted to one
                    // decimal, while 980 becomes "已售980件".
                    if (count >= 10000) {
                        String format = String.format("%.1f", new Object[]{Float.valueOf(count / 10000.0f)});
                        this.salesVolume = "已售" + format + "万" + unit;
                    } else {
                        this.salesVolume = "已售" + this.salesVolume + unit;
                    }
                } catch (Exception e) {
                }
            }
            if (!this.sourceOffer.getBooleanValue("expire") && this.sourceOffer.getBooleanValue("hasExtraBenefits")) {
                JSONArray benefits = this.sourceOffer.getJSONArray("favoriteBenefitModels");
                if (benefits != null && benefits.size() > 0) {
                    int size = benefits.size();
                    if (size > 2) {
                        size = 2;
                    }
                    for (int i = 0; i < size; i++) {
                        JSONObject benefit = benefits.getJSONObject(i);
                        String benefitIcon = benefit.getString("benefitIcon");
                        String benefitValue = benefit.getString("benefitValue");
                        if (benefitIcon.startsWith("member")) {
                            if (!"member-1".equals(benefitIcon) && !"member-2".equals(benefitIcon)) {
                                if (!"member-3".equals(benefitIcon)) {
                                    "member-4".equals(benefitIcon);
                                }
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(this.sourceOffer.getString("city"))) {
                this.sourceOffer.getString("city");
            }
            if (!(this.sourceOffer.getBooleanValue("expire") || !this.sourceOffer.getBooleanValue("priceCut"))) {
                this.sourceOffer.getString("priceCutValue");
            }
            if (this.similar) {
                this.sourceOffer.getBooleanValue("hasSimilar");
            } else {
                this.sourceOffer.getBooleanValue("hasSame");
            }
            // Runs only when a source offer was found, so the favorite fields keep their previous
            // values otherwise.
            refreshFavoriteView();
        }
    }

    public final void refreshFavoriteView() {
        // A missing "favorite" key reads as not favorited.
        if (this.sourceOffer.getBooleanValue("favorite")) {
            this.favorited.set(true);
            this.favoriteText.set("已收藏");
            return;
        }
        this.favorited.set(false);
        this.favoriteText.set("收藏");
    }

    public final void toggleFavorite() {
        // The current flag chooses the request: a favorited offer is cancelled through a
        // one-element id list, and any other offer is added by its id.
        if (this.sourceOffer.getBooleanValue("favorite")) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.sourceOffer.getString("id"));
            FavoriteModel.cancelFavorites(arrayList, new FavoriteModel.OnFollowCallback() {
                @Override
                public final void onFaild(String message) {
                    // On failure only the message is shown, and the local flag and view stay as
                    // they were.
                    ToastUtils.showToast(message);
                }

                @Override
                public final void onSuccess() {
                    // The local flag changes only after the cancel request reports success, and
                    // refreshing then brings favorited and favoriteText in line with it.
                    SimilarOfferViewModel.this.sourceOffer.put("favorite", Boolean.valueOf(false));
                    SimilarOfferViewModel.this.refreshFavoriteView();
                    ToastUtils.showToast("取消收藏成功");
                }
            });
            return;
        }
        FavoriteModel.addFavorite(this.sourceOffer.getString("id"), new FavoriteModel.OnFollowCallback() {
            @Override
            public final void onFaild(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public final void onSuccess() {
                // Same as the cancel path: the flag is set to true only after success, then the
                // view is refreshed from it.
                SimilarOfferViewModel.this.sourceOffer.put("favorite", Boolean.valueOf(true));
                SimilarOfferViewModel.this.refreshFavoriteView();
                ToastUtils.showToast("收藏成功");
            }
        });
    }
}
