/*
 * Shows an auto-scrolling horizontal carousel of offers as a native component. The constructor
 * inflates the layout, sets a horizontal LinearLayoutManager with PlusVipSnapHelper, and creates a
 * TimerUtils whose callback posts a 282 dp smoothScrollBy; the timer starts at once. Touches and
 * item clicks cancel the timer, and the scroll listener restarts it when scrolling settles, with
 * isRunning recording which state the timer is in. onUpdate passes the component's data to
 * bindData, which builds one PlusVipPageModel per offerList entry into a new adapter; onDestroy
 * stops the timer.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import plusvip.PlusVipSnapHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;

import java.util.ArrayList;

public class PlusVipTopPageViewV2 extends FrameLayout implements INativeComponent {
    private static transient ISurgeon $surgeonFlag;
    private PlusVipTopViewAdapter mAdapter;
    public Context mContext;
    private View mRoot;
    public RecyclerView mRecyclerView;
    /**
     * True between startTimer and cancelTimer; the scroll listener reads it so that an idle state
     * does not restart a timer that is already running.
     */
    private boolean isRunning = false;
    private TimerUtils timerUtils;

    public PlusVipTopPageViewV2(Context context) {
        super(context);
        this.mContext = context;
        // init must run after mContext is set, because initView inflates with
        // LayoutInflater.from(mContext).
        init(context);
    }

    /**
     * Stops the timer and clears isRunning, so the next idle scroll state starts it again.
     */
    private void cancelTimer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        TimerUtils timerUtils2 = this.timerUtils;
        if (timerUtils2 != null) {
            timerUtils2.stop();
        }
        this.isRunning = false;
    }

    private void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        // initView must run first, because initConfigure adds listeners to mRecyclerView and
        // initView is where it is assigned.
        initView(context);
        initConfigure();
    }

    private void initConfigure() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Timer ticks can arrive off the UI thread, so the callback posts the scroll to the
        // RecyclerView's message queue rather than scrolling directly.
        TimerUtils timerUtils2 = new TimerUtils();
        this.timerUtils = timerUtils2;
        timerUtils2.setCallback(new TimerUtils.TimerTaskCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void taskRunCallback() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Each tick scrolls right by 282 dp, converted to pixels for the current density.
                PlusVipTopPageViewV2.this.mRecyclerView.post(() -> PlusVipTopPageViewV2.this.mRecyclerView.smoothScrollBy(DensityUtil2.dp2px(282.0f), 0));
            }
        });
        // Auto scroll starts as soon as the view is built, before bindData has supplied any items.
        startTimer();
        // Any touch stops the auto scroll; it resumes once scrolling becomes idle
        this.mRecyclerView.setOnTouchListener((view, event) -> {
            cancelTimer();
            // Returning false leaves the event to RecyclerView, so dragging still works once the
            // timer is cancelled.
            return false;
        });
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i)});
                } else if (i == 0 && !PlusVipTopPageViewV2.this.isRunning) {
                    PlusVipTopPageViewV2.this.startTimer();
                }
            }
        });
    }

    private void initView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.plus_vip_top_page_view, this, true);
        this.mRoot = inflate;
        this.mRecyclerView = (RecyclerView) inflate.findViewById(R.id.plus_vip_top_page_view);
        // Orientation 0 is horizontal, and the layout is not reversed.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        new PlusVipSnapHelper().attachToRecyclerView(this.mRecyclerView);
    }

    private void startTimer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        TimerUtils timerUtils2 = this.timerUtils;
        if (timerUtils2 != null) {
            // TimerUtils.start replaces any existing Timer, so each call reschedules from a fresh
            // 3 s delay.
            timerUtils2.start();
            this.isRunning = true;
        }
    }

    public void bindData(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, jSONObject});
        } else if (jSONObject != null && jSONObject.containsKey("offerList")) {
            JSONArray jSONArray = jSONObject.getJSONArray("offerList");
            if (jSONArray != null && !jSONArray.isEmpty()) {
                ArrayList<PlusVipPageModel> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.size(); i++) {
                    arrayList.add(new PlusVipPageModel(jSONArray.getJSONObject(i)));
                }
                // Each bind creates a new adapter, and its click callback stops auto scroll the
                // same way a touch does.
                PlusVipTopViewAdapter adapter = new PlusVipTopViewAdapter(arrayList);
                adapter.setPlusVipPageItemClick(new PlusVipPageItemClick() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void pageItemClick() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        PlusVipTopPageViewV2.this.cancelTimer();
                    }
                });
                this.mRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Stops the timer without clearing isRunning, so a later idle scroll state does not restart
     * it.
     */
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        TimerUtils timerUtils2 = this.timerUtils;
        if (timerUtils2 != null) {
            timerUtils2.stop();
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, context, cyberContext});
            return;
        }
        // Component lifecycle entry that delegates to the no-argument onDestroy.
        onDestroy();
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component component) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, context, cyberContext, component});
            return;
        }
        // bindData uses the component data only when it holds a non-empty offerList.
        bindData(component.getData());
    }
}
