/*
 * Shows a horizontally scrolling banner of member offers and moves it forward on a timer.
 * createView builds the list through init, which wires the adapter, the item spacing and the
 * start-edge snapping. initConfigure then ties the auto-scroll loop to the list's attach state and
 * stops it on any touch or item tap. startLoop and stopLoop share the mScheduleTimer and
 * mScheduleTask pair, and mUserStopped records that the user has interrupted scrolling. Each data
 * change parses the component's JSON string into offer beans for the adapter, and when scrolling
 * comes to rest the first fully visible card plays its rotate animation.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.valdenor.data.MemberTopBannerBean;
import util.DensityUtils;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemberTopBannerComponent extends RocUIComponent {
    /**
     * Each method here first asks InstrumentAPI whether a handler is registered for its id; if so,
     * the call and its arguments go to that handler and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final int LOOP_INTERVAL = 5000;
    private static final String PAGE_TAG = "MemberBanner";
    private MemberTopBannerAdapter mAdapter;
    private RecyclerView mRecycler;
    private View mRoot;
    private Timer mScheduleTimer;
    private TimerTask mScheduleTask;
    /**
     * Set by a touch or an item tap; while true, attaching the list to a window does not restart
     * the loop, and only initConfigure clears it.
     */
    private boolean mUserStopped;

    public MemberTopBannerComponent(Context c) {
        super(c);
    }

    @Override
    protected View createView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // init must run before initConfigure, because initConfigure registers listeners on the
        // mRecycler that init creates; when mContext is null, neither builds anything and mRoot is
        // returned as null.
        super.createView();
        init(mContext);
        initConfigure();
        return mRoot;
    }

    private void init(Context c) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, c});
        } else if (c != null) {
            mRoot = LayoutInflater.from(c).inflate(R.layout.member_top_banner, null);
            mRecycler = mRoot.findViewById(R.id.banner_recycler);
            mAdapter = new MemberTopBannerAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false);
            // addItemDecoration reads mRecycler, so this call has to come after the findViewById
            // above.
            addItemDecoration();
            mRecycler.setLayoutManager(manager);
            mRecycler.setAdapter(mAdapter);
            mAdapter.setItemClickCallback(new IBannerItemClickCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onItemClick() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        // A tap stops auto-scroll for good: the flag keeps a later attach from
                        // starting a new timer.
                        mUserStopped = true;
                        if (mScheduleTimer != null) {
                            mScheduleTimer.cancel();
                        }
                        if (mScheduleTask != null) {
                            mScheduleTask.cancel();
                        }
                    }
                }
            });
            // After a drag or an auto-scroll step settles, StartSnapHelper shifts the list so an
            // item's left edge sits at the list's start.
            StartSnapHelper mSnapHelper = new StartSnapHelper();
            mSnapHelper.attachToRecyclerView(mRecycler);
        }
    }

    private void initConfigure() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        } else if (mContext == null) {
        } else {
            // The loop runs only while the list is attached to a window; a replaced list's timer
            // is cancelled here.
            stopLoop();
            // Cleared here so that a newly configured list may auto-scroll again after an earlier
            // user stop.
            mUserStopped = false;
            mRecycler.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Each attach restarts the loop from scratch, with its initial 3000 ms delay,
                    // unless the user has stopped it.
                    if (v == mRecycler && !mUserStopped) {
                        startLoop();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (v == mRecycler) {
                        stopLoop();
                    }
                }
            });
            // Any touch on the list ends auto-scroll the same way an item tap does; returning
            // false leaves the event to the list, so dragging and clicks still work.
            mRecycler.setOnTouchListener((v, e) -> {
                mUserStopped = true;
                if (mScheduleTimer != null) {
                    mScheduleTimer.cancel();
                }
                if (mScheduleTask != null) {
                    mScheduleTask.cancel();
                }
                return false;
            });
            mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                        return;
                    }
                    // Only the idle state triggers work: once all motion, including a snap, has
                    // stopped, the first fully visible card animates.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: //空闲状态
                            //start Commodity Animation
                            startCommodityAnimWhenIdle();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING://拖动状态
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING://惯性滚动状态
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void startLoop() {
        // Any running timer is cancelled first, so repeated attaches never leave two loops
        // scrolling the same list.
        stopLoop();
        mScheduleTimer = new Timer();
        mScheduleTask = new TimerTask() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    // A TimerTask runs on the Timer's own thread, so the scroll is posted to the
                    // list's UI thread; each tick scrolls by DensityUtils.dip2px(mContext, 166)
                    // pixels toward later items, and the snap helper then aligns the result.
                    mRecycler.post(() -> mRecycler.smoothScrollBy(DensityUtils.dip2px(mContext, 166), 0));
                }
            }
        };
        // The first step comes 3000 ms after start and then one every 5000 ms, until stopLoop or a
        // user stop cancels them.
        mScheduleTimer.schedule(mScheduleTask, 3000, 5000);
    }

    private void stopLoop() {
        // Nulling the fields lets startLoop build a fresh Timer, because a cancelled Timer cannot
        // schedule again.
        if (mScheduleTimer != null) {
            mScheduleTimer.cancel();
            mScheduleTimer = null;
        }
        if (mScheduleTask != null) {
            mScheduleTask.cancel();
            mScheduleTask = null;
        }
    }

    private void startCommodityAnimWhenIdle() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mRecycler == null) return;
        // Only the first completely visible position is used, so a card that is partly off screen
        // never animates.
        int firstVisibleItemPosition = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        View visibleView = ((LinearLayoutManager) mRecycler.getLayoutManager()).findViewByPosition(firstVisibleItemPosition);
        // Returns when no view matches that position, for example when no item is fully visible.
        if (visibleView == null) return;
        Object tag = mRecycler.getChildViewHolder(visibleView);
        // Only BannerHolder instances can play the animation; holders of any other type are
        // skipped.
        if (tag instanceof BannerHolder) {
            BannerHolder viewTag = (BannerHolder) tag;
            viewTag.playRotateAnimation();
        }
    }

    private void addItemDecoration() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else if (mContext == null) {
        } else {
            mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    // Replaces any default offset: every item, the first one included, gets a left
                    // gap of DensityUtils.dip2px(mContext, 6) pixels and no gap on the other
                    // sides.
                    outRect.set(DensityUtils.dip2px(mContext, 6), 0, 0, 0);
                }
            });
        }
    }

    @Override
    public void onDataLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }else {
            super.onDataLoaded();
        }
    }

    @Override
    protected void onDataChange() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onDataChange();
        try {
            // mData is expected to be a StringComponentData holding JSON such as
            // {"offerList":[{...},{...}]}, which yields a list of two MemberTopBannerBean objects
            // for the adapter.
            JSONObject jsonObject = JSONObject.parseObject(((StringComponentData) mData).getData());
            List<MemberTopBannerBean> offerList = JSONObject.parseArray(jsonObject.get("offerList").toString(), MemberTopBannerBean.class);
            Log.i(PAGE_TAG,"offerList");
            mAdapter.setData(offerList);
        } catch (Exception e) {
            // A missing or malformed payload, an absent offerList key or a wrong data type ends up
            // here and is only logged, so the adapter keeps showing its previous items.
            Log.e(PAGE_TAG, "e:" + e);
        }
    }
}
