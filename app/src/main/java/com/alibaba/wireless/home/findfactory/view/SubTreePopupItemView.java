/*
 * Renders one selectable sub value in the right-hand column of the tree filter popup and reports
 * taps on it. update stores the row's position, group, parent tree value and sub value, then
 * paints the title and check mark from the sub value's selection. onClick later hands exactly
 * those stored objects to the TreeActionListener. update must run before a tap, or the listener
 * receives null objects.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public class SubTreePopupItemView extends ConstraintLayout implements View.OnClickListener {
    private TextView mTvTitle;

    private ImageView mIvCheck;

    private TreeActionListener mTreeActionListener;
    private int mPosition;
    private PropertyGroup mPropertyGroup;
    private PropertyTreeValue mPropertyTreeValue;

    /**
     * Declared as PropertyValue but filled from a PropertySubValue, so it is forwarded as the
     * listener's generic value argument.
     */
    private PropertyValue mPropertyValue;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SubTreePopupItemView(Context context) {
        super(context);
        init();
    }

    public SubTreePopupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SubTreePopupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view itself, so tv_title and iv_check are found as its
        // children below.
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_sub_tree_item, this);
        setOnClickListener(this);
        mTvTitle = this.findViewById(R.id.tv_title);
        mIvCheck = this.findViewById(R.id.iv_check);
    }

    public void setTreeActionListener(TreeActionListener treeActionListener) {
        mTreeActionListener = treeActionListener;
    }

    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue, PropertySubValue propertyValue) {
        mPosition = position;
        mPropertyGroup = propertyGroup;
        mPropertyTreeValue = propertyTreeValue;
        mPropertyValue = propertyValue;
        // subDesc, when present, is shown in place of the plain name.
        mTvTitle.setText(propertyValue.getSubDesc() != null ? propertyValue.getSubDesc() : propertyValue.getName());
        // Selection is shown three ways at once: a bold title, a visible check icon, and the
        // view's selected state for any state-list drawables.
        mTvTitle.setTypeface(Typeface.defaultFromStyle(propertyValue.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        mIvCheck.setVisibility(propertyValue.isSelect() ? VISIBLE : GONE);
        setSelected(propertyValue.isSelect());
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mTreeActionListener != null) {
            mTreeActionListener.onSelected(mPosition, mPropertyGroup, mPropertyTreeValue, mPropertyValue);
        }
    }
}
