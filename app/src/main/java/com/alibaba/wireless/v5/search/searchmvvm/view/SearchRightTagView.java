/*
 * Compound tab item that inflates an icon-and-text layout into itself and exposes setters for the
 * icon, its selected state and the label. Every constructor leads to the three-argument one, which
 * inflates before returning, so the setters can be called right after construction.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class SearchRightTagView extends RelativeLayout {

    private ImageView tabImage;
    private TextView tabText;

    public SearchRightTagView(Context context) {
        this(context, null);
    }

    public SearchRightTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRightTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        // Attaches the inflated children to this RelativeLayout, which is why findViewById finds
        // them next.
        inflate(getContext(), R.layout.tab_pager_extra_item, this);

        tabImage = (ImageView) findViewById(R.id.tab_item_icon);
        tabText = (TextView) findViewById(R.id.tab_item_txt);
    }

    public void setTabImage(int resourceId) {
        tabImage.setImageResource(resourceId);
    }

    public void setSelectTabImage(final boolean isSelect) {
        tabImage.setSelected(isSelect);
    }

    public void setTabText(String text) {
        tabText.setText(text);
    }
}
