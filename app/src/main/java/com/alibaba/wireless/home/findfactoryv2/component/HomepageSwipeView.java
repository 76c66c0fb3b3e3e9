/*
 * Shows category icons in a horizontally swipeable strip of two pages. setData parses a JSON
 * string whose "data" array holds HomeCateData items and splits it into a first page of at most
 * five items and a second page of at most fifteen. It fills a five-column grid for each page
 * through its adapter, sizes both pages by row count and reconfigures the IconScrollView.
 * Scrolling left or right swaps the indicator drawable and logs exposure for that page through
 * dataExpose. init runs from the constructor and must come first, because setData reads the views
 * and layout params it stores.
 */
package com.alibaba.wireless.home.findfactoryv2.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.home.findfactoryv2.IconScrollView;
import com.alibaba.wireless.home.findfactoryv2.adapter.FirstHomeIconScrollAdapter;
import com.alibaba.wireless.home.findfactoryv2.adapter.HomeIconScrollAdapter;
import com.alibaba.wireless.home.findfactoryv2.dto.HomeCateData;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

public class HomepageSwipeView extends FrameLayout implements INativeComponent {
    private transient static ISurgeon $surgeonFlag;
    /**
     * Holds the last JSON string passed to setData. An identical string is ignored, so the grids
     * are not rebuilt.
     */
    private String currentData;
    private FirstHomeIconScrollAdapter firstAdapter;
    /**
     * After a split, firstList and secondList are subList views of list. setData finishes changing
     * list (addAllItem) before it takes these views.
     */
    private List<HomeCateData> firstList;
    private IconScrollView iconScrollView;
    ImageService imageService;
    private List<HomeCateData> list;
    private Context mContext;
    private RecyclerView mFirstListView;
    private RecyclerView mSecondListView;
    private LinearLayout scrollContentOne;
    /**
     * This field and its twin for the second page are read by the posted runnables. setData later
     * changes the same LayoutParams objects that getLayoutParams returns, so the min and max
     * heights pick up the new values.
     */
    private LinearLayout.LayoutParams scrollContentOneParams;
    private LinearLayout scrollContentTwo;
    private LinearLayout.LayoutParams scrollContentTwoParams;
    private ImageView scrollIcon;
    private HomeIconScrollAdapter secondAdapter;
    private List<HomeCateData> secondList;

    public HomepageSwipeView(@NonNull Context context) {
        super(context);
        this.firstList = new ArrayList();
        this.secondList = new ArrayList();
        init(context);
    }

    /**
     * Adds an extra "分类" entry with an empty id and icon and type "other". With -1 it is appended;
     * any other value is the insert index. setData passes 19 only when list has more than 19
     * items, so that index is in range.
     */
    private void addAllItem(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        HomeCateData homeCateData = new HomeCateData();
        homeCateData.setCateName("分类");
        homeCateData.setCateId("");
        homeCateData.setType("other");
        homeCateData.setIconUrl("");
        if (i == -1) {
            this.list.add(homeCateData);
        } else {
            this.list.add(19, homeCateData);
        }
    }

