/*
 * Binds PluginVO items to rows of myali_plugin_item_layout, reusing rows through a ViewHolder kept
 * as the view tag. getView inflates or reuses a row, records its holder under the plugin key, and
 * calls resetItemView. resetItemView fills the title, color, icon, subtitle and unread tip, then
 * sets group spacing from the header and footer position arrays. Taps and long presses on a row's
 * content go to the PluginClickListener. A caller can pass the holder from getViewHolder to
 * resetItemView to redraw one plugin's row in place.
 */
package com.alibaba.wireless.v5.myali.homepage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.plugin.PluginVO;

import java.util.Hashtable;
import java.util.Map;

public class MyAliPluginItemAdapter extends BaseListAdapter<PluginVO> {

	private static final String TAG = "MyAliPluginItemAdapter";

	public static class ViewHolder {
		public View content;
		public ImageView iconImage;
		public View divider;
		public View padding;
		public TextView titleText;
		public TextView subTitleText;
		public View tipView;
		public PluginVO plugin;
		public ColorStateList defaultTitleColors;
	}

	/**
	 * Positions of the first and last row of each group; padding and divider are adjusted only
	 * when both arrays are set.
	 */
	private SparseBooleanArray groupHeaderPosition;
	private SparseBooleanArray groupFooterPosition;
	private PluginClickListener pluginClickListener;

	/**
	 * Applied only when a row is inflated, so a color set later reaches new rows only.
	 */
	private int itemBackgroundColor = Color.WHITE;

	/**
	 * Maps a plugin key to the holder last bound to it. Holders are reused, so an entry may point
	 * at a holder now showing another plugin; compare its plugin field before use. Hashtable
	 * rejects null keys, so a plugin with a null key throws in getView.
	 */
	private Map<String, ViewHolder> pluginKey2View = new Hashtable<String, ViewHolder>();

	public MyAliPluginItemAdapter(Context context) {
		super(context);
	}

	public void setGroupPosition(SparseBooleanArray headerArray,
			SparseBooleanArray footerArray) {
		this.groupHeaderPosition = headerArray;
		this.groupFooterPosition = footerArray;
	}

	public void setPluginClickListener(PluginClickListener pluginClickListener) {
		this.pluginClickListener = pluginClickListener;
	}

	/**
	 * Linear scan that returns the first item whose key equals key, or null when there is no list
	 * or no match; key must not be null.
	 */
	public PluginVO getPlugin(String key) {
		if(group != null) {
			for(PluginVO plugin : group) {
				if(key.equals(plugin.getKey())) {
					return plugin;
				}
			}
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view is reused only if its tag is a ViewHolder; any other view is replaced by a fresh
		// inflation.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			convertView = mInflater.inflate(
					R.layout.myali_plugin_item_layout, null);
			convertView.setBackgroundColor(itemBackgroundColor);

			viewHolder = new ViewHolder();
			viewHolder.content = convertView.findViewById(R.id.plugin_content);
			viewHolder.iconImage = (ImageView) convertView
					.findViewById(R.id.plugin_icon);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			viewHolder.padding = convertView.findViewById(R.id.padding);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.plugin_title);
			// Captured before any plugin color is applied, so after reuse a row whose plugin has
			// title color 0 can return to the layout's color.
			viewHolder.defaultTitleColors = viewHolder.titleText.getTextColors();
			viewHolder.subTitleText = (TextView) convertView
					.findViewById(R.id.plugin_subtitle);
			viewHolder.tipView = convertView.findViewById(R.id.plugin_point_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PluginVO plugin = getItem(position);
		// resetItemView reads the plugin from the holder, so it is stored before binding.
		viewHolder.plugin = plugin;
		pluginKey2View.put(plugin.getKey(), viewHolder);

		resetItemView(viewHolder, position);
		return convertView;
	}
	
	public ViewHolder getViewHolder(PluginVO plugin) {
		return pluginKey2View.get(plugin.getKey());
	}

	public void resetItemView(ViewHolder viewHolder, int position) {
		if (viewHolder != null) {
			resetItemView(viewHolder);
			// If either array is null, padding and divider keep the visibility the reused row
			// already had. Example: headers at 0 and 3 and a footer at 2 give padding above row 3
			// only, because row 0 never gets padding, and no divider under row 2.
			if (groupHeaderPosition != null && groupFooterPosition != null) {
				if (groupHeaderPosition.get(position) && position != 0) {
					viewHolder.padding.setVisibility(View.VISIBLE);
				} else {
					viewHolder.padding.setVisibility(View.GONE);
				}
				if (groupFooterPosition.get(position)) {
					viewHolder.divider.setVisibility(View.GONE);
				} else {
					viewHolder.divider.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Needs viewHolder.plugin to be set, as getView does before calling it.
	 */
	public void resetItemView(final ViewHolder viewHolder) {
		if (viewHolder != null) {
			viewHolder.titleText.setText(viewHolder.plugin.getName());
			// A title color of 0 means use the layout's default title color.
			if (viewHolder.plugin.getTitleColor() != 0) {
				viewHolder.titleText
						.setTextColor((int) viewHolder.plugin.getTitleColor());
			} else if (viewHolder.defaultTitleColors != null) {
				viewHolder.titleText.setTextColor(viewHolder.defaultTitleColors);
			}
			// When icon1 is empty the image view is left as it was.
			if (!TextUtils.isEmpty(viewHolder.plugin.getIcon1())) {
				imageService.bindImage(viewHolder.iconImage, viewHolder.plugin
						.getIcon1());
			}
			// The subtitle is shown when present and hidden when empty.
			if (!TextUtils.isEmpty(viewHolder.plugin.getSubTitle())) {
				viewHolder.subTitleText.setVisibility(View.VISIBLE);
				viewHolder.subTitleText.setText(viewHolder.plugin.getSubTitle());
			} else {
				viewHolder.subTitleText.setVisibility(View.GONE);
			}

			if(viewHolder.plugin.getUnreadMsg() > 0) {
				viewHolder.tipView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tipView.setVisibility(View.GONE);
			}
			
			// Listeners are replaced on each bind and read viewHolder.plugin at click time, so
			// they report the plugin the row shows at that moment.
			viewHolder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pluginClickListener != null) {
						pluginClickListener.onItemClick(viewHolder.plugin);
					}
				}
			});

			viewHolder.content
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (pluginClickListener != null) {
								pluginClickListener
										.onItemLongClick(viewHolder.plugin);
							}
							// The long press is consumed even when there is no listener, so no
							// ordinary click follows it.
							return true;
						}
					});
		}
	}

	private void setIcon(ViewHolder viewHolder) {
		String url = viewHolder.plugin.getIcon1();
		imageService.bindImage(viewHolder.iconImage, url);
	}

	public void setItemBackgroundColor(int color) {
		this.itemBackgroundColor = color;
	}

	/**
	 * Receives the plugin of a row's content area on tap and on long press.
	 */
	public static interface PluginClickListener {
		public void onItemClick(PluginVO plugin);

		public void onItemLongClick(PluginVO plugin);
	}
}
