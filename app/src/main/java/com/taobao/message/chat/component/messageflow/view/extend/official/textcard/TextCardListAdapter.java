/*
 * Supplies the rows of a text card's field list. Each row shows the field name followed by a
 * colon, the value in the field's colour or the layout's default colour, and a placeholder text
 * chosen from placeHolderFonts by the length of the name. Rows are reused through a tag holder,
 * which also keeps each row's original colours and placeholder so they can be restored for fields
 * without a colour or name.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.List;

public class  TextCardListAdapter  extends BaseAdapter {
    /**
     * Names are cut to this many characters before a placeholder is chosen; placeHolderFonts has
     * exactly this many entries.
     */
    public static final int MAX_DESC_NUMS = 4;
    List<TextCardListItem> items;
    /**
     * Indexed by the shortened name's length minus one, so a name of length n, from 1 to 4,
     * selects entry n-1.
     */
    public String[] placeHolderFonts = {"爱晶东", "晶晶", "晶", ""};

    public TextCardListAdapter(List<TextCardListItem> items) {
        this.items = items;
    }
    @Override
    public int getCount() {
        // items must be non-null; the adapter keeps the list it was given and does not copy it.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in. Its holder records the
        // layout's starting text colours and placeholder before any binding changes them.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_msg_text_card_item, null);
            holder = new ViewHolder();
            holder.tipsTv = (TextView) view.findViewById(R.id.tv_tips);
            holder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            holder.placeHolderTv = (TextView) view.findViewById(R.id.tv_placeholder);
            holder.defaultContentColors = holder.contentTv.getTextColors();
            holder.defaultPlaceHolder = holder.placeHolderTv.getText();
            view.setTag(holder);
        } else {
            // Recycled rows come from this adapter, so their tag is a ViewHolder.
            holder = (ViewHolder) view.getTag();
        }

        TextCardListItem item = items.get(position);
        holder.contentTv.setText("" + item.value);
        // The colour is set when given; otherwise the layout's original colour is restored.
        if(!TextUtils.isEmpty(item.color)){
            holder.contentTv.setTextColor(Color.parseColor(item.color));
        } else {
            holder.contentTv.setTextColor(holder.defaultContentColors);
        }
        String name = item.name;
        // For example, a name of length 6 is cut to its first 4 characters and selects
        // placeHolderFonts[3], while a name of length 2 selects placeHolderFonts[1]. Only the
        // placeholder uses the shortened name.
        if (!TextUtils.isEmpty(item.name)) {
            if(item.name.length() >= MAX_DESC_NUMS){
                name = item.name.substring(0, MAX_DESC_NUMS);
            }
            if(name.length() >= 1 && name.length() <=  MAX_DESC_NUMS) {
                holder.placeHolderTv.setText(placeHolderFonts[name.length() - 1]);
            }
        } else {
            // A null or empty name restores the placeholder text captured when the row was
            // inflated.
            holder.placeHolderTv.setText(holder.defaultPlaceHolder);
        }

        // The label uses the full, unshortened name.
        holder.tipsTv.setText(item.name + ":");

        return view;
    }

    public static class ViewHolder {
        public TextView tipsTv;
        public TextView placeHolderTv;
        public TextView contentTv;
        public ColorStateList defaultContentColors;
        public CharSequence defaultPlaceHolder;
    }
}
