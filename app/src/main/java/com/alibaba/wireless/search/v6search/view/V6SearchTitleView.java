/*
 * Shows a tab title made of an ImageTextView with a strip view beneath it, both inflated into this
 * LinearLayout. Three methods switch the pair between normal, checked and down states by changing
 * the image, background and text colour. Only the context-only constructor sets the down-arrow
 * image at creation. A view built from XML attributes shows no arrow until one of the set*Model
 * methods runs.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.v6search.view.ImageTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V6SearchTitleView extends LinearLayout {
    private ImageTextView textView;
    private View downView;
    private int sroke_width = DisplayUtil.dipToPixel(1);

    static {
        ReportUtil.addClassCallTime(-1629409701);
    }

    public V6SearchTitleView(Context context) {
        super(context);

        // Inflating with this as root attaches the layout as children, so the findViewById lookups
        // below can find them.
        inflate(context, R.layout.v6_search_tab_view_item,this);
        textView = (ImageTextView) findViewById(R.id.v6_search_tab_view_item_title);
        downView = findViewById(R.id.v6_search_tab_view_item_title_down);

        // Gives the code-created view its down-arrow image up front, which the attrs constructor
        // below does not do.
        textView.setImageInView(2, R.drawable.v6_search_tag_bg_jiantou_down);
    }

    public V6SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.v6_search_tab_view_item,this);
        textView = (ImageTextView) findViewById(R.id.v6_search_tab_view_item_title);
        downView = findViewById(R.id.v6_search_tab_view_item_title_down);
    }

    public void setNomalModel() {
        textView.setImageInView(2, R.drawable.v6_search_tag_bg_jiantou_down);
        textView.setBackgroundResource(R.drawable.v6_search_tag_bg);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_666666));

        downView.setBackgroundColor(getContext().getResources().getColor(R.color.white_FAFAFA));
    }

    public void setCheckedModel() {
        // Passes 0 where the other two modes pass an arrow drawable id.
        textView.setImageInView(2, 0);
        textView.setBackgroundResource(R.drawable.search_category_title_view);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_ff5900));

        downView.setBackgroundColor(getContext().getResources().getColor(R.color.white_FAFAFA));
    }

    /**
     * Unlike the other two modes, paints the strip the same white as the title background and
     * switches to the up-arrow image.
     */
    public void setDownViewModel() {
        textView.setImageInView(2, R.drawable.v6_search_tag_bg_jiantou_up);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_ff5900));
        textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        downView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public void setTitle(String title) {
        textView.setText(title);
    }
}
