/*
 * Hands a fling from one nested list to another as a nested RecyclerView scrolls. onScrolled looks
 * up the parent NestedRecyclerView, and flingWhere chooses the target. Nothing is handed over
 * unless the parent is at its bottom and not at its top. In that state, scrolling of the parent
 * itself flings its last child list. A child that has reached its top with a non-zero velocityY
 * flings the parent. Both use half of the velocity last given to setVelocityY.
 */
package com.alibaba.wireless.cybertron.component.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NestedRVOnScrollListener extends RecyclerView.OnScrollListener{
    /**
     * Hook checked first in each method; when it accepts the method's id, the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays 0 until setVelocityY is called and is never reset here, so a stale value carries into
     * later scrolls.
     */
    private int velocityY = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) { //com.alibaba.wireless.cybertron.component.list.NestedRVOnScrollListener.onScrollStateChanged(androidx.recyclerview.widget.RecyclerView,int)
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(newState)});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (InstrumentAPI.support($surgeonFlag, "2")) { //com.alibaba.wireless.cybertron.component.list.NestedRVOnScrollListener.onScrolled(androidx.recyclerview.widget.RecyclerView,int,int)
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        // Only NestedRecyclerView instances take part; other lists, and nested ones without a
        // parent, are ignored.
        if (!(recyclerView instanceof NestedRecyclerView)) {
            return;
        }
        NestedRecyclerView parentRecyclerView = ((NestedRecyclerView) recyclerView).getParentRecyclerView(recyclerView);
        if (parentRecyclerView == null) {
            return;
        }
        flingWhere(parentRecyclerView, recyclerView);
    }

    private void flingWhere(NestedRecyclerView mParentRV, RecyclerView recyclerView) {
        if (InstrumentAPI.support($surgeonFlag, "3")) { //com.alibaba.wireless.cybertron.component.list.NestedRVOnScrollListener.flingWhere(com.alibaba.wireless.cybertron.component.list.NestedRecyclerView,androidx.recyclerview.widget.RecyclerView)
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, mParentRV, recyclerView});
            return;
        }
        if (mParentRV.isReachTop() || (!mParentRV.isReachBottom())) {
            return;
        }
        // When the scrolled list is the parent itself, its last child gets the fling. For example,
        // velocityY 3000 flings it at 1500.
        if (mParentRV == recyclerView) {
            NestedRecyclerView lastRecyclerView = mParentRV.getLastRecyclerView();
            if (lastRecyclerView != null) {
                lastRecyclerView.fling(0, (int) (velocityY * 0.5));
            }
        }else if(((NestedRecyclerView)recyclerView).isReachTop() && velocityY!=0) {
            // The cast relies on onScrolled passing only NestedRecyclerView instances.
            // isScrollDown is cleared before the parent flings.
            mParentRV.isScrollDown = false;
            mParentRV.fling(0, (int) (velocityY * 0.5));
        }
    }
    public void setVelocityY(int velocityY) {
        if (InstrumentAPI.support($surgeonFlag, "4")) { //com.alibaba.wireless.cybertron.component.list.NestedRVOnScrollListener.setVelocityY(int)
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(velocityY)});
            return;
        }
        this.velocityY = velocityY;
    }
}
