/*
 * Adapter that turns plugin records into rows with alternating layouts. It remembers each row's
 * holder by plugin key so that one row can be redrawn later. getView picks or reuses a row by
 * position parity, binds the plugin, records the holder and fills it through resetItemView.
 * resetItemView is the only method here that draws a row and attaches its click handlers.
 */
package com.alibaba.wireless.v5.discovery.plugin;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.v5.util.UIUtil;

import java.util.Hashtable;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

/**
 * 插件容器的数据适配器
 * 
 *
 */
public class V6PluginItemAdapter extends BaseListAdapter<PluginVO> {
	
	private Map<String, Integer> pluginKey2Progress = new Hashtable<String, Integer>();
	/**
	 * The holder for a key is overwritten whenever getView binds that key. Hashtable rejects null
	 * keys, so every plugin key must be non-null.
	 */
	private Map<String, ViewHolder2> pluginKey2View = new Hashtable<String, ViewHolder2>();
	
	private int itemBackgroundColor = Color.WHITE;
	
	private static final String TAG = "V6PluginItemAdapter";

	public V6PluginItemAdapter(Context context) {
		super(context);
		Log.v(TAG, "------" + toString());
	}

	public PluginVO getPlugin(String pluginKey) {
		Exist.b(Exist.a() ? 1 : 0);
		// Linear scan of the inherited list that returns the first plugin whose key equals
		// pluginKey, or null when the list is unset or has no match.
		if (null != group) {
			for (PluginVO p : group) {
				if (pluginKey.equals(p.getKey())) {
					return p;
				}
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		Exist.b(Exist.a() ? 1 : 0);
		return position;
	}

	/* (non-Javadoc)
	 * @see com.alibaba.wireless.common.modules.ui.BaseListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Exist.b(Exist.a() ? 1 : 0);
		ViewHolder2 viewHolder;
		// A recycled view is kept only if its tag is a ViewHolder2 of the same parity. For
		// example, a holder built at position 3 can serve position 5 but not position 4.
		if (convertView == null || convertView.getTag() == null || 
				!(convertView.getTag() instanceof ViewHolder2) || 
				!isSameFlag((ViewHolder2) convertView.getTag(), position)) {
			// Even positions, starting at 0, use the _odd layout and odd positions use the _even
			// one.
			if (position%2 == 0) {
				convertView = mInflater.inflate(R.layout.v6_plugin_category_item_odd, null);
			} else {
				convertView = mInflater.inflate(R.layout.v6_plugin_category_item_even, null);
			}
			
            viewHolder = new ViewHolder2();
    		viewHolder.pluginContainer = convertView.findViewById(R.id.plugin_content_item);
    		viewHolder.pluginNameText = (TextView) convertView.findViewById(R.id.v6_plugin_name);
    		viewHolder.pluginDesText = (TextView) convertView.findViewById(R.id.v6_plugin_des);
    		viewHolder.pluginIcon = (ImageView) convertView.findViewById(R.id.plugin_item);
    		viewHolder.pluginNewTag = (ImageView) convertView.findViewById(R.id.v6_plugin_newtag);
    		viewHolder.position = position;
    		
			convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
		
		// The holder is rebound even when reused, so its handlers and the key map follow the
		// current data.
		final PluginVO plugin = this.getItem(position);

		// 绑定ViewHolder中的PluginVo
		viewHolder.plugin = plugin;
		
		// 添加到Hash集合中
		this.pluginKey2View.put(plugin.getKey(), viewHolder);

		// 更新Item中的界面
		this.resetItemView(viewHolder);
        
		return convertView;
	}
	
	/**
	 * 通过插件的key，得到Hash中存放的Holder
	 * @param plugin
	 * @return
	 */
	public ViewHolder2 getViewHolder(PluginVO plugin) {
		Exist.b(Exist.a() ? 1 : 0);
		return this.pluginKey2View.get(plugin.getKey());
	}
	
	/**
	 * 更新item中的界面
	 * @param viewHolder 更新界面的容器
	 */
	public void resetItemView(ViewHolder2 viewHolder) {
		Exist.b(Exist.a() ? 1 : 0);
		if (viewHolder != null && viewHolder.plugin != null) {
			final PluginVO plugin = viewHolder.plugin;
			//显示图片
			if (!TextUtils.isEmpty(plugin.getIcon())) {
				imageService.bindImage(viewHolder.pluginIcon, plugin.getIcon2());
			}
			
			viewHolder.pluginNameText.setText(plugin.getName());
			
			//副标题
			if (!TextUtils.isEmpty(plugin.getSubTitle())) {
				viewHolder.pluginDesText.setText(plugin.getSubTitle());
			} else {
				// Cleared explicitly so that a reused holder does not keep the previous plugin's
				// subtitle.
				viewHolder.pluginDesText.setText("");
			}
			
			//右上角
			if (plugin.getMsgCount() > 0 || plugin.getStatus() != 4) {
				// The badge shows when there are messages or the status is not 4. For example,
				// status 4 with 0 messages hides it, and status 3 with 0 messages shows it.
				viewHolder.pluginNewTag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.pluginNewTag.setVisibility(View.GONE);
			}
			
			viewHolder.pluginContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Exist.b(Exist.a() ? 1 : 0);
					Nav.from(null).to(Uri.parse(plugin.getHomeUrl()));
					// Moving status 3 to 4 lets the next redraw hide the badge when no messages
					// remain; the badge is also hidden now through the container's parent.
					if (plugin.getStatus() == 3) {
						plugin.setStatus(4);
					}
					ViewParent pp = view.getParent();
					if (pp instanceof ViewGroup) {
						View newTag = ((ViewGroup) pp).findViewById(R.id.v6_plugin_newtag);
						if (newTag != null) {
							newTag.setVisibility(View.GONE);
						}
					}
				}
			});
			
			viewHolder.pluginContainer.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					Exist.b(Exist.a() ? 1 : 0);
					if (plugin.getStatus() == 3 || plugin.getStatus() == 4) {
						//快捷方式
						UIUtil.createShortCut(mContext, plugin.getIcon(), plugin.getName(), plugin.getHomeUrl());
					}
					// Always consumes the long press, whether or not a shortcut was made for
					// status 3 or 4.
					return true;
				}
			});
		}
	}
	
	public void setItemBackgroundColor(int itemBackgroundColor) {
		Exist.b(Exist.a() ? 1 : 0);
		this.itemBackgroundColor = itemBackgroundColor;
	}

	/**
	 * holder与position是否奇偶对应
	 */
	private boolean isSameFlag(ViewHolder2 holder, int position) {
		Exist.b(Exist.a() ? 1 : 0);
		// A null holder, or one whose parity differs, makes getView inflate a new row.
		return holder != null && (holder.position%2 == position%2);
	}
	
	/**
	 * 绑定PluginVo的容器
	 *
	 */
	public static class ViewHolder2 {
		public View pluginContainer;
		public PluginVO plugin;
		public ImageView pluginIcon;
		public TextView pluginNameText;
		public TextView pluginDesText;
		public ImageView pluginNewTag;
		public int position;
	}
}
