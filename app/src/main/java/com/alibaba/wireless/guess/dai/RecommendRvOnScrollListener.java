/*
 * Scroll-tracking listener for the recommendation waterfall RecyclerView. It reuses
 * BaseRvScrollTrackListener with a page name and spm value and overrides customLogic so that it
 * returns false for a NestedRecyclerView and true for any other RecyclerView.
 */
package com.alibaba.wireless.guess.dai;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.widget.BaseRvScrollTrackListener;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

/**
 * 推荐瀑布流RecycleView滚动
 */
public class RecommendRvOnScrollListener extends BaseRvScrollTrackListener {
    private static transient ISurgeon $surgeonFlag;

    public RecommendRvOnScrollListener(String trackPageName, String spmAB) {
        super(trackPageName, spmAB);
    }

    /**
     * 定制化处理逻辑
     */
    @Override
    public boolean customLogic(RecyclerView recyclerView) {
        // When id "1" is supported, the surgeon dispatch result replaces the instanceof check.
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView});
        }
        //自定义NestedRecycleView不处理scroll埋点
        return !(recyclerView instanceof NestedRecyclerView);
    }
}
