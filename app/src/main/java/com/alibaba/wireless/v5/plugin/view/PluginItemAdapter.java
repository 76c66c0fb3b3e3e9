/*
 * Binds a list of plugins to item views, using one of two layouts picked by the WeApp flag. Two
 * key-indexed maps let outside code update an item without rebinding the whole list. getView
 * records each plugin's key against the holder it last bound. setProgress(key, value) stores
 * download progress, which resetItemView checks first when choosing the item's state, and
 * updateProgress copies the stored value into a holder's bar.
 */
package com.alibaba.wireless.v5.plugin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.PluginVO;

import java.util.Hashtable;
import java.util.Map;

public class PluginItemAdapter extends BaseListAdapter<PluginVO> {
	
	private static final String TAG = "PluginItemAdapter";
	/**
	 * Read only when a view is inflated, and recycled views keep their layout, so set this before
	 * the list first draws.
	 */
	private boolean mIsWeAPP = false;

	public PluginItemAdapter(Context context){
		super(context);
		Log.v(TAG, "------" + this.toString());
	}
	
	public void setIsWeApp(boolean isWeApp){
		mIsWeAPP = isWeApp;
	}
	
	/**
	 * Returns the first plugin whose key matches, or null when there is no data or no match; key
	 * must be non-null.
	 */
	public PluginVO getPlugin(String key){
		if(null != group){
			for(PluginVO item : group){
				if(key.equals(item.getKey())){
					return item;
				}
			}			
		}else{
			return null;
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when items move.
		return position;
	}
	
	/**
	 * As an ARGB color, -1 is 0xFFFFFFFF, which is opaque white; it is only applied to newly
	 * inflated views.
	 */
	private int itemBackgroundColor = -1;
	
	public static class ViewHolder{
		public ImageView iconImage;
		public TextView messageNumText;
		public View downloadFlag;
		public View mask;
		public ProgressBar progress;
		public View tipFlag;
		public TextView titleText;
		public PluginVO plugin;
	}
	
	/**
	 * Views are recycled, so a holder can stay registered under an old key after being rebound to
	 * another plugin; compare holder.plugin before updating.
	 */
	private Map<String, ViewHolder> pluginKey2View = new Hashtable<String, ViewHolder>();
	/**
	 * A key that has an entry here counts as downloading, whatever the plugin's status says.
	 */
	private Map<String, Integer> pluginKey2Progress = new Hashtable<String, Integer>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(null != convertView && null != convertView.getTag() && convertView.getTag() instanceof ViewHolder){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			convertView = mInflater.inflate(mIsWeAPP ? R.layout.we_app_plugin_item_layout : R.layout.a_1_plugin_item_layout, null);
			convertView.setBackgroundColor(this.itemBackgroundColor);
			viewHolder = new ViewHolder();
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.plugin_icon);
			viewHolder.messageNumText = (TextView)convertView.findViewById(R.id.plugin_message_num);
			viewHolder.downloadFlag = convertView.findViewById(R.id.plugin_download);
			viewHolder.mask = convertView.findViewById(R.id.download_mask);
			viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.download_progress);
			viewHolder.tipFlag = convertView.findViewById(R.id.plugin_tip);
			viewHolder.titleText = (TextView)convertView.findViewById(R.id.plugin_title);
			convertView.setTag(viewHolder);
		}
		
		/**
		 * 每个位置的项都重新绑定.
		 */
		{
			PluginVO plugin = getItem(position);
			viewHolder.plugin = plugin;
			// If several holders are bound to one key, only the last one is kept.
			pluginKey2View.put(plugin.getKey(), viewHolder);
			resetItemView(viewHolder);
		}
		return convertView;
	}
	
	public ViewHolder getViewHolder(PluginVO plugin){
		return pluginKey2View.get(plugin.getKey());
	}
	
	public void setProgress(String key, Integer value){
		pluginKey2Progress.put(key, value);
	}
	
	public void removeProgress(String key){
		pluginKey2Progress.remove(key);
	}
	
	public void resetItemView(ViewHolder viewHolder) {
		if (null != viewHolder) {
			viewHolder.titleText.setText(viewHolder.plugin.getName());
			// For key "aliwangwang" the icon is not rebound, so its view keeps the icon from the
			// layout or from an earlier binding.
			if(!"aliwangwang".equals(viewHolder.plugin.getKey())) {
				setIcon(viewHolder);
			}
			// Stored progress wins over status, then status 0 or 1, then 3; for example, status 3
			// with stored progress 40 shows the bar at 40 under the mask and hides the download
			// flag and badge.
			if(pluginKey2Progress.get(viewHolder.plugin.getKey())!=null) {
				setProgress(viewHolder, pluginKey2Progress.get(viewHolder.plugin.getKey()), true);
				setDownload(viewHolder, false);
				setNew(viewHolder, false);
				setMessageNum(viewHolder, false);
			} else if(viewHolder.plugin.getStatus() == 0 || viewHolder.plugin.getStatus() == 1) {
				setDownload(viewHolder, true);
				setProgress(viewHolder, 0, false);
				setNew(viewHolder, false);
				int messageCount = viewHolder.plugin.getMsgCount();
				if(messageCount > 0){
					this.setMessageNum(viewHolder, true);
					// The badge shows only its background drawable with empty text, so a count of
					// 5 looks the same as a count of 1.
					viewHolder.messageNumText.setText("");
					viewHolder.messageNumText.setBackgroundResource(R.drawable.v5_message_plugin_new_icon);
				}else{
					setMessageNum(viewHolder, false);
				}
			} else if(viewHolder.plugin.getStatus() == 3){
				setNew(viewHolder, true);
				setDownload(viewHolder, false);
				setProgress(viewHolder, 0, false);
				setMessageNum(viewHolder, false);
			} else {
				setDownload(viewHolder, false);
				setProgress(viewHolder, 0, false);
				setNew(viewHolder, false);
				int messageCount = viewHolder.plugin.getMsgCount();
				if(messageCount > 0){
					this.setMessageNum(viewHolder, true);
					viewHolder.messageNumText.setText("");
					viewHolder.messageNumText.setBackgroundResource(R.drawable.v5_message_plugin_new_icon);
				}else{
					setMessageNum(viewHolder, false);
				}
			}
		}
	}
	
	/**
	 * The key needs a stored progress value, because the Integer from the map is unboxed here.
	 */
	public void updateProgress(ViewHolder viewHolder){
		if(null != viewHolder){
			viewHolder.progress.setProgress(pluginKey2Progress.get(viewHolder.plugin.getKey()));			
		}
	}
	
	private void setIcon(ViewHolder viewHolder){
		String url1 = viewHolder.plugin.getIcon();
		imageService.bindImage(viewHolder.iconImage, url1);
	}
	
	public void setProgress(ViewHolder viewHolder, int value, boolean show){
		// The bar and the mask are always shown or hidden together.
		viewHolder.progress.setVisibility(show ? View.VISIBLE : View.GONE);
		viewHolder.progress.setProgress(value);
		viewHolder.mask.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void setNew(ViewHolder viewHolder, boolean show){
		viewHolder.tipFlag.setVisibility(View.GONE);
	}
	
	public void setMessageNum(ViewHolder viewHolder, boolean show){
		viewHolder.messageNumText.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void setDownload(ViewHolder viewHolder, boolean show){
		viewHolder.downloadFlag.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only views inflated after this call get the new color.
	 */
	public void setItemBackgroundColor(int color){
		itemBackgroundColor = color;
	}
}
