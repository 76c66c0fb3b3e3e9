/*
 * Inflates a layout into this view and renders one WNCategory. The name goes into the title. When
 * the category is selected, the title is orange and the marker view is shown; otherwise the title
 * is grey and the marker is gone.
 */
package com.alibaba.wireless.winport.uikit.widget.category;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategory;

/**
 * 分类榜单适配器item中展示的title以及icon data
 */
public class WNCategoryPinView extends LinearLayout {
    // 被选中状态
    private View mSelected;
    // 分类榜单标题
    private TextView mPinTitle;

    public WNCategoryPinView(Context context) {
        super(context);
        init(context);
    }

    public WNCategoryPinView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNCategoryPinView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so both fields are set before setPinCategory runs. Inflating
     * with attachToRoot true makes the layout's views children of this view, so findViewById can
     * find them.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.widget_wn_category_pin_layout, this,  true);
        mSelected = findViewById(R.id.widget_wn_category_pin_select);
        mPinTitle = (TextView) findViewById(R.id.widget_wn_category_pin_title);
    }

    /**
     * A null category leaves the last title, colour and marker state as they were. The same
     * isSelected value drives both the text colour and the marker, so the two always agree.
     */
    public void setPinCategory(WNCategory wnCategory) {
        if (wnCategory != null) {
            mPinTitle.setTextColor(wnCategory.isSelected()? 0xFFFF7300 : 0xFF4C4C4C);
            mPinTitle.setVisibility(View.VISIBLE);
            mPinTitle.setText(wnCategory.getName());
            mSelected.setVisibility(wnCategory.isSelected() ?  View.VISIBLE : View.GONE);
        }
    }
}
