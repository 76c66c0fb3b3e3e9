/*
 * List adapter for the developer screen in which each row shows a PluginVO's key as its title, a
 * toggle button, and a collapsible pane holding the whole entry as pretty-printed JSON. For wing
 * entries, the title gets the version of the matching WingContainer product, which is looked up by
 * name first and by home URL second. setList sorts every list by key before handing it to the base
 * adapter, so rows appear in key order.
 */
package com.alibaba.wireless.v5.developer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.plugin.PluginVO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Eggs4PluginListAdapter extends BaseListAdapter<PluginVO> {

	public Eggs4PluginListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A recycled view is reused only if it carries a ViewHolder tag. Otherwise a fresh row is
		// inflated and its holder is attached as the tag.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = mInflater.inflate(R.layout.v5_eggs_plugin_adapter, null);
			holder = new ViewHolder();

			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.openbtn = (TextView) convertView.findViewById(R.id.open);
			holder.openbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The open flag lives on the holder, not on the item, so a recycled row keeps
					// its expanded or collapsed state when it is bound to another entry.
					holder.bOpen = !holder.bOpen;
					holder.openbtn.setText(holder.bOpen ? "<<" : ">>");
					holder.content.setVisibility(holder.bOpen ? View.VISIBLE : View.GONE);
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PluginVO plugin = getItem(position);
		String title = plugin.getKey();
		if ("wing".equals(plugin.getType())) {
			Product product = WingContainer.getProductManager().getProductByName(plugin.getKey());
			if (product == null) {
				try {
					// Fallback lookup by home URL. Any exception it throws is swallowed, and the
					// title then stays without a version.
					product = WingContainer.getProductManager().getProductByUrlString(plugin.getHomeUrl());
				} catch (Exception e) {
					// ignore the exception
				}
			}
			if (product != null) {
				// For example, key foo with product version 1.2 becomes foo( 1.2 ).
				title += "( " + product.version + " )";
			}
		}
		holder.title.setText(title);
		holder.openbtn.setText(holder.bOpen ? "<<" : ">>");
		holder.content.setText(JSON.toJSONString(plugin, true));

		return convertView;
	}

	@Override
	public void setList(List<PluginVO> list) {
		// Sorts the caller's list in place by key, so every entry needs a non-null key.
		Collections.sort(list, new Comparator<PluginVO>() {
			@Override
			public int compare(PluginVO lhs, PluginVO rhs) {
				return lhs.getKey().compareTo(rhs.getKey());
			}
		});
		super.setList(list);
	}
	
	private static class ViewHolder {
		public TextView openbtn;
		public TextView content;
		public TextView title;
		public boolean bOpen = false;
	}

}
