/*
 * Hosts the paged tool grid: a layout holding a ViewPager and a circle page indicator that is
 * styled once when the view is built. Each constructor calls init to inflate and style. setAdapter
 * must be called before any pages show. refresh re-renders the pages and the indicator after a
 * data change.
 */
package com.taobao.message.chat.component.chatinput.extend.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.taobao.message.uikit.view.CirclePageIndicator;

public class ExtendPanel extends LinearLayout {

    private ViewPager mViewPager;
    private ExtendPageAdapter mAdapter;
    private CirclePageIndicator mPageSelect;

    public ExtendPanel(Context context) {
        super(context);
        init(context);
    }

    public ExtendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtendPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // The layout is inflated straight into this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_uikit_extend_tool_page_panel, this, true);
        mViewPager = (ViewPager) findViewById(R.id.exp_viewPager);
        mPageSelect = (CirclePageIndicator) findViewById(R.id.pageSelect);
        mPageSelect = (CirclePageIndicator) findViewById(R.id.pageSelect);
        mPageSelect.setRadius(getResources().getDimension(R.dimen.mp_chat_expression_indicator_radius));
        mPageSelect.setPageColor(getResources().getColor(R.color.mp_chat_expression_indicator_un_select));
        mPageSelect.setFillColor(getResources().getColor(R.color.mp_chat_expression_indicator_select));
        mPageSelect.setStrokeWidth(getResources().getDimension(R.dimen.mp_chat_expression_indicator_stroke));
        mPageSelect.setStrokeColor(getResources().getColor(R.color.mp_chat_expression_indicator_select));
        // The indicator is not focusable and is disabled.
        mPageSelect.setFocusable(false);
        mPageSelect.setEnabled(false);
        mPageSelect.setClickable(true);
    }

    /**
     * Makes the adapter rebuild its pages, then makes the indicator update its dots.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mPageSelect != null) {
            mPageSelect.notifyDataSetChanged();
        }
    }

    /**
     * The indicator is attached after the pager has received its adapter.
     */
    public void setAdapter(ExtendPageAdapter mAdapter) {
        this.mAdapter = mAdapter;
        this.mViewPager.setAdapter(mAdapter);
        mPageSelect.setViewPager(mViewPager);
    }
}
