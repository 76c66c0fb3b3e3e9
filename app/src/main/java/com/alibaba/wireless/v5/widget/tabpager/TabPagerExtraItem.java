/*
 * Plain tab entry built from tab_pager_extra_item: the icon and text views are looked up once
 * after the base class inflates the layout, and each setter forwards straight to one of them or to
 * the whole content view.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class TabPagerExtraItem extends BaseLayoutItem {

    // Initialized after the base constructor has inflated the content view
    private ImageView imageView = (ImageView) findViewById(R.id.tab_item_icon);
    private TextView textView = (TextView) findViewById(R.id.tab_item_txt);

    public TabPagerExtraItem(Context context) {
        super(context);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setIcon(int src) {
        imageView.setImageResource(src);
    }

    /**
     * Toggles the view's selected state so a selector drawable can swap the icon image.
     */
    public void setIconSelected(boolean selected) {
        imageView.setSelected(selected);
    }

    public void setBackground(int resId) {
        contentView.setBackgroundResource(resId);
    }

    public void setOnclickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    @Override
    public int createContentResId() {
        return R.layout.tab_pager_extra_item;
    }

    /**
     * Returns only the text view, not the content view that carries the background and click
     * listener.
     */
    public View getView() {
        return textView;
    }
}
