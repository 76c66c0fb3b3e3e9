/*
 * Turns one JSON record into display values for a list row. bindData reads the record through
 * getData and derives several outputs: the title label, a forward-count text, a price-change icon
 * and a text about the user's own forward count. The plain @UIField strings are assigned directly,
 * while priceIcon and forwardText are observables set through set(). Records flagged "expire" skip
 * the forward-count and price-icon steps.
 */
package forward2;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DensityUtil2;

import app.ui.util.PriceFormatter;
import com.alibaba.wireless.offersupply.util.FormatUtil;
import app.bratarel.IndentSpan;
import viewmodel.ItemViewModel;

public final class ForwardItemVM extends ItemViewModel<JSONObject> {
	public final OBField<String> forwardText;

	@UIField
	public String titleLabel;
	@UIField
	public String totalForward;

	/**
	 * Starts as the low-store drawable. It changes only when a non-expired record has priceCut or
	 * priceRise set and a non-empty priceCutValue.
	 */
	public final OBField<Integer> priceIcon = new OBField<>(R.drawable.forward_item_low_store);

	public ForwardItemVM(JSONObject jsonObject) {
		super(jsonObject);
		// Observables that are created but not kept
		new OBField<>(View.GONE);
		new OBField<>(View.GONE);
		new OBField<>(Boolean.FALSE);
		forwardText = new OBField<>();
	}

	@Override
	public final void bindData() {
		JSONObject data = getData();

		String imgUrl = data.getString("imgUrl");
		String imgLabel = data.getString("imgLabel");
		TextUtils.isEmpty(imgUrl);
		TextUtils.isEmpty(imgLabel);
		String title = data.getString("title");
		titleLabel = data.getString("titleLabel");
		int textSize = DensityUtil2.dpToPx(15.0F);
		// fastjson's getIntValue yields 0 for a missing key, so an absent width and an explicit 0
		// both fall back to 60dp.
		int titleLabelWidth = data.getIntValue("titleLabelWidth");
		if (titleLabelWidth == 0) {
			titleLabelWidth = DensityUtil2.dpToPx(60.0F);
		}
		int titleLabelHeight = data.getIntValue("titleLabelHeight");
		if (titleLabelHeight == 0) {
			titleLabelHeight = DensityUtil2.dpToPx(15.0F);
		}

		if (!TextUtils.isEmpty(title)) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(title);
			if (!TextUtils.isEmpty(titleLabel)) {
				if (titleLabelWidth > 0 && titleLabelHeight > 0) {
					// Scales the label width by the ratio of text size to label height, keeping
					// the label's aspect ratio at text height. For example, with textSize 45px, a
					// label of height 30 and width 180 gives 45/30*180 = 270px. A 3dp gap is then
					// added.
					int indentWidth = Math.round(((float) textSize / (float) titleLabelHeight) * ((float) titleLabelWidth));
					ssb.setSpan(new IndentSpan(indentWidth + DensityUtil2.dpToPx(3.0F)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		final boolean expire = data.getBooleanValue("expire");
		String price = data.getString("price");
		CharSequence priceSpan = PriceFormatter.formatPriceSpanned(price);

		totalForward = data.getString("totalForward");

		if (getData().getBooleanValue("expire")) {
			// 过期
			if (!getData().getBooleanValue("secret")) {
				if (getData().getBooleanValue("pictureAuth")) {
				}
			}

		} else {

			// 转发量
			if (!TextUtils.isEmpty(totalForward) && !"0".equals(totalForward)) {
				// An empty count or "0" is left untouched. A non-numeric count throws here, and
				// the exception is swallowed, leaving the raw string.
				try {
					long forward = Long.parseLong(totalForward);
					if (forward >= 10000) {
						// Counts of 10000 or more are shown in units of ten thousand with one
						// decimal. For example, 12345 becomes "1.2" before the fixed wording is
						// added.
						totalForward = "有" + String.format("%.1f", (float) forward / (float) 10000) + "万人转发";
					} else {
						totalForward = "有" + totalForward + "人转发";
					}
				} catch (Exception ignore) {
				}
			}
			boolean freePostage = getData().getBooleanValue("freePostage");
			if (!TextUtils.isEmpty(getData().getString("lowStoreWarning"))) {
				String lowStoreWarning = getData().getString("lowStoreWarning");
			}
			boolean priceCut = getData().getBooleanValue("priceCut");
			boolean priceRise = getData().getBooleanValue("priceRise");
			if (priceCut || priceRise) {
				String priceCutValue = getData().getString("priceCutValue");
				if (!TextUtils.isEmpty(priceCutValue)) {
					priceCutValue = getData().getString("priceCutValue");
					// When both priceCut and priceRise are set, the down icon wins.
					if (priceCut) {
						priceIcon.set(R.drawable.forward_item_price_down);
					} else {
						priceIcon.set(R.drawable.forward_item_price_up);
					}
				}
			}
			if (getData().getBooleanValue("nonPublic") || getData().getBooleanValue("secret")) {

			} else {
				if (getData().getBooleanValue("priceAuth")) {
				} else {
				}
				if (getData().getBooleanValue("pictureAuth")) {
				} else {
				}
			}

		}

		String actionTime = FormatUtil.format(getData().getString("actionTime"));
		String company = getData().getString("sellerCompanyName");
		if (TextUtils.isEmpty(company)) {
		}

		String myForward = data.getString("myForward");

		try {
			// A null or non-numeric myForward throws, so forwardText keeps its previous value.
			long forward = Long.parseLong(myForward);
			if (forward >= 10000) {
				// Same ten-thousand scaling as the total count. For example, 25000 becomes "2.5万".
				myForward = String.format("%.1f万", (float) forward / (float) 10000);
				myForward = String.format("您已转发%s次", myForward);
			} else {
				myForward = String.format("您已转发%d次", forward);
			}
			forwardText.set(myForward);
		} catch (Exception ignore) {
		}

		if (getData().getBooleanValue("expire")) {

		} else {
		}
	}
}