    /**
     * Sends one expose event per item, with the item's expoData as "spm" when it has track info.
     * It then sends one scroll event carrying the page index (0 for the first page, 1 for the
     * second). An empty list sends only the scroll event.
     */
    private void dataExpose(List<HomeCateData> list2, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, list2, Integer.valueOf(i)});
            return;
        }
        for (HomeCateData next : list2) {
            HashMap hashMap = new HashMap();
            HomeCateData.TrackInfoDTO trackInfo = next.trackInfo;
            if (trackInfo != null) {
                hashMap.put("spm", trackInfo.expoData);
            }
            DataTrack.getInstance().viewExpose("", "home_find_factory_swap_top_hole_expo", 0, hashMap);
        }
        HashMap exposeArgs = new HashMap();
        exposeArgs.put("pageIndex", String.valueOf(i));
        DataTrack.getInstance().viewExpose("", "home_find_factory_swap_top_hole_scroll", 0, exposeArgs);
    }

    private void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        this.imageService = ServiceLocator.get(ImageService.class);
        this.mContext = context;
        View.inflate(context, R.layout.home_swipe_scroll, this);
        this.iconScrollView = (IconScrollView) findViewById(R.id.icon_scroll_view);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.scroll_content);
        this.scrollContentOne = (LinearLayout) findViewById(R.id.scroll_content_one);
        this.scrollContentTwo = (LinearLayout) findViewById(R.id.scroll_content_two);
        ((FrameLayout) findViewById(R.id.worktool_container_flt)).setPadding(0, DisplayUtil.dp2px(11.0f), 0, 0);
        this.scrollContentOne.setPadding(DisplayUtil.dp2px(6.0f), DisplayUtil.dp2px(0.0f), 0, DisplayUtil.dp2px(0.0f));
        this.scrollContentTwo.setPadding(0, DisplayUtil.dp2px(0.0f), 0, DisplayUtil.dp2px(6.0f));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.iconScrollView.getLayoutParams();
        // The scroll view and its content are two screen widths less 27 dp. For example, a 1080 px
        // screen where 27 dp is 81 px gives 2079 px. The first page takes one screen less 33 dp,
        // and the second takes a full screen.
        layoutParams.width = (DisplayUtil.getScreenWidth() * 2) - DisplayUtil.dp2px(27.0f);
        this.iconScrollView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        contentParams.width = (DisplayUtil.getScreenWidth() * 2) - DisplayUtil.dp2px(27.0f);
        linearLayout.setLayoutParams(contentParams);
        this.scrollContentOneParams = (LinearLayout.LayoutParams) this.scrollContentOne.getLayoutParams();
        this.scrollContentOneParams.width = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(33.0f);
        this.scrollContentOne.setLayoutParams(this.scrollContentOneParams);
        this.scrollContentTwoParams = (LinearLayout.LayoutParams) this.scrollContentTwo.getLayoutParams();
        this.scrollContentTwoParams.width = DisplayUtil.getScreenWidth();
        this.scrollContentTwo.setLayoutParams(this.scrollContentTwoParams);
        this.scrollIcon = (ImageView) findViewById(R.id.scroll_icon);
        // Each scroll direction switches the indicator drawable and logs exposure for the page it
        // reveals: left for page 0, right for page 1.
        this.iconScrollView.setListener(new IconScrollView.OnScrollListener() {
            private transient static ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.home.findfactoryv2.IconScrollView.OnScrollListener
            public void onLeftScroll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                HomepageSwipeView.this.scrollIcon.setImageDrawable(HomepageSwipeView.this.mContext.getDrawable(R.drawable.icon_scroll_left_v1));
                HomepageSwipeView homepageSwipeView = HomepageSwipeView.this;
                homepageSwipeView.dataExpose(homepageSwipeView.firstList, 0);
            }

            @Override // com.alibaba.wireless.home.findfactoryv2.IconScrollView.OnScrollListener
            public void onRightScroll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                HomepageSwipeView.this.scrollIcon.setImageDrawable(HomepageSwipeView.this.mContext.getDrawable(R.drawable.icon_scroll_right_v1));
                // Passes a copy of secondList, not the subList view itself.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(HomepageSwipeView.this.secondList);
                HomepageSwipeView.this.dataExpose(arrayList, 1);
            }
        });
        // Posted so it runs after the layout params above are applied. config gets a negative
        // offset of one screen width plus 39 dp, e.g. -1080 + 117 = -963 px when 39 dp is 117 px.
        // The min and max heights are the first and second page heights plus their vertical
        // margins.
        this.iconScrollView.post(new Runnable() {
            private transient static ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                HomepageSwipeView.this.iconScrollView.config((-DisplayUtil.getScreenWidth()) + DisplayUtil.dp2px(39.0f), 0);
                HomepageSwipeView.this.iconScrollView.setMinHeight(HomepageSwipeView.this.scrollContentOneParams.height + HomepageSwipeView.this.scrollContentOneParams.topMargin + HomepageSwipeView.this.scrollContentOneParams.bottomMargin);
                HomepageSwipeView.this.iconScrollView.setMaxHeight(HomepageSwipeView.this.scrollContentTwoParams.height + HomepageSwipeView.this.scrollContentTwoParams.topMargin + HomepageSwipeView.this.scrollContentTwoParams.bottomMargin);
            }
        });
    }

    @Override
    public void onDestroy(@NonNull Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, context});
        }
    }

    /**
     * This is the INativeComponent entry point. The item's data is serialized back to a JSON
     * string and routed through setData, so the same duplicate check and parsing apply. Null data
     * leaves the view unchanged.
     */
    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, context, itemModel});
        } else if (itemModel.getData() != null) {
            setData(itemModel.getData().toJSONString());
        }
    }

    public void setData(String jsonData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, jsonData});
        } else if (jsonData == null) {
            setVisibility(View.GONE);
        } else if (!jsonData.equals(this.currentData)) {
            // currentData is stored before parsing, so a string that fails to parse is not parsed
            // again on a later identical call.
            this.currentData = jsonData;
            // The string must be an object with a "data" array. A missing key makes getJSONArray
            // return null, so the toString call throws and lands in the catch.
            try {
                // A parse failure is swallowed. If parsing fails, list is reset to null, and the
                // null check below replaces null with an empty list.
                this.list = JSON.parseArray(JSON.parseObject(jsonData).getJSONArray("data").toString(), HomeCateData.class);
            } catch (Exception unused) {
                this.list = null;
            }
            if (this.list == null) {
                this.list = new ArrayList();
            }
            this.mFirstListView = (RecyclerView) findViewById(R.id.first_list);
            this.mSecondListView = (RecyclerView) findViewById(R.id.second_list);
            // More than five items need two pages. With 12 items, the extra entry is appended
            // (13); the first page gets items 0–4 and the second gets 5–12 (8 items). With 25
            // items, the entry goes in at index 19 (26 items), and the second page takes 5–19: 15
            // items ending with that entry, with later items left out.
            if (this.list.size() > 5) {
                if (this.list.size() > 19) {
                    addAllItem(19);
                } else {
                    addAllItem(-1);
                }
                this.iconScrollView.setForbidScroll(false);
                this.firstList = this.list.subList(0, 5);
                if (this.list.size() > 20) {
                    this.secondList = this.list.subList(5, 20);
                } else {
                    List<HomeCateData> list2 = this.list;
                    this.secondList = list2.subList(5, list2.size());
                }
                this.iconScrollView.setTwoRow(true);
            } else {
                // Five or fewer items fit on one row, so swiping is disabled, the view uses a
                // single row and the whole list becomes the first page.
                this.iconScrollView.setForbidScroll(true);
                this.iconScrollView.setTwoRow(false);
                this.firstList = this.list;
            }
            // Adapters and grid managers are built on the first call only. Later calls swap in the
            // new data and refresh the whole set.
            if (this.firstAdapter == null) {
                this.firstAdapter = new FirstHomeIconScrollAdapter(this.mContext);
                this.firstAdapter.setHasStableIds(true);
                this.firstAdapter.setData(this.firstList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mContext, 5);
                this.mFirstListView.setLayoutManager(gridLayoutManager);
                this.mFirstListView.setAdapter(this.firstAdapter);
            } else {
                this.firstAdapter.setData(this.firstList);
                this.firstAdapter.notifyDataSetChanged();
            }
            // First-page exposure is logged for every new string, not only on scroll.
            dataExpose(this.firstList, 0);
            if (this.secondAdapter == null) {
                this.secondAdapter = new HomeIconScrollAdapter(this.mContext);
                this.secondAdapter.setHasStableIds(true);
                this.secondAdapter.setData(this.secondList);
                GridLayoutManager secondListLayoutManager = new GridLayoutManager(this.mContext, 5);
                this.mSecondListView.setLayoutManager(secondListLayoutManager);
                this.mSecondListView.setAdapter(this.secondAdapter);
            } else {
                this.secondAdapter.setData(this.secondList);
                this.secondAdapter.notifyDataSetChanged();
            }
            this.iconScrollView.setHeight(DisplayUtil.dp2px(74.0f));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.scrollContentOne.getLayoutParams();
            // An empty first page collapses both the scroll view and the first page to zero
            // height.
            if (this.firstList.size() == 0) {
                this.iconScrollView.setHeight(0);
                layoutParams.height = 0;
            } else {
                layoutParams.height = DisplayUtil.dp2px(74.0f);
            }
            this.scrollContentOne.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams scrollContentParams = (LinearLayout.LayoutParams) this.scrollContentTwo.getLayoutParams();
            // The second page gets 74 dp for each row of five, rounded up. For example, 8 items
            // give 8/5 = 1 plus 1 for the remainder, so 148 dp, and 15 items give 3 rows, or 222
            // dp. Five or fewer items, including none, still reserve one row.
            if (this.secondList.size() <= 5) {
                scrollContentParams.height = DisplayUtil.dp2px(74.0f);
            } else {
                int size = this.secondList.size() / 5;
                if (this.secondList.size() % 5 > 0) {
                    size++;
                }
                scrollContentParams.height = DisplayUtil.dp2px(size * 74);
            }
            this.scrollContentTwo.setLayoutParams(scrollContentParams);
            // Runs after layout so the scroll view's min and max heights follow the new page
            // heights. It then translates the view back to 0.
            this.iconScrollView.post(new Runnable() {
                private transient static ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    HomepageSwipeView.this.iconScrollView.config((-DisplayUtil.getScreenWidth()) + DisplayUtil.dp2px(39.0f), 0);
                    HomepageSwipeView.this.iconScrollView.setMinHeight(HomepageSwipeView.this.scrollContentOneParams.height + HomepageSwipeView.this.scrollContentOneParams.topMargin + HomepageSwipeView.this.scrollContentOneParams.bottomMargin);
                    HomepageSwipeView.this.iconScrollView.setMaxHeight(HomepageSwipeView.this.scrollContentTwoParams.height + HomepageSwipeView.this.scrollContentTwoParams.topMargin + HomepageSwipeView.this.scrollContentTwoParams.bottomMargin);
                    HomepageSwipeView.this.iconScrollView.smoothTranslationX(0.0f);
                }
            });
            // Asks for a new layout so the changed page heights and widths take effect.
            requestLayout();
        }
    }
}
