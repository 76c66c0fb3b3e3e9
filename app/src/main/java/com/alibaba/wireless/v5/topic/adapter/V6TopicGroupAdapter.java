/*
 * List adapter that turns V6TopicGroupItem beans into rows with a background image, title and
 * description. getView reuses a row's ViewHolder when present, and renderItem fills the views from
 * the holder's item. Item IDs come from each bean's string id.
 */
package com.alibaba.wireless.v5.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.topic.bean.V6TopicGroupItem;

public class V6TopicGroupAdapter extends BaseListAdapter<V6TopicGroupItem> {
    public V6TopicGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Size >= position + 1 means position < size; with 3 items, position 2 passes and position
        // 3 returns 0. Long.parseLong throws NumberFormatException for a null or non-numeric id.
        if (position >= 0 && null != getList() && getList().size() >= position + 1) {
            String id = getList().get(position).getId();
            return Long.parseLong(id);
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a row whose tag is a ViewHolder is reused; any other view is replaced by a fresh
        // inflation.
        if (null != convertView && null != convertView.getTag() && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent, so the parent's layout params are not applied here.
            convertView = mInflater.inflate(R.layout.v6_topic_group_item_layout, null);
            holder = new ViewHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.v6_topic_group_background);
            holder.description = (TextView) convertView.findViewById(R.id.v6_topic_group_description);
            holder.title = (TextView) convertView.findViewById(R.id.v6_topic_group_title);
            convertView.setTag(holder);
        }

        // The item is stored on the holder before rendering because renderItem reads only from the
        // holder.
        holder.data = getItem(position);
        renderItem(holder);
        return convertView;
    }

    /**
     * Relies on the inherited imageService to load the background URL into the recycled ImageView.
     */
    private void renderItem(ViewHolder holder) {
        if (null != holder) {
            holder.description.setText(holder.data.getDescription());
            holder.title.setText(holder.data.getTitle());
            imageService.bindImage(holder.background, holder.data.getBackgroundUrl());
        }
    }

    public static class ViewHolder {
        public ImageView background;
        public TextView title;
        public TextView description;

        public V6TopicGroupItem data;
    }
}
