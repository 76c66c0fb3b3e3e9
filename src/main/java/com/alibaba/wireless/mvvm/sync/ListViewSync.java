/*
 * Links an AbsListView to a list in the model. On view creation it sets up an MListAdapter from
 * the itemData list, the item layout and the model's item creator; later syncs give that adapter
 * the current list, and syncing back to the model does nothing.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.alibaba.wireless.mvvm.ISubListItemViewModelCreator;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.sync.adapter.MListAdapter;

import java.util.Collections;
import java.util.List;

public class ListViewSync extends AbsListAttributesSync implements IAttributesSync{
	@Override
	public void onCreateView(AttributeEvent ate, IViewModel model) {
		View view = ate.getView();

		int itemLayout = AttributeUtil.getLayoutId("itemLayout", ate, model);
		// With no item layout id (0), no adapter is set up.
		if(itemLayout != 0){
			Object listData = AttributeUtil.getAttrValue("itemData", ate, model);
			if(listData == null){
				listData = Collections.EMPTY_LIST;
			}

			AbsListView listView = (AbsListView)view;

			ListAdapter adapter = listView.getAdapter();
			// An adapter already on the view is kept, so a second creation does not replace it.
			if(adapter == null){
				// The creator is looked up by the itemData value path, so the model must return an
				// ISubListItemViewModelCreator for that path.
				ISubListItemViewModelCreator smodel = (ISubListItemViewModelCreator)model.getSubViewModelCreator(ate.getValueXPath("itemData"));
				MListAdapter listAdapter = new MListAdapter(view.getContext(), (List)listData, smodel);
				listAdapter.bindItemLayout(itemLayout);

				listView.setAdapter(listAdapter);
			}
		}
	}

	@Override
	public void syncToView(AttributeEvent ate, IViewModel model, String modelXPath) {
		View v = ate.getView();
		AbsListView listView = (AbsListView)v;

		ListAdapter adapter = listView.getAdapter();

		MListAdapter listAdapter = (MListAdapter)adapter;

		Object listData = AttributeUtil.getAttrValue("itemData", ate, model);
		// A missing list becomes empty, so the view shows zero rows.
		if(listData == null){
			listData = Collections.emptyList();
		}

		listAdapter.updateData((List)(listData));
	}

	@Override
	public void syncToModel(AttributeEvent ate, IViewModel model) {

	}
}
