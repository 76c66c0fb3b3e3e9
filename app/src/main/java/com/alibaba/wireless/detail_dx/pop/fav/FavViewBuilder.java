package com.alibaba.wireless.detail_dx.pop.fav;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.util.DensityUtil2;

/**
 * Builds the view of one favourite tag: its text in a padded label; the entry that opens tag
 * creation (type 1) is set apart by a "+" before its text.
 */
public class FavViewBuilder implements AutoTagView.ViewBuilder {

    @Override
    public View createView(ViewGroup viewGroup, FavModel favModel) {
        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER);
        int horizontal = DensityUtil2.dp2px(12);
        int vertical = DensityUtil2.dp2px(6);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        String tag = favModel.getTag() == null ? "" : favModel.getTag();
        textView.setText(favModel.getType() == 1 ? "+ " + tag : tag);
        return textView;
    }
}
