/*
 * Renders one parent entry in the left column of the tree filter popup. update stores the entry's
 * position, group and tree value, and highlights the row when that tree value is expanded. A tap
 * sends those stored values to the TreeActionListener with a null propertyValue. TreePopupWindow
 * treats that as a request to switch the expanded parent, not as a selection.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;

public class TreePopupItemView extends FrameLayout implements View.OnClickListener {
    private TextView mTvTitle;

    private TreeActionListener mTreeActionListener;
    private int mPosition;
    private PropertyGroup mPropertyGroup;
    private PropertyTreeValue mPropertyTreeValue;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public TreePopupItemView(Context context) {
        super(context);
        init();
    }

    public TreePopupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public TreePopupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this FrameLayout, making tv_title one of its children.
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_tree_item, this);
        setOnClickListener(this);
        mTvTitle = this.findViewById(R.id.tv_title);
    }

    public void setTreeActionListener(TreeActionListener treeActionListener) {
        mTreeActionListener = treeActionListener;
    }

    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue) {
        mPosition = position;
        mPropertyGroup = propertyGroup;
        mPropertyTreeValue = propertyTreeValue;
        mTvTitle.setText(propertyTreeValue.getName());
        // The highlight uses the expand flag rather than the select flag, so the highlighted row
        // is the parent whose sub values are currently shown.
        setSelected(propertyTreeValue.isExpand());
    }

    @Override
    public void onClick(View v) {
        if (mTreeActionListener != null) {
            // The null fourth argument marks this as a left-column tap.
            mTreeActionListener.onSelected(mPosition, mPropertyGroup, mPropertyTreeValue, null);
        }
    }
}
