/*
 * Renders a horizontally swipeable two-page grid of category icons from an item model's JSON.
 * onUpdate hands the data's JSON text to setData, which parses the "data" array into Category
 * objects and splits them into a first page of up to five and, when there are more than five, a
 * second page of up to fifteen. Each page is bound to a five-column grid adapter.
 * updateViewLayoutParams sizes the scroll container to about two screen widths so both pages sit
 * side by side. Runnables posted to IconScrollView then set its translation offset and its min and
 * max heights from the stored layout params. Swiping to either page swaps the arrow icon and
 * reports exposure events for that page's items.
 */
package com.alibaba.wireless.home.mro.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.home.findfactoryv2.IconScrollView;
import com.alibaba.wireless.home.mro.adapter.FirstHomeIconScrollAdapter;
import com.alibaba.wireless.home.mro.adapter.HomeIconScrollAdapter;
import com.alibaba.wireless.home.mro.dto.Category;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.autosize.TBDeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

public class MroPageSwipeView extends FrameLayout implements INativeComponent {
    private Context mContext;
    private IconScrollView iconScrollView;
    private LinearLayout scrollContentOne;
    private LinearLayout scrollContentTwo;
    private ImageView scrollIcon;
    private List<Category> list;
    private RecyclerView mFirstListView;
    private RecyclerView mSecondListView;

    private FirstHomeIconScrollAdapter firstAdapter;
    private HomeIconScrollAdapter secondAdapter;
    private List<Category> firstList = new ArrayList<>();
    private List<Category> secondList = new ArrayList<>();
    /**
     * Raw JSON of the last accepted setData call, so that identical input returns early without
     * rebinding or re-reporting exposure.
     */
    private String currentData;

    /**
     * Read only in updateViewLayoutParams, so a value set later through setMroPageVersion takes
     * effect only when that method runs again.
     */
    private boolean isMroV3 = false;

