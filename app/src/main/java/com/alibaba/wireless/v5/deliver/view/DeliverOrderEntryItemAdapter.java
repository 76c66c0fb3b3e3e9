/*
 * Builds one row per order entry item, showing a checkbox, a spec description and a quantity.
 * Checkbox changes are forwarded to a listener registered through setOnSelectStateChangedListener.
 * Checkboxes are visible and wired up only when the product type is 1; for any other type they are
 * invisible and no click or check listeners are attached. Each row's initial checked state comes
 * from the hosting DeliverOrderEntriesActivity, but only when select-all mode was not set at
 * construction.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.deliver.activity.DeliverOrderEntriesActivity;
import com.alibaba.wireless.v5.deliver.listener.OnSelectStateChangedListener;
import com.alibaba.wireless.v5.deliver.mtop.model.OrderEntryItemModel;
import com.alibaba.wireless.v5.deliver.mtop.model.OrderEntrySpecItem;
import com.pnf.dex2jar4;

public class DeliverOrderEntryItemAdapter extends BaseListAdapter<OrderEntryItemModel>{

	
	private int mProductType = 1;
	private boolean mSelectAllMode;
	
	public DeliverOrderEntryItemAdapter(Context context, int productType ,boolean selectAllMode) {
		super(context);
		mProductType = productType;
		mSelectAllMode = selectAllMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		View view = mInflater.inflate(R.layout.v5_deliver_order_entry_item_spec, null);
		final OrderEntryItemModel itemModel = getItem(position);
		/**复选框*/
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_deliver_order_entry_item_spec);
		checkBox.setVisibility(mProductType == 1 ? View.VISIBLE : View.INVISIBLE);
		
		if(mProductType == 1){
			// Clicking anywhere on the row toggles the checkbox through performClick, which in
			// turn fires the checked-change listener attached below.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkBox.performClick();
				}
			});
			
			// The listener is attached before the initial setChecked call, so restoring a
			// previously chosen item also reports it as selected to mOnSelectStateChangedListener.
			checkBox.setOnCheckedChangeListener(new OrderEntryItemSpecCheckedChangeListener(itemModel));
			
			//已选中
			if(!mSelectAllMode && ((DeliverOrderEntriesActivity)mContext).isOrderEntryItemChoosed(itemModel.getId() + "")){
				// Reached only outside select-all mode, and only when the hosting activity reports
				// this item's id, converted to a string, as chosen. mContext must be a
				// DeliverOrderEntriesActivity for the cast to succeed.
				checkBox.setChecked(true);
			}
		}
		/**商品规格描述*/
		TextView tv = (TextView) view.findViewById(R.id.tv_deliver_order_entry_item_spec_desc);
		StringBuilder stringBuilder = new StringBuilder();
		if(itemModel.getSpecItems() != null && itemModel.getSpecItems().size() > 0){
			for(OrderEntrySpecItem item : itemModel.getSpecItems())
			{
				if(stringBuilder.length() > 0){
					stringBuilder.append("  ");
				}
				// Each pair is written as name, full-width colon, value, and pairs are separated
				// by two spaces. For example, two specs give "Color：Red  Size：L"; with no specs
				// the text is empty.
				stringBuilder.append(item.getSpecName() + "：" + item.getSpecValue());
			}
		}
		tv.setText(stringBuilder.toString());
		/**数量描述*/
		TextView tv1 = (TextView) view.findViewById(R.id.tv_deliver_order_entry_item_spec_quantity);
		double quantity = itemModel.getQuantity();
		// Whole quantities are shown without a decimal part: 3.0 prints as "共3" plus the unit,
		// while 2.5 keeps its decimal form as "共2.5" plus the unit.
		if(quantity % 1d == 0){
			tv1.setText("共" +  ((Double)quantity).intValue() + itemModel.getUnit());
		}
		else{
			tv1.setText("共" + itemModel.getQuantity() + itemModel.getUnit());
		}
		
		return view;
	}

	private OnSelectStateChangedListener mOnSelectStateChangedListener;
	
	public void setOnSelectStateChangedListener(OnSelectStateChangedListener listener){
		mOnSelectStateChangedListener = listener;
	}
	   
	/**
	 * Captures the item for one row, so a check change reports that item and its new state.
	 * Nothing is reported while no listener has been set.
	 */
	private class OrderEntryItemSpecCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		private OrderEntryItemModel model;
		
		public OrderEntryItemSpecCheckedChangeListener(OrderEntryItemModel model) {
			this.model = model;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			dex2jar4.b(dex2jar4.a() ? 1 : 0);
			if(mOnSelectStateChangedListener != null){
				mOnSelectStateChangedListener.onSelectStateChangedListener(model, isChecked);
			}
		}
		
	}
}
