/*
 * Turns each element of a data list into a full-page LithoView inside a ViewPager. setData stores
 * the list and notifies the pager. instantiateItem reads the element for a position through
 * getItem, asks the createComponent hook for a component, wraps it in a new AliLithoView and adds
 * it to the container. That view is also returned as the page key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.alibaba.wireless.home.component.card.view;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.home.ui.component.AliLithoView;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;

import java.util.List;

/**
 * Litho给ViewPager提供的一个Adapter
 *
 * 处理一些通用的事情
 */
public class BaseLithoPagerAdapter<T> extends PagerAdapter {
    protected List<T> mData;

    public void setData(List<T> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before setData is called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the added view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    protected T getItem(int position) {
        // A missing list or an out-of-range position yields null instead of throwing; for example,
        // position 3 with a two-element list gives null, which is then passed to createComponent.
        return mData != null && (position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    /**
     * 模板方法
     * 创建Litho Component
     */
    protected Component createComponent(ComponentContext c, T data) {
        // Subclasses override this to build each page; the base version supplies no component.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T data = getItem(position);
        ComponentContext c = new ComponentContext(container.getContext());
        // A new context and tree are built every time a page is instantiated, so no tree is reused
        // across pages.
        ComponentTree mTree = ComponentTree.create(c, createComponent(c, data)).build();
        LithoView mHomeLithoView = new AliLithoView(container.getContext());
        mHomeLithoView.setComponentTree(mTree);
        container.removeView(mHomeLithoView);
        container.addView(mHomeLithoView, generateLayoutParams());
        mHomeLithoView.setTranslationY(mHomeLithoView.getTranslationY());

        return mHomeLithoView;
    }

    protected ViewPager.LayoutParams generateLayoutParams() {
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        return lp;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