    /**
     * Dp amounts added back to the negative screen width when configuring IconScrollView. With a
     * 1080px screen and a density of 3, NORMAL_SCREEN gives -1080 + 117 = -963px.
     */
    public static int FOLD_SCREEN = 35;
    public static int NORMAL_SCREEN = 39;
    /**
     * Captured in updateViewLayoutParams and read by the posted runnables to compute the scroll
     * view's min and max heights.
     */
    private LinearLayout.LayoutParams scrollContentOneParams;
    private LinearLayout.LayoutParams scrollContentTwoParams;

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        // A null data object leaves the view unchanged instead of hiding it as setData(null)
        // would.
        if (itemModel.getData() != null) {
            setData(itemModel.getData().toJSONString());
        }
    }

    /**
     * 曝光，增加pageIndex
     */
    private void dataExpose(List<Category> list, int index) {
        // Sends one item exposure event per category, then one page event carrying pageIndex. An
        // empty list still sends the page event.
        for (Category category : list) {
            HashMap<String, String> props = new HashMap<>();
            if (category.trackInfo != null) {
                props.put("spm", category.trackInfo.expoData);
                props.put("spm-cnt", category.trackInfo.spmd);
            }
            DataTrack.getInstance().viewExpose("", "home_find_mro_swap_top_hole_expo", 0, props);
        }
        HashMap<String, String> props = new HashMap<>();
        props.put("pageIndex",String.valueOf(index));
        DataTrack.getInstance().viewExpose("", "home_find_mro_swap_top_hole_scroll", 0, props);
    }

    public MroPageSwipeView(@NonNull Context context, boolean isMroV3) {
        super(context);
        this.isMroV3 = isMroV3;
        init(context);
    }

    public MroPageSwipeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    ImageService imageService;

    private void init(Context context) {
        imageService = ServiceLocator.get(ImageService.class);
        this.mContext = context;
        // The layout must be inflated before updateViewLayoutParams, which looks up the views it
        // resizes.
        inflate(mContext, R.layout.home_swipe_scroll, this);

        // Also assigns iconScrollView, which the listener registration below needs.
        updateViewLayoutParams();

        scrollIcon = findViewById(R.id.scroll_icon);


        iconScrollView.setListener(new IconScrollView.OnScrollListener() {
            @Override
            public void onLeftScroll() {
                scrollIcon.setImageDrawable(mContext.getDrawable(R.drawable.icon_scroll_left_v1));
                dataExpose(firstList,0);
            }

            @Override
            public void onRightScroll() {
                scrollIcon.setImageDrawable(mContext.getDrawable(R.drawable.icon_scroll_right_v1));
                // Copies secondList before reporting; it is a subList view of list, which setData
                // replaces on the next data change.
                List<Category> cartegorys = new ArrayList<>();
                cartegorys.addAll(secondList);
                dataExpose(cartegorys,1);
            }
        });

        // Posted so that the config and height calls run after the layout params set in
        // updateViewLayoutParams are applied.
        iconScrollView.post(new Runnable() {
            @Override
            public void run() {
                // foldable devices use a smaller offset than normal screens
                if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
                    // When TBDeviceUtils.e returns true, the FOLD_SCREEN offset is used instead of
                    // NORMAL_SCREEN.
                    iconScrollView.config(-DensityUtil2.getScreenWidth() + DensityUtil2.dpToPx(FOLD_SCREEN), 0);
                } else {
                    iconScrollView.config(-DensityUtil2.getScreenWidth() + DensityUtil2.dpToPx(NORMAL_SCREEN), 0);
                }
                iconScrollView.setMinHeight(scrollContentOneParams.height + scrollContentOneParams.topMargin + scrollContentOneParams.bottomMargin);
                iconScrollView.setMaxHeight(scrollContentTwoParams.height + scrollContentTwoParams.topMargin + scrollContentTwoParams.bottomMargin);
            }
        });
    }

    /**
     * Recomputes the widths and paddings of the scroll containers from the screen width.
     */
    private void updateViewLayoutParams() {
        iconScrollView = findViewById(R.id.icon_scroll_view);
        LinearLayout scrollContent = findViewById(R.id.scroll_content);
        scrollContentOne = findViewById(R.id.scroll_content_one);
        scrollContentTwo = findViewById(R.id.scroll_content_two);
        FrameLayout containerFlt = findViewById(R.id.worktool_container_flt);
        // The top padding is 8 when isMroV3 is set and 11 otherwise.
        containerFlt.setPadding(0, isMroV3 ? 8 : 11, 0, 0);

        /**
         * 收窄第一排左右margin
         */
        scrollContentOne.setPadding(DensityUtil2.dpToPx(6.0f), DensityUtil2.dpToPx(0.0f), 0, DensityUtil2.dpToPx(0.0f));
        scrollContentTwo.setPadding(0, DensityUtil2.dpToPx(0.0f), 0, DensityUtil2.dpToPx(6.0f));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconScrollView.getLayoutParams();
        // Holds both pages side by side. With a 1080px screen at density 3, the width is 2160 - 81
        // = 2079px.
        layoutParams.width = 2 * DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(27.0f);
        iconScrollView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) scrollContent.getLayoutParams();
        frameLayoutParams.width = 2 * DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(27.0f);
        scrollContent.setLayoutParams(frameLayoutParams);

        scrollContentOneParams = (LinearLayout.LayoutParams) scrollContentOne.getLayoutParams();
        /**
         * 收窄滚动条宽度
         */
        scrollContentOneParams.width = DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(33.0f);
        scrollContentOne.setLayoutParams(scrollContentOneParams);
        scrollContentTwoParams = (LinearLayout.LayoutParams) scrollContentTwo.getLayoutParams();
        scrollContentTwoParams.width = DensityUtil2.getScreenWidth();
        scrollContentTwo.setLayoutParams(scrollContentTwoParams);
    }


    /**
     * A null value hides the view; an unchanged string is ignored. Otherwise the method reparses
     * the items, rebinds both adapters, reports exposure for page one, resizes both pages and
     * resets the scroll position to 0.
     */
    public void setData(String data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        } else if (data.equals(currentData)) {
            return;
        }

        // on foldable devices the layout is recomputed for every new data
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            updateViewLayoutParams();
        }
        this.currentData = data;

        // Any failure, such as a missing "data" array or malformed JSON, falls through to an empty
        // list.
        try {
            JSONObject targetObject = JSON.parseObject(data);
            JSONArray jsonArray = targetObject.getJSONArray("data");
            list = JSON.parseArray(jsonArray.toString(), Category.class);
        } catch (Exception ignored) {
            list = null;
        }
        // After a parse failure, list is set to null. Only a null list becomes
        // empty.
        if (list == null) {
            list = new ArrayList<>();
        }

        // Looked up on every call, although the adapters and layout managers are attached only on
        // the first call.
        mFirstListView = findViewById(R.id.first_list);
        mSecondListView = findViewById(R.id.second_list);

        // With more than five items an extra "other" entry is added, at index 19 for lists longer
        // than 19 items and at the end otherwise, and paging is enabled. For example, 8 items
        // become 9, giving 5 on page one and 4 on page two; 25 items become 26, giving 5 and 15.
        if (list.size() > 5) {
            if (list.size() > 19) {
                addAllItem(19);
            } else {
                addAllItem(-1);
            }
            iconScrollView.setForbidScroll(false);
            // firstList and secondList are views backed by list, so they stay valid only until
            // list is replaced.
            firstList = list.subList(0, 5);
            if (list.size() > 20) {
                secondList = list.subList(5, 20);
            } else {
                secondList = list.subList(5, list.size());
            }
            iconScrollView.setTwoRow(true);
        } else {
            // Five or fewer items fill a single page with scrolling disabled, and secondList keeps
            // whatever it held from the previous call.
            iconScrollView.setForbidScroll(true);
            iconScrollView.setTwoRow(false);
            firstList = list;
        }

        if (firstAdapter == null) {
            firstAdapter = new FirstHomeIconScrollAdapter(mContext);
            firstAdapter.setHasStableIds(true);
            firstAdapter.setData(firstList);
            GridLayoutManager gridManager = new GridLayoutManager(mContext, 5);
            mFirstListView.setLayoutManager(gridManager);
            mFirstListView.setAdapter(firstAdapter);
        } else {
            firstAdapter.setData(firstList);
            firstAdapter.notifyDataSetChanged();
        }
        // Page one's exposure is reported on every data change; page two is reported only when the
        // user swipes to it.
        dataExpose(firstList,0);

        if (secondAdapter == null) {
            secondAdapter = new HomeIconScrollAdapter(mContext);
            secondAdapter.setHasStableIds(true);
            secondAdapter.setData(secondList);
            GridLayoutManager gridManager = new GridLayoutManager(mContext, 5);
            mSecondListView.setLayoutManager(gridManager);
            mSecondListView.setAdapter(secondAdapter);
        } else {
            secondAdapter.setData(secondList);
            secondAdapter.notifyDataSetChanged();
        }

        iconScrollView.setHeight(DensityUtil2.dpToPx(74.0f));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollContentOne.getLayoutParams();
        // An empty first page collapses both the scroll view and the first row to zero height.
        if (firstList.size() == 0) {
            iconScrollView.setHeight(0);
            layoutParams.height = 0;
        } else {
            layoutParams.height = DensityUtil2.dpToPx(74.0f);
        }
        scrollContentOne.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams scrollContentParams = (LinearLayout.LayoutParams) scrollContentTwo.getLayoutParams();
        // Page two's height is one 74dp row per five items, rounded up. For example, 12 items give
        // 12 / 5 = 2 rows plus 1 for the remainder, so 3 rows or 222dp. Five or fewer items,
        // including none, still take one row.
        if (secondList.size() <= 5) {
            scrollContentParams.height = DensityUtil2.dpToPx(74.0f);
        } else {
            int height = secondList.size() / 5;
            if (secondList.size() % 5 > 0) {
                height ++;
            }
            scrollContentParams.height = DensityUtil2.dpToPx(74 * height);
        }
        scrollContentTwo.setLayoutParams(scrollContentParams);
        iconScrollView.post(new Runnable() {
            @Override
            public void run() {
                iconScrollView.config(-DensityUtil2.getScreenWidth() + DensityUtil2.dpToPx(TBDeviceUtils.e(ApplicationHolder.getApplication()) ? FOLD_SCREEN : NORMAL_SCREEN), 0);
                iconScrollView.setMinHeight(scrollContentOneParams.height + scrollContentOneParams.topMargin + scrollContentOneParams.bottomMargin);
                iconScrollView.setMaxHeight(scrollContentTwoParams.height + scrollContentTwoParams.topMargin + scrollContentTwoParams.bottomMargin);
                // Returns the scroll view to page one after every data change.
                iconScrollView.smoothTranslationX(0.0f);
            }
        });
        requestLayout();
    }

    /**
     * 新增全部样式
     */
    private void addAllItem(int index) {
        // Builds the extra entry with an empty cateId and type "other"; index -1 means append to
        // the end of list.
        Category category = new Category();
        category.setCateShowName("分类");
        category.setCateId("");
        category.setType("other");
        if (index == -1) {
            list.add(category);
        } else {
            list.add(index, category);
        }
    }

    @Override
    public void onDestroy(@NonNull Context context) {
    }


    public void setMroPageVersion(boolean isMroV3) {
        this.isMroV3 = isMroV3;
    }
}
