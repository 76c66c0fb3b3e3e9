/*
 * Row container that listens for the "action_select_all" broadcast and sets its child checkbox to
 * the broadcast's "select_all" extra. The receiver is registered in the constructor, unregistered
 * when the view is detached from its window, and registered again on reattach. mRegistered guards
 * against registering twice or unregistering while not registered.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.pnf.dex2jar4;

public class DeliverOrderEntryItemLayout extends LinearLayout {

	private Context context;
	private BroadcastReceiver mReceiver;
	private boolean mRegistered;
	   
	public DeliverOrderEntryItemLayout(Context context) {
		this(context, null);
	}
	
	public DeliverOrderEntryItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dex2jar4.b(dex2jar4.a() ? 1 : 0);
				if (intent.getAction().equals("action_select_all")) {//全选状态改变
					DeliverOrderEntryItemLayout.this.onSelectAllStateChanged(intent);
				}
			}
		};
		context.registerReceiver(mReceiver, new IntentFilter("action_select_all"));
		mRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Needed because onDetachedFromWindow unregisters the receiver; without this, a reattached
		// row would stop receiving select-all broadcasts.
		if (!mRegistered) {
			context.registerReceiver(mReceiver, new IntentFilter("action_select_all"));
			mRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.onDetachedFromWindow();
		if (mRegistered) {
			context.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}
	
	/**
	 * 全选状态改变
	 * @param intent
	 */
	private void onSelectAllStateChanged(Intent intent){
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		// A missing extra counts as select-all, so the checkbox ends up checked. The layout must
		// contain a checkbox with id cb_deliver_order_entry_item_spec, the same id the item
		// adapter binds.
		boolean isSelectAll = intent.getBooleanExtra("select_all", true);
		CheckBox checkBox = (CheckBox)findViewById(R.id.cb_deliver_order_entry_item_spec);
		checkBox.setChecked(isSelectAll);
	}
}
