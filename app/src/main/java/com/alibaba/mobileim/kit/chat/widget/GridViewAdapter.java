/*
 * Feeds a grid of ReplyBarItem entries, building each cell from the aliwx_reply_bar_select layout
 * and reusing recycled cells through a ViewHolder kept in the view tag. getView sets the label and
 * then picks how to draw the icon: from an icon-font resource when YWChannel's app id is 3,
 * otherwise from a drawable resource or an image URL, checking a bitmap cache first. Outside app
 * id 3, a red dot appears for item ids 6004 and 6005, and for 6003 only when the presenter's
 * needNewFuncNotify is true, while the matching preference flag reads false. The list and
 * presenter are kept as passed and read on every call.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WXIconFontView;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Activity mContext;
    private List<ReplyBarItem> mGridList;
    private NormalChattingDetailPresenter mPresenter;
    /**
     * Cache checked before an icon is loaded by URL.
     */
    private IMBitmapCache mBitmapCache = IMBitmapCache.getInstance(2);
    private static final String TAG = "GridViewAdapter";
    
    public GridViewAdapter(Activity context, List<ReplyBarItem> list, NormalChattingDetailPresenter presenter) {
        mContext = context;
        mGridList = list;
        mPresenter=presenter;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the list must not be null, and getItem and
        // getView index that same list.
        return mGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A position outside the list gives id 0 instead of throwing, unlike getItem, which calls
        // List.get directly.
        long itemId = 0;
        if(position >= 0 && position < mGridList.size()) {
            ReplyBarItem item = mGridList.get(position);
            itemId = item.getItemId();
        }
        return itemId; 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when there is none to recycle; the holder keeps its three child
        // views so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.aliwx_reply_bar_select, null);
            holder.icon = (WXIconFontView) convertView.findViewById(R.id.bar_select_icon);
            holder.text = (TextView) convertView.findViewById(R.id.bar_select_text);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.bar_select_icon_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplyBarItem item = mGridList.get(position);
        String textStr = item.getItemLabel();
        Integer imgId = item.getItemImageRes();
        String imgUrl = item.getItemImageUrl();
        holder.text.setText(textStr);
        // Reset first because a recycled cell may still show the dot of the item it held before.
        holder.redPoint.setVisibility(View.GONE);
        int appId = YWChannel.getAppId();
        // With app id 3 the icon is set as text from getIconFontResId; an id of 0 is only logged.
        if (appId == 3) {
            if (item.getIconFontResId() != 0) {
                holder.icon.setText(item.getIconFontResId());
            } else {
                WxLog.e(TAG, "getView item.getIconFontResId() = 0 label="+item.getItemLabel());
            }
        } else {
            // With the notify flag on, every item first gets its resource image, and 6003 is the
            // only id that checks ShortVideoIsOldPref.
            if(mPresenter.needNewFuncNotify()){
                holder.icon.setImageResource(imgId);
                // 之前未点击过的，显示小红点
                if (6003 == item.getItemId()) {
                    boolean isVideoOld = IMPrefsTools.getBooleanPrefs(mContext, "ShortVideoIsOldPref");
                    if (!isVideoOld) {
                        holder.redPoint.setVisibility(View.VISIBLE);
                    }
                }else if(6004==item.getItemId()){
	            	 boolean isNew = IMPrefsTools.getBooleanPrefs(mContext, "VIDEOCHATITEMNEW");
	                 if(!isNew){
	                 	holder.redPoint.setVisibility(View.VISIBLE);
	                 }
                }else if(6005==item.getItemId()){
	            	 boolean isNew = IMPrefsTools.getBooleanPrefs(mContext, "HONGBAO_ITEM_NEW2");
	                 if(!isNew){
	                 	holder.redPoint.setVisibility(View.VISIBLE);
	                 }
                } else {
                    // A non-empty URL overrides the resource image: a cached bitmap is shown at
                    // once, otherwise the URL is stored in the icon's tag and passed to
                    // setImageUrl.
                    if (TextUtils.isEmpty(imgUrl)) {
                        holder.icon.setImageResource(imgId);
                    } else {
                    	Bitmap bitmap = mBitmapCache.get(imgUrl);
                        if (null!=bitmap) {
                            holder.icon.setImageBitmap(bitmap);
                        } else {
                        	holder.icon.setTag(imgUrl);
                            holder.icon.setImageUrl(imgUrl);
                        }
                    }
                }
            }else{
                // Without the notify flag, item 6003 gets no red-dot check and reaches the URL
                // branch like any other id.
                holder.icon.setImageResource(imgId);
                if(6004==item.getItemId()){
	            	 boolean isNew = IMPrefsTools.getBooleanPrefs(mContext, "VIDEOCHATITEMNEW");
	                 if(!isNew){
	                 	holder.redPoint.setVisibility(View.VISIBLE);
	                 }
                }else if(6005==item.getItemId()){
	            	 boolean isNew = IMPrefsTools.getBooleanPrefs(mContext, "HONGBAO_ITEM_NEW2");
	                 if(!isNew){
	                 	holder.redPoint.setVisibility(View.VISIBLE);
	                 }
                }else {
                    if (TextUtils.isEmpty(imgUrl)) {
                        holder.icon.setImageResource(imgId);
                    } else {
                    	Bitmap bitmap = mBitmapCache.get(imgUrl);
                        if (null!=bitmap) {
                            holder.icon.setImageBitmap(bitmap);
                        } else {
                        	holder.icon.setTag(imgUrl);
                            holder.icon.setImageUrl(imgUrl);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Child views are found once at inflation and stored in the cell's tag.
     */
    private static class ViewHolder {
        WXIconFontView icon;
        TextView text;
        ImageView redPoint;
    }

}
