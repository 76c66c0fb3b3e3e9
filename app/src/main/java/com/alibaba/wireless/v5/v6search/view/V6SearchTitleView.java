/*
 * Draws one search tab title as an ImageTextView with a strip of view below it, and offers three
 * looks. In the normal look the title shows a down arrow, the tag background and grey text. The
 * checked look has no arrow, an orange title and the category background. The open look shows an
 * up arrow, orange text and white behind both the title and the strip. The one-argument
 * constructor starts with the down arrow; the attribute-set constructor sets no arrow until one of
 * the look methods is called.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class V6SearchTitleView extends LinearLayout{

    private ImageTextView textView;
    private View downView;
    private int sroke_width = DisplayUtil.dipToPixel(1.0f);

    public V6SearchTitleView(Context context) {
        super(context);
        inflate(context,R.layout.v6_search_tab_view_item,this);
        textView = (ImageTextView) findViewById(R.id.v6_search_tab_view_item_title);
        downView = findViewById(R.id.v6_search_tab_view_item_title_down);

        textView.setImageInView(2,R.drawable.v6_search_tag_bg_jiantou_down);
    }

    public V6SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.v6_search_tab_view_item,this);
        textView = (ImageTextView) findViewById(R.id.v6_search_tab_view_item_title);
        downView = findViewById(R.id.v6_search_tab_view_item_title_down);
    }

    public void setNomalModel(){
        textView.setImageInView(2,R.drawable.v6_search_tag_bg_jiantou_down);
        textView.setBackgroundResource(R.drawable.v6_search_tag_bg);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        downView.setBackgroundColor(getContext().getResources().getColor(R.color.white_FAFAFA));
    }

    public void setCheckedModel(){
        // Passes 0 in place of an arrow drawable, so the checked title shows no arrow.
        textView.setImageInView(2,0);
        textView.setBackgroundResource(R.drawable.search_category_title_view);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_ff5900));
        downView.setBackgroundColor(getContext().getResources().getColor(R.color.white_FAFAFA));
    }

    public void setDownViewModel(){
        textView.setImageInView(2,R.drawable.v6_search_tag_bg_jiantou_up);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_ff5900));
        // Using white for both the title and the strip below it makes them look like one piece,
        // unlike the other two looks, where the strip is light grey.
        textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        downView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public void setTitle(String title){
        textView.setText(title);
    }

}
