/*
 * A floating button that jumps a linked list view back to its first item. setScrollView supplies
 * the target. A tap on the inner button scrolls a RecyclerView or ListView to position 0 and then
 * posts a scrollTop event on the default EventBus.
 */
package com.alibaba.wireless.winport.uikit.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.model.event.WNEventData;

import de.greenrobot.event.EventBus;

/**
 * 用于滚动到顶部的悬浮View
 */
public class WNScrollTopView extends LinearLayout implements View.OnClickListener {

    private View mScrollView;
    private ImageButton mTop;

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

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // With no target, or a target of any other type, the tap does nothing and no event is
        // posted.
        if (mScrollView != null) {
            if (mScrollView instanceof RecyclerView) {
                ((RecyclerView) mScrollView).scrollToPosition(0);
                EventBus.getDefault().post(new WNEventData("scrollTop"));
                return;
            }

            if (mScrollView instanceof ListView) {
                ((ListView) mScrollView).setSelection(0);
                EventBus.getDefault().post(new WNEventData("scrollTop"));
                return;
            }
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_scroll_top_layout, this, true);
        mTop = (ImageButton) findViewById(R.id.widget_wn_scroll_top);
        // The inner button, not this layout, carries the listener that reaches onClick.
        mTop.setOnClickListener(this);
    }

    public void setScrollView(View scrollView) {
        // The target is held as a plain reference and can be replaced or set to null at any time.
        mScrollView = scrollView;
    }
}
