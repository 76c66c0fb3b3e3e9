/*
 * Holds a divider row whose clear control, when tapped, logs a click and posts a
 * PClearNonEffectiveEvent carrying this row's tab.
 */
package com.alibaba.wireless.v5.purchase.holder;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import de.greenrobot.event.EventBus;

public class PurchaseDividerViewHolder extends AliRecyclerAdapter.AliViewHolder {
	
	/**
	 * Read at click time, so setTabSource must run before the user taps; until then it is 0.
	 */
	private int tabSource;

	public PurchaseDividerViewHolder(View itemView) {
		super(itemView);
	}
	
	public void setTabSource(int tabSource){
		this.tabSource = tabSource;
	}
	
	@Override
	public void initViews(View itemView) {
		itemView.findViewById(R.id.purchase_devider_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UTLog.pageButtonClick(tabSource == 0 ? "n-cartClearInvalidGoods" : "n-cartClearInvalidGoods-tao");
				EventBus.getDefault().post(new PClearNonEffectiveEvent(tabSource));
			}
		});
	}

}
