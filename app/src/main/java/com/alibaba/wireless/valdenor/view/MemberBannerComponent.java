/*
 * Page component that builds a horizontally scrolling, snapping banner list, fills it with offers
 * parsed from its string data, and runs a timer that user touches and banner clicks cancel.
 * createView inflates the layout, wires adapter, decoration and snap helper, then starts the Timer
 * and attaches touch and scroll listeners that share the autoScrollTimer and autoScrollTask
 * fields. The adapter exists only after createView, so an earlier onDataChange fails inside its
 * try and is only caught. onDataChange passes parsed beans to BannerAdapter.setData, and onDestroy
 * cancels the timer.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.valdenor.data.MemberTopBannerBean;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.List;
import java.util.Timer;

public final class MemberBannerComponent extends RocUIComponent {

    private static transient ISurgeon $surgeonFlag;
    public BannerAdapter adapter;
    /**
     * Cancelled by BannerTouchListener, BannerItemClickCallback and onDestroy; replaced each time
     * createView runs.
     */
    public Timer autoScrollTimer;
    /**
     * Task currently scheduled on autoScrollTimer; the same listeners cancel it.
     */
    public BannerAutoScrollTask autoScrollTask;
    /**
     * Null until createView finds it in the inflated layout; refreshVisibleBanner checks for that.
     */
    public RecyclerView recyclerView;
    public View rootView;

    public MemberBannerComponent(@NonNull Context context) {
        super(context);
    }

    /**
     * Plays the rotate animation on the first fully visible item. With no fully visible item the
     * position is RecyclerView.NO_POSITION, findViewByPosition gives null and nothing happens. The
     * casts rely on the LinearLayoutManager set in createView.
     */
    public static void refreshVisibleBanner(MemberBannerComponent memberBannerComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{memberBannerComponent});
        } else if (memberBannerComponent.recyclerView != null) {
            int findFirstCompletelyVisibleItemPosition = ((LinearLayoutManager) memberBannerComponent.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            View findViewByPosition = ((LinearLayoutManager) memberBannerComponent.recyclerView.getLayoutManager()).findViewByPosition(findFirstCompletelyVisibleItemPosition);
            if (findViewByPosition != null) {
                RecyclerView.ViewHolder childViewHolder = memberBannerComponent.recyclerView.getChildViewHolder(findViewByPosition);
                if (childViewHolder instanceof BannerHolder) {
                    ((BannerHolder) childViewHolder).playRotateAnimation();
                }
            }
        }
    }

    @Override // com.alibaba.wireless.roc.component.RocUIComponent
    public final View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        super.createView();
        Context context = this.mContext;
        ISurgeon surgeon2 = $surgeonFlag;
        // When the hook supports key 2 it takes over the view setup below.
        if (InstrumentAPI.support(surgeon2, "2")) {
            surgeon2.surgeon$dispatch("2", new Object[]{this, context});
        } else if (context != null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.member_top_banner, null);
            this.rootView = inflate;
            this.recyclerView = (RecyclerView) inflate.findViewById(R.id.banner_recycler);
            this.adapter = new BannerAdapter();
            // Orientation 0 is LinearLayoutManager.HORIZONTAL; false keeps left-to-right order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, 0, false);
            ISurgeon surgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon3, "5")) {
                surgeon3.surgeon$dispatch("5", new Object[]{this});
            } else if (this.mContext != null) {
                this.recyclerView.addItemDecoration(new BannerItemDecoration(this.mContext));
            }
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
            // Any accepted banner click cancels auto-scroll through this callback.
            this.adapter.setItemClickCallback(new BannerItemClickCallback(this));
            new HorizontalSnapHelper().attachToRecyclerView(this.recyclerView);
        }
        ISurgeon surgeon4 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon4, "3")) {
            surgeon4.surgeon$dispatch("3", new Object[]{this});
        } else {
            Context context2 = this.mContext;
            if (context2 != null) {
                // A timer from an earlier createView call is cancelled first so it stops firing
                // once replaced.
                if (this.autoScrollTimer != null) {
                    this.autoScrollTimer.cancel();
                }
                Timer timer = new Timer();
                this.autoScrollTimer = timer;
                BannerAutoScrollTask bannerAutoScrollTask = new BannerAutoScrollTask(this, context2);
                this.autoScrollTask = bannerAutoScrollTask;
                // First run after 3000 ms, then about every 5000 ms: roughly 3 s, 8 s, 13 s and so
                // on.
                timer.schedule(bannerAutoScrollTask, 3000L, 5000L);
                // The touch listener reads the timer fields at touch time, so it always cancels
                // the latest timer.
                this.recyclerView.setOnTouchListener(new BannerTouchListener(this));
                this.recyclerView.addOnScrollListener(new BannerScrollListener(this));
            }
        }
        return this.rootView;
    }

    @Override // com.alibaba.wireless.roc.component.RocUIComponent
    public final void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDataChange();
        try {
            // Expects the data to be a JSON object whose offerList is an array of beans; offerList
            // is turned back into text and parsed as MemberTopBannerBean. A missing offerList
            // makes get return null and toString throw, which is caught below and leaves the
            // adapter's previous list.
            this.adapter.setData(JSON.parseArray(JSON.parseObject(((StringComponentData) this.mData).getData()).get("offerList").toString(), MemberTopBannerBean.class));
        } catch (Exception exception) {
            android.taobao.zenlarex.config.c_2.c("e:", exception, "MemberBanner");
        }
    }

    @Override // com.alibaba.wireless.roc.component.RocUIComponent
    public final void onDataLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            super.onDataLoaded();
        }
    }

    @Override // com.alibaba.wireless.roc.component.RocUIComponent
    public final void onDestroy() {
        super.onDestroy();
        // The auto-scroll timer holds this component and its views; it ends with the page.
        if (this.autoScrollTimer != null) {
            this.autoScrollTimer.cancel();
        }
    }
}
