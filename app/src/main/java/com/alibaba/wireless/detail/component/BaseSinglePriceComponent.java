/*
 * Abstract single-price block. A subclass supplies the layout, and the base class looks up the
 * minimum-order, current-price and original-price views inside it. refreshUI fills them from the
 * first entry of each price list and strikes through the original price.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.PriceUtil;

public abstract class BaseSinglePriceComponent extends BaseComponet<OfferPriceData>{
	private TextView mQiPiLiangText;
	private TextView mCurrentText;
	private TextView mOriginalText;
	public BaseSinglePriceComponent(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View mainview = getLayout();
		mQiPiLiangText= (TextView) mainview.findViewById(R.id.qipiliang);
		mCurrentText = (TextView) mainview.findViewById(R.id.current_range);
		mOriginalText = (TextView) mainview.findViewById(R.id.original_range);
		return mainview;
	}

	/**
	 * Called once from createView; the returned view must contain views with the ids qipiliang,
	 * current_range and original_range.
	 */
	protected abstract View getLayout();

	@Override
	public void refreshUI() {
		super.refreshUI();
		OfferPriceModel pricemodel = mData.getOfferPriceModel();
		// Only the first tier of each price list is shown, so both the current and the original
		// price lists must be non-empty.
		int startamount = pricemodel.getCurrentPrices().get(0).getStartAmount();
		String beginUnit = mData.getOfferPriceModel().getBegainUnit();
		// A fixed default suffix is used when the model gives no begin unit.
		if(TextUtils.isEmpty(beginUnit)){
			beginUnit = "起批";
		}
		// Joined without separators; for example, start amount 10, unit "pcs" and suffix "min"
		// give "10pcsmin".
		mQiPiLiangText.setText(startamount+mData.getUnit()+ beginUnit);
		PriceUtil.setPrice(pricemodel.getCurrentPrices().get(0),mCurrentText);
		PriceUtil.setPrice(pricemodel.getOriginalPrices().get(0),mOriginalText);
		// The strike-through flag is ORed in, so the paint's existing flags such as anti-aliasing
		// are kept.
		mOriginalText.getPaint().setFlags(mOriginalText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
