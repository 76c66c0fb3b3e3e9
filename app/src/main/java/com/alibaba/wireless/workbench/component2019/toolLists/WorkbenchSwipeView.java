/*
 * Shows workbench tool icons in up to three five-column grids inside a horizontally swipeable
 * IconScrollView. setData parses a JSON string and puts up to five icons in the first page and the
 * rest in a right-hand page, then reports exposure for the first page. The scroll callbacks report
 * exposure again for whichever page is swiped to. updateLayoutParams sizes everything from the
 * screen width. It runs at init and again on screen changes, which arrive through
 * ScreenChangeListener and the main handler. Most methods first offer the call to the $surgeonFlag
 * dispatcher and skip their local body when it accepts.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.autosize.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.core.SpmUrlUtil;
import service.ServiceLocator;

public class WorkbenchSwipeView extends FrameLayout implements INativeComponent {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Icons of the first, second and third grids. setData may replace them with subList views of
     * one parsed list, and the scroll callbacks read them to report exposure.
     */
    private List<ScrollIconData> firstList = new ArrayList<>();
    private List<ScrollIconData> secondList = new ArrayList<>();
    private List<ScrollIconData> thirdList = new ArrayList<>();

    private RecyclerView mFirstListView;
    private RecyclerView mSecondListView;
    private RecyclerView mThirdListView;
    private ImageView scrollIcon;

    ImageService imageService;
    private Context mContext;
    private IconScrollView iconScrollView;
    /**
     * Last string passed to setData; an identical string skips reparsing and rebuilding the
     * adapters.
     */
    private String currentData;

    /**
     * Created lazily in adaptFoldDevice and kept, so the same instance is passed on detach as on
     * attach.
     */
    protected OnScreenChangedListener onScreenChangedListener;

    /**
     * Reports one view-exposure event per item, with spm and spm-cnt both derived from the item's
     * jumpUrl and spmd. An empty list reports nothing.
     */
    private void dataExpose(List<ScrollIconData> items) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, items});
            return;
        }
        for (ScrollIconData item : items) {
            HashMap<String, String> argMap = new HashMap<>();
            argMap.put("spm", SpmUrlUtil.extractSpmValue(item.jumpUrl, item.spmd));
            argMap.put("spm-cnt", SpmUrlUtil.extractSpmValue(item.jumpUrl, item.spmd));
            DataTrack.getInstance().viewExpose("", "workbench_toolLists_swipe_expo", 0L, argMap);
        }
    }

    public WorkbenchSwipeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * updateLayoutParams looks up child views by id, so the layout must be inflated into this view
     * before it runs.
     */
    private void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, context});
            return;
        }
        imageService = ServiceLocator.get(ImageService.class);
        mContext = context;
        inflate(context, R.layout.cbu_icon_scroll, this);
        updateLayoutParams();
    }

    /**
     * Recomputes sizes for the current screen width, then redraws each grid that already has an
     * adapter. Grids not yet bound by setData are skipped.
     */
    private void refreshAdapters() {
        updateLayoutParams();
        if (null != mFirstListView && null != mFirstListView.getAdapter()) {
            mFirstListView.getAdapter().notifyDataSetChanged();
        }
        if (null != mSecondListView && null != mSecondListView.getAdapter()) {
            mSecondListView.getAdapter().notifyDataSetChanged();
        }
        if (null != mThirdListView && null != mThirdListView.getAdapter()) {
            mThirdListView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The scroll view and its content are two screens wide. The first page is one screen minus
     * 12dp and the second page is exactly one screen, so a swipe moves by one screen.
     */
    private void updateLayoutParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        iconScrollView = findViewById(R.id.icon_scroll_view);
        LinearLayout scrollContainer = findViewById(R.id.scroll_content);
        LinearLayout scrollOne = findViewById(R.id.scroll_content_one);
        LinearLayout scrollTwo = findViewById(R.id.scroll_content_two);

        FrameLayout workToolContainer = findViewById(R.id.worktool_container_flt);
        workToolContainer.setPadding(DensityUtil2.dipToPixel(6.0f), 0, DensityUtil2.dipToPixel(6.0f), 0);
        scrollOne.setPadding(DensityUtil2.dipToPixel(5.0f), 0, DensityUtil2.dipToPixel(5.0f), 0);
        scrollTwo.setPadding(DensityUtil2.dipToPixel(11.0f), 0, DensityUtil2.dipToPixel(11.0f), 0);

        LinearLayout.LayoutParams scrollLp = (LinearLayout.LayoutParams) iconScrollView.getLayoutParams();
        // For example, with a 1080 px screen and dipToPixel(6) giving 18 px, the width is 1080 * 2
        // - 18 = 2142 px.
        scrollLp.width = DensityUtil2.getScreenWidth() * 2 - DensityUtil2.dipToPixel(6.0f);
        iconScrollView.setLayoutParams(scrollLp);

        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) scrollContainer.getLayoutParams();
        containerLp.width = DensityUtil2.getScreenWidth() * 2 - DensityUtil2.dipToPixel(6.0f);
        scrollContainer.setLayoutParams(containerLp);

        final LinearLayout.LayoutParams contentOneParams = (LinearLayout.LayoutParams) scrollOne.getLayoutParams();
        contentOneParams.width = DensityUtil2.getScreenWidth() - DensityUtil2.dipToPixel(12.0f);
        scrollOne.setLayoutParams(contentOneParams);

        final LinearLayout.LayoutParams contentTwoParams = (LinearLayout.LayoutParams) scrollTwo.getLayoutParams();
        contentTwoParams.width = DensityUtil2.getScreenWidth();
        scrollTwo.setLayoutParams(contentTwoParams);

        scrollIcon = findViewById(R.id.scroll_icon);
        // Each swipe swaps the arrow image and reports exposure for the page now shown. Swiping
        // left reports the first list; swiping right reports the second and third lists together.
        iconScrollView.setListener(new IconScrollView.OnScrollListener() {

            private static transient com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

            @Override
            public final void onLeftScroll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                scrollIcon.setImageDrawable(mContext.getDrawable(R.drawable.icon_scroll_left_v1));
                dataExpose(firstList);
            }

            @Override
            public final void onRightScroll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                scrollIcon.setImageDrawable(mContext.getDrawable(R.drawable.icon_scroll_right_v1));
                List<ScrollIconData> rightData = new ArrayList<>();
                rightData.addAll(secondList);
                rightData.addAll(thirdList);
                dataExpose(rightData);
            }
        });
        // Deferred with post, so it runs later on the UI thread. The captured params give the
        // collapsed height (first page) and expanded height (second page), margins included.
        iconScrollView.post(new Runnable() {

            private static transient com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                iconScrollView.config(-DensityUtil2.getScreenWidth(), 0);
                iconScrollView.setMinHeight(contentOneParams.height + contentOneParams.topMargin + contentOneParams.bottomMargin);
                iconScrollView.setMaxHeight(contentTwoParams.height + contentTwoParams.topMargin + contentTwoParams.bottomMargin);
            }
        });
        // A fixed 68dp starting height, set now, before the posted runnable applies the min and
        // max heights.
        iconScrollView.setHeight(DensityUtil2.dipToPixel(68.0f));
    }

    /**
     * The listener is created once and passed to d.e().m only when TBDeviceUtils.e returns true
     * for the application.
     */
    public void adaptFoldDevice() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            if (onScreenChangedListener == null) {
                onScreenChangedListener = new ScreenChangeListener(this);
            }
            d.e().m(onScreenChangedListener);
        }
    }

    @Override // android.view.View, android.view.ViewGroup
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Runs on every attach; the same listener instance is reused across repeated attaches.
        adaptFoldDevice();
    }

    @Override // android.view.View, android.view.ViewGroup
    public void onDetachedFromWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // The listener is passed to d.e().n only if adaptFoldDevice created it, which mirrors the
        // attach path.
        if (onScreenChangedListener != null) {
            d.e().n(onScreenChangedListener);
        }
    }

    /**
     * Serializes the item's JSON back to a string and routes it through setData. A null data
     * object leaves the view unchanged.
     */
    @Override // com.alibaba.wireless.cyber.renderer.INativeComponent
    public void onUpdate(@NonNull Context context, @NonNull ItemModel item) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, context, item});
            return;
        }
        JSONObject model = item.getData();
        if (model != null) {
            setData(model.toJSONString());
        }
    }


    /**
     * Null hides the view. A string equal to the last one only makes the view visible again. Any
     * other string is parsed from data.featured.list into ScrollIconData items and split into
     * grids. Each grid then gets a fresh adapter and a five-column layout, and exposure is
     * reported for the first grid only.
     */
    public void setData(String jsonStr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, jsonStr});
            return;
        }
        if (null == jsonStr) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        if (jsonStr.equals(currentData)) {
            return;
        }
        this.currentData = jsonStr;

        // If the data, featured or list key is missing, the lookup yields null and the next call
        // throws; WorkbenchSwipeComponent.bindData catches that exception.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        JSONObject dataObj = jsonObject.getJSONObject("data");
        JSONObject featuredObj = dataObj.getJSONObject("featured");
        Object listObj = featuredObj.get("list");
        List<ScrollIconData> items = JSON.parseArray(listObj.toString(), ScrollIconData.class);
        new ScrollIconData();

        mFirstListView = findViewById(R.id.first_list);
        mSecondListView = findViewById(R.id.second_list);
        mThirdListView = findViewById(R.id.third_list);
        // The split depends on the item count. 13 items give grids of 5, 5 and 3, with the third
        // grid shown and two-row mode on. 7 items give 5 and 2, with the third grid hidden. 5 or
        // fewer stay in the first grid with scrolling forbidden.
        if (items.size() > 5) {
            iconScrollView.setForbidScroll(false);
            firstList = items.subList(0, 5);
            if (items.size() > 10) {
                secondList = items.subList(5, 10);
                thirdList = items.subList(10, items.size());
                mThirdListView.setVisibility(VISIBLE);
                iconScrollView.setTwoRow(true);
            } else {
                secondList = items.subList(5, items.size());
                thirdList = new ArrayList<>();
                mThirdListView.setVisibility(GONE);
                iconScrollView.setTwoRow(false);
            }
        } else {
            iconScrollView.setForbidScroll(true);
            iconScrollView.setTwoRow(false);
            firstList = items;
        }
        // A new adapter is built for each grid every time the data changes, instead of updating
        // the old one.
        WorkbenchSwipeAdapter adapter = new WorkbenchSwipeAdapter();
        adapter.setData(firstList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 5);
        mFirstListView.setLayoutManager(mLayoutManager);
        mFirstListView.setAdapter(adapter);
        dataExpose(firstList);

        WorkbenchSwipeAdapter adapter2 = new WorkbenchSwipeAdapter();
        adapter2.setData(secondList);
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 5);
        mSecondListView.setAdapter(adapter2);
        mSecondListView.setLayoutManager(layoutManager2);

        WorkbenchSwipeAdapter adapter3 = new WorkbenchSwipeAdapter();
        adapter3.setData(thirdList);
        GridLayoutManager layoutManager3 = new GridLayoutManager(mContext, 5);
        mThirdListView.setAdapter(adapter3);
        mThirdListView.setLayoutManager(layoutManager3);
        // Requests a layout pass so the changed visibility, row mode and grid contents take
        // effect.
        requestLayout();
    }

    @Override // com.alibaba.wireless.cyber.renderer.INativeComponent
    public void onDestroy(@NonNull Context context) {
        // When the dispatcher does not handle key "9", this method releases nothing.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, context});
        }
    }


    /**
     * Posted to the main handler so the layout change and adapter refresh run on the UI thread.
     * screenType and newConfig are unused because refreshAdapters reads the screen width itself.
     */
    void onScreenChanged(int screenType, final Configuration newConfig) {
        Handler_.getMainHandler().post(() -> refreshAdapters());
    }
}
