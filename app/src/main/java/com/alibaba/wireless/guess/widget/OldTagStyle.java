/*
 * Styles one tag TextView for RecOfferTagsView. It gives smaller text (10sp), 2.5dp side padding
 * and a 14dp height. "offer" tags get a drawable background with white text, and every other type
 * gets the reason background with orange text.
 */
package com.alibaba.wireless.guess.widget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class OldTagStyle implements RecOfferTagsView.TagStyle {

    public static final String TYPE_TAG_OFFER = "offer";
    public static final String TYPE_TAG_REASON = "recReason";

    @Override
    public void processTextView(String type, TextView view, int position) {
        // The fractional dip value goes to DisplayUtil, which converts it to whole pixels.
        int padding = DisplayUtil.dipToPixel(2.5f);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(14)));

        if(TYPE_TAG_OFFER.equals(type)){
            view.setBackgroundResource(R.drawable.recommend_tag_offer);
            view.setTextColor(Color.WHITE);
        }else if(TYPE_TAG_REASON.equals(type)){
            view.setBackgroundResource(R.drawable.recommend_tag_reason);
            view.setTextColor(view.getResources().getColor(R.color.orange));
        }else {
            view.setBackgroundResource(R.drawable.recommend_tag_reason);
            view.setTextColor(view.getResources().getColor(R.color.orange));
        }
    }
}
