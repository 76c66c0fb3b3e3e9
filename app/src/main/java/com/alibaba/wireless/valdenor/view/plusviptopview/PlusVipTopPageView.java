/*
 * Shows a horizontally paged carousel of offers that scrolls itself on a timer and pauses when the
 * user interacts. createView runs init, which first builds the RecyclerView with a horizontal
 * LinearLayoutManager and a PlusVipTopSnapHelper. init then creates the TimerUtils, whose callback
 * scrolls by 282dp, starts it and installs the listeners. A touch or an item click cancels the
 * timer, and the scroll listener restarts it when scrolling settles; isRunning is the flag these
 * paths share. bindData turns the "offerList" array of the bound JSON string into PlusVipPageModel
 * rows for a new PlusVipTopViewAdapter, and onDestroy stops the timer. Each method except the
 * constructor defers to $surgeonFlag when InstrumentAPI reports support.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import util.DensityUtils;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.ArrayList;

public class PlusVipTopPageView extends RocUIComponent {
    private static transient ISurgeon $surgeonFlag;

    private PlusVipTopViewAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * True between startTimer and cancelTimer. The scroll listener reads it so it does not restart
     * a timer that is already running.
     */
    private boolean isRunning = false;

    private Context mContext;

    private View mRoot;

    private TimerUtils timerUtils;

    public PlusVipTopPageView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected View createView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        super.createView();
        init(this.mContext);
        // The view from super.createView is discarded. mRoot, built in initView, is what this
        // component returns.
        return this.mRoot;
    }

    private void init(Context context) {

        if (InstrumentAPI.support($surgeonFlag, "2")) {

            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        initView(context);
        // initView must run first, because initConfigure attaches listeners to mRecyclerView and
        // would throw on a null field otherwise.
        initConfigure();
    }

    private void initView(Context context) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {

            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        this.mRoot = LayoutInflater.from(this.mContext).inflate(R.layout.plus_vip_top_page_view, null);
        this.mRecyclerView = (RecyclerView) this.mRoot.findViewById(R.id.plus_vip_top_page_view);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        new PlusVipTopSnapHelper().attachToRecyclerView(this.mRecyclerView);
    }

    private void initConfigure() {

        if (InstrumentAPI.support($surgeonFlag, "4")) {

            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.timerUtils = new TimerUtils();
        this.timerUtils.setCallback(new TimerUtils.TimerTaskCallback() {

            private static transient ISurgeon $surgeonFlag;

            // The scroll is posted to the RecyclerView, so it runs on the UI thread whichever
            // thread TimerUtils calls this from.
            @Override
            public void taskRunCallback() {

                if (InstrumentAPI.support($surgeonFlag, "1")) {

                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Auto-scroll by one page width
                PlusVipTopPageView.this.mRecyclerView.post(() -> PlusVipTopPageView.this.mRecyclerView.smoothScrollBy(DensityUtils.dip2px(PlusVipTopPageView.this.mContext, 282.0f), 0));
            }
        });
        // The timer starts here, inside createView, before bindData has set any adapter.
        startTimer();
        // Any touch stops auto-scrolling
        this.mRecyclerView.setOnTouchListener((view, event) -> {
            cancelTimer();
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls with
            // the finger.
            return false;
        });
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (InstrumentAPI.support($surgeonFlag, "1")) {

                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                    return;
                }
                // State 0 is SCROLL_STATE_IDLE. After a touch cancels the timer, the first idle
                // state restarts it. Idle states that end a timed scroll find isRunning true and
                // change nothing.
                if (newState == 0 && !PlusVipTopPageView.this.isRunning) {
                    PlusVipTopPageView.this.startTimer();
                }
            }
        });
    }

    private void startTimer() {

        if (InstrumentAPI.support($surgeonFlag, "5")) {

            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (this.timerUtils != null) {
            this.timerUtils.start();
            // isRunning is set only when a timer exists, while cancelTimer clears it every time.
            this.isRunning = true;
        }
    }

    private void cancelTimer() {

        if (InstrumentAPI.support($surgeonFlag, "6")) {

            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (this.timerUtils != null) {
            this.timerUtils.stop();
        }
        this.isRunning = false;
    }

    @Override
    public void bindData(Object data) {

        if (InstrumentAPI.support($surgeonFlag, "7")) {

            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, data});
            return;
        }
        // A payload that is not a string, an empty string, and a missing or empty offerList all
        // end the method early. Any previous adapter stays in place.
        if (data instanceof StringComponentData) {

            String str = ((StringComponentData) data).getData();
            if (!str.isEmpty()) {

                JSONObject obj = JSONObject.parseObject(str);
                if (obj.containsKey("offerList")) {

                    JSONArray offerList = obj.getJSONArray("offerList");
                    if (offerList != null && !offerList.isEmpty()) {

                        ArrayList<PlusVipPageModel> list = new ArrayList<>();
                        for (int i = 0; i < offerList.size(); i++) {
                            list.add(new PlusVipPageModel(offerList.getJSONObject(i)));
                        }

                        PlusVipTopViewAdapter adapter = new PlusVipTopViewAdapter(list);
                        adapter.setPlusVipPageItemClick(new PlusVipPageItemClick() {

                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void pageItemClick() {

                                if (InstrumentAPI.support($surgeonFlag, "1")) {

                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                // An item click pauses scrolling by the timer. It resumes only
                                // through the scroll listener, once a scroll settles.
                                PlusVipTopPageView.this.cancelTimer();
                            }
                        });
                        // A new adapter is installed on every bind that gets this far, replacing
                        // the previous rows.
                        this.mRecyclerView.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        if (InstrumentAPI.support($surgeonFlag, "8")) {

            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Stopping the timer keeps its callback from posting more scrolls after destruction.
        if (this.timerUtils != null) {
            this.timerUtils.stop();
        }
    }
}
