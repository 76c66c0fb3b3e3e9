/*
 * Builds the display state for one favorited offer in the search list and lets the user add or
 * remove it from favorites. bind reads the item JSON, fills titleLabel and a formatted
 * salesVolume, and ends by calling updateFavoriteState, which maps the JSON favorite flag onto the
 * observable favoriteFlag and favoriteText. toggleFavorite calls FavoriteModel and, on success,
 * writes the new flag back into the same JSON before calling updateFavoriteState again.
 */
package favorite.search;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.ui.util.PriceFormatter;
import app.ui.util.ToastUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import span.MarginSpan;
import viewmodel.ItemViewModel;

import java.util.ArrayList;

public final class FavoriteItemVM extends ItemViewModel<JSONObject> {

	/**
	 * Hook checked at the top of each method and callback; while InstrumentAPI.support reports no
	 * handler for that key, the local code runs, otherwise the call is dispatched to the hook and
	 * the local body is skipped.
	 */
	private static transient ISurgeon $surgeonFlag;

	public final OBField<Boolean> favoriteFlag = new OBField<>(false);
	public final OBField<String> favoriteText = new OBField<>();

	public FavoriteItemVM(JSONObject data) {
		super(data);
	}

	@Override
	public void bind() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		getData().getString("imgUrl");
		TextUtils.isEmpty(getData().getString("imgLabel"));
		String title = getData().getString("title");
		this.titleLabel = getData().getString("titleLabel");
		int titleHeight = DensityUtil2.dp2px(15.0f);
		int labelWidth = getData().getIntValue("titleLabelWidth");
		ISurgeon surgeon2 = $surgeonFlag;
		// Hooks 4 and 5 receive the raw width or height and their return value replaces it;
		// without them a zero from the JSON falls back to 60dp wide and 15dp high.
		if (InstrumentAPI.support(surgeon2, "4")) {
			labelWidth = ((Integer) surgeon2.surgeon$dispatch("4", new Object[]{this, new Integer(labelWidth)})).intValue();
		} else if (labelWidth == 0) {
			labelWidth = DensityUtil2.dp2px(60.0f);
		}
		int labelHeight = getData().getIntValue("titleLabelHeight");
		ISurgeon surgeon3 = $surgeonFlag;
		if (InstrumentAPI.support(surgeon3, "5")) {
			labelHeight = ((Integer) surgeon3.surgeon$dispatch("5", new Object[]{this, new Integer(labelHeight)})).intValue();
		} else if (labelHeight == 0) {
			labelHeight = DensityUtil2.dp2px(15.0f);
		}
		if (!TextUtils.isEmpty(title)) {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
			// Both sizes must be positive so the ratio below stays finite and non-negative; with
			// an empty title no span is built at all.
			if (!TextUtils.isEmpty(this.titleLabel) && labelWidth > 0 && labelHeight > 0) {
				// label width scaled to the title's text height
				int round = Math.round((titleHeight / (labelHeight * 1.0f)) * labelWidth);
				// Example: a titleHeight of 30px and a 120x40px label give round(30/40*120)=90px,
				// so the margin span is 90px plus 3dp of gap over the whole title; with the
				// 60x15dp defaults the margin is 60dp plus 3dp.
				spannableStringBuilder.setSpan(new MarginSpan(round + DensityUtil2.dp2px(3.0f)), 0, title.length(), 33);
			}
		}
		PriceFormatter.formatPriceSpanned(getData().getString("price"));
		this.salesVolume = getData().getString("salesVolume");
		if (!getData().getBooleanValue("expire")) {
			// Expired items, and empty or "0" sales values, keep the raw string.
			if (!TextUtils.isEmpty(this.salesVolume) && !"0".equals(this.salesVolume)) {
				String unit = getData().getString("unit");
				if (TextUtils.isEmpty(unit)) {
					unit = "件";
				}

				// A non-numeric value makes parseLong throw; the catch leaves salesVolume as the
				// raw string from the JSON.
				try {
					long sold = Long.parseLong(this.salesVolume);
					// Example: 23456 becomes 已售2.3万件 with the default unit, while 950 becomes
					// 已售950件.
					if (sold >= 10000) {
						this.salesVolume = "已售" + String.format("%.1f", Float.valueOf(((float) sold) / 10000.0f)) + "万" + unit;
					} else {
						this.salesVolume = "已售" + this.salesVolume + unit;
					}
				} catch (Exception unused) {
				}
			}
			if (getData().getBoolean("hasExtraBenefits")) {
				JSONArray benefits = getData().getJSONArray("favoriteBenefitModels");
				if (benefits != null && benefits.size() > 0) {
					int size = benefits.size();
					// At most the first two benefit entries are read.
					int count = size <= 2 ? size : 2;
					for (int i = 0; i < count; i++) {
						JSONObject benefit = benefits.getJSONObject(i);
						String icon = benefit.getString("benefitIcon");
						benefit.getString("benefitValue");
						if (icon.startsWith("member") && !"member-1".equals(icon) && !"member-2".equals(icon)
								&& !"member-3".equals(icon)) {
							"member-4".equals(icon);
						}
					}
				}
			}
			if (!getData().getBooleanValue("nonPublic") && !getData().getBooleanValue("secret")) {
				getData().getBooleanValue("priceAuth");
				getData().getBooleanValue("pictureAuth");
			}
		} else if (!getData().getBooleanValue("secret")) {
			getData().getBooleanValue("pictureAuth");
		}
		if (!getData().getBooleanValue("nonPublic") && !getData().getBooleanValue("secret") && !getData().getBooleanValue("priceAuth") && !getData().getBooleanValue("pictureAuth")) {
			getData().getBooleanValue("hasSimilar");
		}
		updateFavoriteState();
	}

	@UIField
	public String salesVolume;

	@UIField
	public String titleLabel;

	public void updateFavoriteState() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		if (getData().getBoolean("favorite")) {
			this.favoriteFlag.set(true);
			this.favoriteText.set("已收藏");
		} else {
			this.favoriteFlag.set(false);
			this.favoriteText.set("收藏");
		}
	}

	public void toggleFavorite() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this});
		} else if (!getData().getBoolean("favorite")) {
			// The JSON favorite flag picks the call: false goes to cancelFavorite with the item
			// id, true goes to cancelFavorites with a one-element id list. Each success callback
			// writes the opposite flag back and shows a toast, and each failure callback shows the
			// message string it receives.
			FavoriteModel.cancelFavorite(getData().getString("id"), new FavoriteModel.OnFollowCallback() {

				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onSuccess() {
					ISurgeon surgeon2 = $surgeonFlag;
					if (InstrumentAPI.support(surgeon2, "1")) {
						surgeon2.surgeon$dispatch("1", new Object[]{this});
						return;
					}
					FavoriteItemVM.this.getData().put("favorite", (Object) true);
					FavoriteItemVM.this.updateFavoriteState();
					ToastUtils.showToast("收藏成功");
				}

				@Override
				public void onFaild(String str) {
					ISurgeon surgeon2 = $surgeonFlag;
					if (InstrumentAPI.support(surgeon2, "2")) {
						surgeon2.surgeon$dispatch("2", new Object[]{this, str});
					} else {
						ToastUtils.showToast(str);
					}
				}
			});
			// Logged on every call of this branch, whatever the request's outcome.
			UTLog.pageButtonClick("Fav_SearchResult_Collection");
		} else {
			ArrayList ids = new ArrayList();
			ids.add(getData().getString("id"));
			FavoriteModel.cancelFavorites(ids, new FavoriteModel.OnFollowCallback() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onSuccess() {
					ISurgeon surgeon2 = $surgeonFlag;
					if (InstrumentAPI.support(surgeon2, "1")) {
						surgeon2.surgeon$dispatch("1", new Object[]{this});
					} else {
						FavoriteItemVM.this.getData().put("favorite", (Object) false);
						FavoriteItemVM.this.updateFavoriteState();
						ToastUtils.showToast("取消收藏成功");
					}
				}

				@Override
				public void onFaild(String str) {
					ISurgeon surgeon2 = $surgeonFlag;
					if (InstrumentAPI.support(surgeon2, "2")) {
						surgeon2.surgeon$dispatch("2", new Object[]{this, str});
					} else {
						ToastUtils.showToast(str);
					}
				}
			});
			UTLog.pageButtonClick("Fav_SearchResult_CancelCollection");
		}
	}
}
