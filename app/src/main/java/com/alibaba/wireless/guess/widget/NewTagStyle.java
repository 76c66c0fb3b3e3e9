/*
 * Styles one tag TextView for RecOfferTagsView based on its tag type string. Every tag first gets
 * 4dp side padding, 11sp single-line centered text and a fixed 16dp height, and then the type
 * chooses its colors. Any type it does not recognise gets the benefit colors.
 */
package com.alibaba.wireless.guess.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class NewTagStyle implements RecOfferTagsView.TagStyle{
    public static final String BENEFIT = "offerRight";
    public static final String SERVICE = "offerService";
    public static final String CUSTOM = "custom";

    @Override
    public void processTextView(String tagType, TextView view, int position) {
        int padding = DisplayUtil.dipToPixel(4);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        // The width wraps the text and the height is fixed, so a tag's measured height is always
        // 16dp whatever its text.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(16)));
        if(BENEFIT.equals(tagType)){
            view.setBackgroundColor(view.getResources().getColor(R.color.tag_benefit_bg));
            view.setTextColor(view.getResources().getColor(R.color.tag_benefit));
        }else if(SERVICE.equals(tagType)){
            view.setBackgroundColor(view.getResources().getColor(R.color.tag_service_bg));
            view.setTextColor(view.getResources().getColor(R.color.tag_service));
        }else if(CUSTOM.equals(tagType)){
            // Custom tags remove the side padding and set no background, so they show as plain
            // colored text.
            view.setPadding(0, 0, 0, 0);
            view.setTextColor(view.getResources().getColor(R.color.tag_custom));
            // Tags after the first get a separator prefix, so the custom tags "a" and "b" read "a
            // |  b".
            if(position != 0) {
                view.setText("  |  " + view.getText().toString());
            }
        }else{
            // Unknown or null types look the same as benefit tags.
            view.setBackgroundColor(view.getResources().getColor(R.color.tag_benefit_bg));
            view.setTextColor(view.getResources().getColor(R.color.tag_benefit));
        }
    }
}
