/*
 * Shows native page components in a staggered grid with an optional title bar above it, reusing
 * the parent fragment's render flow. initViews adds the layout and hands the grid to the inherited
 * mRecyclerView field, so the parent's adapter and scroll wiring act on it. The "showtitle" bundle
 * flag read in initBundle decides whether the title bar is visible. After each render, initTitle
 * takes the title from the page config. "decoration" events reset the grid's item spacing.
 */
package com.alibaba.wireless.roc.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridAdapter;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridView;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * 原生表格类型
 */
public class NativeGridFragment extends NativeRocFragment {

    /**
     * Null until initViews runs, so handleRocEvent ignores "decoration" events that arrive
     * earlier.
     */
    private RocStaggeredGridView mStaggeredGridView;
    /**
     * 顶部标题
     */
    protected AlibabaTitleBarView mTopBarView;
    /**
     * Kept only while no rendered page supplies a page config.
     */
    protected String mTitle ="1688";
    protected boolean showTitle=false;

    public static NativeGridFragment newInstance(Bundle args){
        NativeGridFragment f=new NativeGridFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public RocBaseAdapter createAdapter() {
        return new RocStaggeredGridAdapter();
    }

    @Override
    public void handleRocEvent(RocEvent rocEvent){
        super.handleRocEvent(rocEvent);
        // A missing or empty parameter stays 0, so {spanCount:"3"} alone gives
        // setItemDecoration(3, 0); a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if("decoration".equals(rocEvent.getType())&&mStaggeredGridView!=null) {
            int spanCount = 0;
            int spacing = 0;
            if(!TextUtils.isEmpty(rocEvent.getParam("spanCount")))
                spanCount = Integer.parseInt(rocEvent.getParam("spanCount"));
            if(!TextUtils.isEmpty(rocEvent.getParam("spacing")))
                spacing = Integer.parseInt(rocEvent.getParam("spacing"));
            mStaggeredGridView.setItemDecoration(spanCount, spacing);
        }
    }

    @Override
    public void initViews(ViewGroup view, LayoutInflater inflater) {
        super.initViews(view, inflater);
        //初始化瀑布流
        ViewGroup frameLayout = (ViewGroup) inflater.inflate(R.layout.roc_native_staggered_layout, null, false);
        // The layout is inflated without a parent, so it only joins the hierarchy through this
        // explicit addView, which must come before the findViewById lookups below.
        view.addView(frameLayout);
        mStaggeredGridView = (RocStaggeredGridView) view.findViewById(R.id.staggered_grid);
        mTopBarView = (AlibabaTitleBarView) view.findViewById(R.id.title_container);
        if(showTitle){
            mTopBarView.setVisibility(View.VISIBLE);
        }else{
            mTopBarView.setVisibility(View.GONE);
        }
        mStaggeredGridView.initView(2);
        mStaggeredGridView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The parent fragment's renderPage and initRecyclerView work through mRecyclerView, so
        // this assignment is what puts the grid under their control.
        mRecyclerView = mStaggeredGridView;
    }

    @Override
    public void initBundle(Bundle bundle){
        super.initBundle(bundle);
        if(bundle!=null) {
            // With no bundle or no "showtitle" key, showTitle stays false and the title bar stays
            // hidden.
            showTitle=bundle.getBoolean("showtitle",false);
        }
    }


    @Override
    public void initRecyclerView(){
        super.initRecyclerView();
    }

    @Override
    public void renderPage(PageComponent component) {
        super.renderPage(component);
        // Runs after super.renderPage so the title reflects the page just rendered.
        initTitle();
    }

    /**
     * Shows the title bar once a page renders only when showTitle is true. Keeps "1688"
     * when there is no page config, but a config with a null title is passed on as null.
     */
    private void initTitle(){
        if (mPageComponent!=null&&mPageComponent.getPageConfig()!=null){
            mTitle=mPageComponent.getPageConfig().getTitle();
        }
        mTopBarView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mTopBarView.setTitleType(1);
        mTopBarView.setTitle(mTitle);
    }
}
