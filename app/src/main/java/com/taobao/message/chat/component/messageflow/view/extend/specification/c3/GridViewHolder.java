/*
 * Holds one grid cell's views, found by id once when the holder is created so binding does not
 * search the layout again. The fields are the main image with its mask, the one-line and two-line
 * middle texts, the bottom label group with its icon and text, and the standalone bottom image.
 * GridViewAdapter toggles their visibility for each item.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class GridViewHolder extends RecyclerView.ViewHolder {

    public TUrlImageView pic;
    public TUrlImageView picMask;

    public TextView middleTextType1;
    public TextView middleTextType2Upper;
    public TextView middleTextType2Down;

    /**
     * Container of the bottom label. Its icon and text below are shown or hidden separately inside
     * it.
     */
    public View bottomType1;
    public TUrlImageView bottomType1Pic;
    public TextView bottomType1Text;

    public TUrlImageView bottomType2;

    public GridViewHolder(View itemView) {
        super(itemView);
        pic = itemView.findViewById(R.id.c3_item_pic);
        picMask = itemView.findViewById(R.id.c3_item_pic_mask);
        middleTextType1 = itemView.findViewById(R.id.c3_item_middle_text_type1);
        middleTextType2Upper = itemView.findViewById(R.id.c3_item_middle_text_type2_upper);
        middleTextType2Down = itemView.findViewById(R.id.c3_item_middle_text_type2_down);
        bottomType1 = itemView.findViewById(R.id.c3_item_bottom_type1);
        bottomType1Pic = itemView.findViewById(R.id.c3_item_bottom_type1_pic);
        bottomType1Text = itemView.findViewById(R.id.c3_item_bottom_type1_text);
        bottomType2 = itemView.findViewById(R.id.c3_item_bottom_type2);

    }
}
