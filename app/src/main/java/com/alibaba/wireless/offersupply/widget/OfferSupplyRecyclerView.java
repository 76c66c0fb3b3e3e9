/*
 * A TRecyclerView that can bring a given adapter position to the top of the viewport with a smooth
 * scroll. scollToPosition handles three cases: a target above or at the first visible item, one
 * already on screen, and one below the screen. For a target below, it records the position in
 * index and sets move. The scroll listener installed at construction then finishes the job on the
 * next onScrolled callback. The layout manager must be a LinearLayoutManager, because both paths
 * cast to it.
 */
package com.alibaba.wireless.offersupply.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.uikit.feature.view.TRecyclerView;

public class OfferSupplyRecyclerView extends TRecyclerView {
    private static transient ISurgeon $surgeonFlag;

    public OfferSupplyRecyclerView(Context context) {
        this(context, null);
    }

    public OfferSupplyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so every construction path installs the listener
     * exactly once.
     */
    public OfferSupplyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addOnScrollListener();
    }

    /**
     * When the surgeon supports key "1", no listener is added, and the follow-up scroll behind
     * scollToPosition never runs.
     */
    private void addOnScrollListener() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            surgeon.surgeon$dispatch("1",new Object[]{this});
        }else{
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                	ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon,"1")){
                        surgeon.surgeon$dispatch("1",new Object[]{this,recyclerView,new Integer(dx),new Integer(dy)});
                    }else{
                        super.onScrolled(recyclerView, dx, dy);

                        // Throws ClassCastException if the layout manager is not a
                        // LinearLayoutManager.
                        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                        // Finish a scroll that smoothScrollToPosition only brought into view
                        if (move) {
                            // The flag is cleared before scrolling again, so the smoothScrollBy
                            // below, which fires onScrolled itself, does not start yet another
                            // correction.
                            move = false;
                            // Turns the adapter position into a child index. For example, index 12
                            // with the first visible position at 7 gives child 5.
                            int n = index - manager.findFirstVisibleItemPosition();
                            // If the target is not among the laid-out children yet, nothing is
                            // done and move stays false, so no later attempt is made.
                            if (0 <= n && n < recyclerView.getChildCount()) {
                                int top = recyclerView.getChildAt(n).getTop();
                                // Scrolling by the child's top offset moves that child to the top
                                // edge; a top of 240 scrolls the list up by 240 pixels.
                                recyclerView.smoothScrollBy(0, top);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Target adapter position from the last scollToPosition call, read by the listener only while
     * move is set.
     */
    private int index;
    /**
     * Set when the target was below the viewport. It tells the next onScrolled to finish placing
     * the target at the top.
     */
    private boolean move;

    /**
     * n is an adapter position. A smooth scroll to an item above the viewport ends with that item
     * at the top, so only the below-screen case needs the move follow-up.
     */
    public void scollToPosition(int n) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{this,new Integer(n)});
        }else{
            index = n;
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                smoothScrollToPosition(n);
            } else if (n <= lastItem) {
                // When the target is on screen, its child index is n minus firstItem. For example,
                // first 3, last 8 and n 5 give child 2, whose top is the distance to scroll.
                int top = getChildAt(n - firstItem).getTop();
                smoothScrollBy(0, top);
            } else {
                smoothScrollToPosition(n);
                // smoothScrollToPosition only brings the item into view, usually at the bottom;
                // move asks the listener to push it to the top once scrolling reports.
                move = true;
            }
        }
    }
}
