/*
 * Shows workbench tool icons on two horizontally scrolled pages. The first page holds up to five
 * icons. The second page holds icons six to ten, plus a third row for any icons past ten. onUpdate
 * serializes the component data and passes it to setData, which splits the parsed list into three
 * fields, rebuilds one adapter per row and reports exposure for the first page. updateLayoutParams
 * sizes the scroll content to about two screen widths so the pages sit side by side. It also
 * installs a scroll listener that reports exposure for whichever page comes into view. A
 * screen-change listener, handled on attach and detach, reruns that sizing and refreshes the
 * adapters.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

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
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2019.toolLists.IconScrollView;
import com.alibaba.wireless.workbench.component2019.toolLists.ScrollIconData;
import com.alibaba.wireless.workbench.component2019.toolLists.WorkbenchSwipeAdapter;
import com.taobao.android.autosize.OnScreenChangedListener;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.android.autosize.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

import app.util.core.SpmUrlUtil;

public class WorkbenchSwipeViewV2 extends FrameLayout implements INativeComponent {
    ImageService imageService;
    /**
     * Each of these lists is either a subList view of the latest parsed list or a new empty list;
     * the scroll listener reads the fields when a scroll happens, so it always exposes the data
     * from the most recent setData.
     */
    private List<ScrollIconData> firstList = new ArrayList<>();
    private List<ScrollIconData> secondList = new ArrayList<>();
    private List<ScrollIconData> thirdList = new ArrayList<>();
    private RecyclerView mFirstListView;
    private RecyclerView mSecondListView;
    private RecyclerView mThirdListView;
    private Context mContext;
    private IconScrollView iconScrollView;
    private ImageView scrollIcon;
    protected OnScreenChangedListener onScreenChangedListener;
    /**
     * Last JSON string that setData accepted; it stays null until a payload with a
     * data.featured.list value arrives, and an identical later string is ignored.
     */
    private String currentData;

    public WorkbenchSwipeViewV2(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Sends one viewExpose event per icon, with spm and spm-cnt both set to the value extracted
     * from that icon's jumpUrl and spmd; an empty list sends nothing.
     */
    private void dataExpose(List<ScrollIconData> data) {
        for (ScrollIconData scrollIconData : data) {
            Map<String, String> params = new HashMap<>();
            params.put("spm",SpmUrlUtil.extractSpmValue(scrollIconData.jumpUrl,scrollIconData.spmd));
            params.put("spm-cnt",SpmUrlUtil.extractSpmValue(scrollIconData.jumpUrl,scrollIconData.spmd));
            DataTrack.getInstance().viewExpose("", "workbench_toolLists_swipe_expo", 0L, params);
        }
    }

    private void init(Context context) {
        imageService = ServiceLocator.get(ImageService.class);
        mContext = context;
        // The layout must be inflated into this view before updateLayoutParams, because that
        // method finds its children by id and would fail on missing views.
        View.inflate(context, R.layout.cbu_icon_scroll, this);
        updateLayoutParams();
    }

    private void refreshAdapters() {
        // Widths are recomputed first so the adapters redraw into containers sized for the current
        // screen width.
        updateLayoutParams();
        // List views and adapters exist only after setData has run, so each row is checked for
        // null before being notified.
        if (mFirstListView != null && mFirstListView.getAdapter() != null) {
            mFirstListView.getAdapter().notifyDataSetChanged();
        }
        if (mSecondListView != null && mSecondListView.getAdapter() != null) {
            mSecondListView.getAdapter().notifyDataSetChanged();
        }
        if (mThirdListView != null && mThirdListView.getAdapter() != null) {
            mThirdListView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Runs from init and again after each screen change, so it looks up the views anew and sets a
     * fresh scroll listener every time.
     */
    private void updateLayoutParams() {
        iconScrollView = findViewById(R.id.icon_scroll_view);
        LinearLayout scrollContent = findViewById(R.id.scroll_content);
        LinearLayout scrollContentOne = findViewById(R.id.scroll_content_one);
        LinearLayout scrollContentTwo = findViewById(R.id.scroll_content_two);
        FrameLayout worktool_container_flt = findViewById(R.id.worktool_container_flt);

        // 设置padding
        worktool_container_flt.setPadding(DensityUtil2.dpToPx(6), 0,DensityUtil2.dpToPx(6),0);
        scrollContentOne.setPadding(DensityUtil2.dpToPx(5), 0,DensityUtil2.dpToPx(5),0);
        scrollContentTwo.setPadding(DensityUtil2.dpToPx(11), 0,DensityUtil2.dpToPx(11),0);

        // 更新ScrollView的宽度
        LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) iconScrollView.getLayoutParams();
        // For example, a 1080 px screen at density 3 gives 6 dp = 18 px, so the width is 2160 - 18
        // = 2142 px; the content below gets the same width.
        int newWidth =  DensityUtil2.getScreenWidth() * 2 - DensityUtil2.dpToPx(6);
        scrollViewParams.width = newWidth;
        iconScrollView.setLayoutParams(scrollViewParams);

        // 更新LinearLayout的宽度
        FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) scrollContent.getLayoutParams();
        int linearLayoutWidth =  DensityUtil2.getScreenWidth() * 2 - DensityUtil2.dpToPx(6);
        linearLayoutParams.width = linearLayoutWidth;
        scrollContent.setLayoutParams(linearLayoutParams);

        // 更新第一个内容区的宽度
        LinearLayout.LayoutParams scrollOneParams = (LinearLayout.LayoutParams) scrollContentOne.getLayoutParams();
        // With the same numbers, page one is 1080 - 36 = 1044 px wide and page two is the full
        // 1080 px.
        scrollOneParams.width = DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(12);
        scrollContentOne.setLayoutParams(scrollOneParams);

        // 更新第二个内容区的宽度
        LinearLayout.LayoutParams scrollTwoParams = (LinearLayout.LayoutParams) scrollContentTwo.getLayoutParams();
        scrollTwoParams.width = DensityUtil2.getScreenWidth(); // 设置为屏幕宽度
        scrollContentTwo.setLayoutParams(scrollTwoParams);

        // 滚动指示图标
        scrollIcon = findViewById(R.id.scroll_icon);

        iconScrollView.setListener(new IconScrollView.OnScrollListener() {
            @Override
            public void onLeftScroll() {
                scrollIcon.setImageDrawable(mContext.getDrawable(R.drawable.icon_scroll_left_v1));
                dataExpose(firstList);
            }

            @Override
            public void onRightScroll() {
                scrollIcon.setImageDrawable(mContext.getDrawable(R.drawable.icon_scroll_right_v1));
                // The right page shows both the second and third rows, so their icons are exposed
                // together as one batch.
                List listSum = new ArrayList();
                listSum.addAll(secondList);
                listSum.addAll(thirdList);
                dataExpose(listSum);
            }
        });

        // Posted so the sizing runs after the current layout pass; the min and max heights come
        // from each page's height plus its vertical margins, read from the params captured above.
        iconScrollView.post(new Runnable() {
            @Override
            public void run() {
                iconScrollView.config(-DensityUtil2.getScreenWidth(), 0);
                iconScrollView.setMinHeight(scrollOneParams.height + scrollOneParams.topMargin + scrollOneParams.bottomMargin);
                iconScrollView.setMaxHeight(scrollTwoParams.height + scrollTwoParams.topMargin + scrollTwoParams.bottomMargin);
            }
        });
        // Set at once, before the posted task runs.
        iconScrollView.setHeight(DensityUtil2.dpToPx(68));
    }

    public void adaptFoldDevice() {
        // The listener is handed to d.e().m only when TBDeviceUtils.e returns true for the
        // application.
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            // Created once and reused, so the same instance can later be passed to d.e().n on
            // detach.
            if (this.onScreenChangedListener == null) {
                this.onScreenChangedListener = (foldStatus, configure) -> onFoldConfigChanged(foldStatus, configure);
            }
            d.e().m(this.onScreenChangedListener);
        }
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        adaptFoldDevice();
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Null when the device check in adaptFoldDevice failed on every attach, in which case
        // nothing is passed to d.e().n.
        if (this.onScreenChangedListener != null) {
            d.e().n(this.onScreenChangedListener);
        }
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component component) {
        // Null component data leaves the view as it is; only a direct setData(null) hides it.
        if (component.getData() != null) {
            setData(component.getData().toJSONString());
        }
    }

    public void setData(String data) {
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        // Avoids rebuilding adapters and re-sending exposure events when the same payload is
        // delivered again.
        if (data.equals(currentData)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(data);
        // Expects the payload to hold data.featured.list; a missing level leaves the view with its
        // last content.
        JSONObject dataObject = jsonObject == null ? null : jsonObject.getJSONObject("data");
        JSONObject featuredObject = dataObject == null ? null : dataObject.getJSONObject("featured");
        Object list = featuredObject == null ? null : featuredObject.get("list");
        if (list == null) {
            return;
        }
        // Recorded only after the list is found, so a payload missing that path can still be
        // retried later.
        currentData = data;
        List<ScrollIconData> dataList = JSON.parseArray(list.toString(), ScrollIconData.class);
        ScrollIconData defaultData = new ScrollIconData();
        mFirstListView = findViewById(R.id.first_list);
        mSecondListView = findViewById(R.id.second_list);
        mThirdListView = findViewById(R.id.third_list);
        // For example, 12 items give first = 0..4, second = 5..9 and third = 10..11, with the
        // third row shown and two-row mode on. 8 items give 5 + 3 with the third row gone. 3 items
        // put all three in the first row and stop scrolling.
        if (dataList.size() > 5) {
            iconScrollView.setForbidScroll(false);
            firstList = dataList.subList(0, 5);
            //超过两行的数据
            if (dataList.size() > 10) {
                secondList = dataList.subList(5, 10);
                thirdList = dataList.subList(10, dataList.size());
                // Made visible here and hidden again when later data has ten items or fewer.
                mThirdListView.setVisibility(View.VISIBLE);
                iconScrollView.setTwoRow(true);
            } else {
                secondList = dataList.subList(5, dataList.size());
                thirdList = new ArrayList<>();
                mThirdListView.setVisibility(View.GONE);
                iconScrollView.setTwoRow(false);
            }
        } else {
            iconScrollView.setForbidScroll(true);
            iconScrollView.setTwoRow(false);
            // Second and third lists are cleared so their adapters show no rows from older data.
            firstList = dataList;
            secondList = new ArrayList<>();
            thirdList = new ArrayList<>();
        }
        // 第一行数据
        WorkbenchSwipeAdapter firstAdapter = new WorkbenchSwipeAdapter();
        firstAdapter.setData(firstList);
        mFirstListView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mFirstListView.setAdapter(firstAdapter);
        // Only the first page is exposed here; the right page is exposed when the user scrolls to
        // it.
        dataExpose(firstList);
        // 第二行数据
        WorkbenchSwipeAdapter secondAdapter = new WorkbenchSwipeAdapter();
        secondAdapter.setData(secondList);
        mSecondListView.setAdapter(secondAdapter);
        mSecondListView.setLayoutManager(new GridLayoutManager(mContext, 5));
        // 第三行数据
        WorkbenchSwipeAdapter thirdAdapter = new WorkbenchSwipeAdapter();
        thirdAdapter.setData(thirdList);
        mThirdListView.setAdapter(thirdAdapter);
        mThirdListView.setLayoutManager(new GridLayoutManager(mContext, 5));
        requestLayout();
    }

    private void onFoldConfigChanged(final int foldStatus, Configuration configure) {
        // Ignores the reported fold state and configuration and recomputes everything from the
        // current screen width, posted through Handler_.getHandler().
        Handler_.getHandler().post(() -> refreshAdapters());
    }

    /**
     * Nothing is released here; the screen listener is passed to d.e().n in onDetachedFromWindow
     * instead.
     */
    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {

    }
}
