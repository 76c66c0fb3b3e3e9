/*
 * Vertical layout for the sticker panel body: the caller's title view sits on top and a pager
 * below it, and the caller's listener is told of page changes.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.taopai.base.delegate.IViewRetriever;

public class StickerClassifyView extends LinearLayout {
    private CommonViewPager mViewPager;

    public void setCurrentItem(int pos) {
        mViewPager.setCurrentItem(pos);
    }

    public StickerClassifyView(Context context, IViewRetriever titleView, ViewPager.OnPageChangeListener listener) {
        super(context);
        initView(titleView, listener);
    }

    private void initView(IViewRetriever titleView, ViewPager.OnPageChangeListener listener) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(UIConst.color_0F121D);
        View titleContainer = titleView.getView();
        // Added first so that the title sits above the pager.
        this.addView(titleContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mViewPager = new CommonViewPager(getContext(), false);
        mViewPager.addOnPageChangeListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // A dp5 gap separates the pager from the title row.
        params.topMargin = UIConst.dp5;
        this.addView(mViewPager, params);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page alive once it is created,
        // rather than destroying pages that go off screen.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
    }
}
