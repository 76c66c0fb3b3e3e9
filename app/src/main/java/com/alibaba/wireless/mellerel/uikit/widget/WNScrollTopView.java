/*
 * A button that sends a list back to its top. setScrollView stores the target list. A tap on the
 * inner button jumps a RecyclerView to position 0 or selects row 0 of a ListView, then posts a
 * BindingHolder("scrollTop") on the default EventBus. A null target or any other view type is
 * ignored, and no event is posted.
 */
package com.alibaba.wireless.mellerel.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import de.greenrobot.event.EventBus;

import app.data2.BindingHolder;

/**
 * 滚动到顶部
 * <p>
 * 点击后将列表滚动到顶部
 *
 */
public class WNScrollTopView extends LinearLayout implements View.OnClickListener {
    private ImageButton mTop;
    /**
     * Accepts any View, but only RecyclerView and ListView are acted on.
     */
    private View mScrollView;

    public WNScrollTopView(Context context) {
        super(context);

        init(context);
    }

    public WNScrollTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNScrollTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_scroll_top_layout, this, true);

        mTop = (ImageButton)findViewById(R.id.widget_wn_scroll_top);
        // The click listener is on the inner image button, not on this layout.
        mTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mScrollView!=null){
            if(mScrollView instanceof RecyclerView){
                ((RecyclerView)mScrollView).scrollToPosition(0);
                // The event is posted only after a scroll has actually been issued, so subscribers
                // can rely on the list already being at the top.
                EventBus.getDefault().post(new BindingHolder("scrollTop"));
            }else if(mScrollView instanceof ListView){
                ((ListView)mScrollView).setSelection(0);
                EventBus.getDefault().post(new BindingHolder("scrollTop"));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        setOnClickListener(null);

        super.onDetachedFromWindow();
    }

    /**
     * 设置需要滚动到顶部的列表（RecyclerView或ListView）
     *
     * @param scrollView
     */
    public void setScrollView(View scrollView) {
        // The reference is kept until it is replaced; passing null turns the button into a no-op.
        this.mScrollView = scrollView;
    }
}
