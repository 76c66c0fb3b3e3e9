/*
 * Renders a list tab page through a Cybertron page instance and shows a floating scroll-to-top
 * button over the activity's decor view once the list has been scrolled far enough. onCreate
 * registers on EventBus and reads the tab index, createCtInstance builds the page instance, and
 * onViewCreated calls refreshList to find the PagingListComponent and load it from scratch.
 * initRecyclerView adds a spacing decoration and a scroll listener that adds each dy to totalDy
 * and creates, shows or hides the button. EventBus events and onHiddenChanged change the button's
 * visibility, and onDestroy unregisters and detaches it.
 */
package com.alibaba.wireless.valdenor.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.valdenor.common.IMemberRootContainer;
import com.alibaba.wireless.valdenor.common.IMemberStandAct;
import com.alibaba.wireless.valdenor.home.HomeLayoutCacheDataSource;
import com.alibaba.wireless.valdenor.home.PlusVipListFragment;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;

import app.list.PagingListComponent;
import app.valdenor.ItemSpacingDecoration;
import app.valdenor.MemberTabPageComponentFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import reddot.RedDotClearedEvent;
import scroll.ScrollToTopEvent;
import util.DisplayUtil;

public class PlusVipSubFragment extends CyberDataTrackFragment {
    /**
     * Tab position read from the "index" argument; 0 turns the "showBanner" option on.
     */
    private int index;
    private ValdeNorFloatBtn mFloatBtn;
    /**
     * Static pixel threshold for totalDy, so every instance uses the same value.
     */
    private static int mShowFloatDistance = 600;
    private PagingListComponent mCtPagingListComponent;
    /**
     * Set before addOrRemoveSlideTopButton runs, so if that method returns early because
     * paddingTop is 0, this fragment never tries to create the button again.
     */
    private boolean isSlideToTopAdded = false;
    /**
     * Sum of every dy from onScrolled, so scrolling up lowers it; only scrollToTopWithContainer
     * resets it to 0.
     */
    private int totalDy = 0; // 计算垂直滑动距离

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first means a fragment that is already registered is not registered a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs non-null arguments; a missing "index" key reads as 0.
        index = getArguments().getInt("index");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPageContext.getOption().put("cyber_useCacheBeforeNet", "true");
        boolean showBanner = index == 0;
        // refreshList later writes "showBanner" again from the index read in onCreate.
        mPageContext.getOption().put("showBanner", String.valueOf(showBanner));
    }

    @Override
    public void reload(String newURL) {

        // The URL and its query parameters are packed as Intent extras so initBundle can read them
        // like a normal launch; a null URL skips query parsing.
        Intent newIntent = new Intent();
        newIntent.putExtra("URL", newURL);
        if (newURL != null) {
            Uri uri = Uri.parse(newURL);
            String query = uri.getQuery();
            NavIntentUtil.putQueryParams(newIntent, query);
        }
        Bundle bundle = newIntent.getExtras();
        initBundle(bundle);
        mPageContext.getOption().put("URL", newURL);
        mPageContext.setRenderUrl(newURL);
        mInstance.renderByUrl(sceneName, newURL, mParamMap, null);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        refreshList(index);
    }

    private void refreshList(int index) {
        boolean showBanner = index == 0;
        try {
            // The lookup runs only until a PagingListComponent is found; if none is found the
            // field stays null, loadData is skipped and the next call looks again.
            if (mCtPagingListComponent == null) {
                initCTP();
            }
            HashMap<String, String> extra = new HashMap<>();
            extra.put("showBanner", String.valueOf(showBanner));
            mPageContext.getOption().putAll(extra);
            if (mCtPagingListComponent != null) {
                // Clearing the component data before loadData makes the list reload from scratch
                // rather than reuse the previous data.
                mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
                mCtPagingListComponent.loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initCTP() {
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            ListPageRenderer renderer = (ListPageRenderer) mInstance.getRenderer();
            // If several components are PagingListComponent, the last one in iteration order is
            // kept; nothing is assigned when the fragment has no arguments.
            for (RocUIComponent component : renderer.getAllComponents()) {
                // 单种组件直接赋值(默认为ctp组件类型)
                if (getArguments() != null) {
                    if (component instanceof PagingListComponent) {
                        mCtPagingListComponent = (PagingListComponent) component;
                    }
                }
            }
        }
    }

    @Override
    public void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext, new HomeLayoutCacheDataSource());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }


    @Override
    public IPageComponentFactory createPageComponentFactory() {
        return new MemberTabPageComponentFactory();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Color 0 is fully transparent, so whatever is behind the list shows through.
        mRecyclerView.setBackgroundColor(0);

        // 添加间距item decoration
        float itemSpacing = 0;
        if (mInstance != null) {
            LayoutProtocolDO layoutProtocolDo = mInstance.getLayoutProtocolDo();
            if (layoutProtocolDo != null) {
                Object extraInfo = layoutProtocolDo.getExtraInfo();
                if (extraInfo instanceof JSONObject) {
                    JSONObject data = ((JSONObject) extraInfo);
                    try {
                        // A missing key defaults to 6; a value that cannot be read as a number
                        // throws and falls back to 0.
                        itemSpacing = data.get("interItemSpacing") == null ? 6f : data.getFloatValue("interItemSpacing");
                    } catch (Exception e) {
                        itemSpacing = 0;
                    }
                }
            }
        }

        ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration();
        itemSpacingDecoration.setTopOffset(itemSpacing);
        // Only the decoration at position 0 is replaced; if that slot returns null, the new
        // decoration is not added at all.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(itemSpacingDecoration);
        } else { // 此时的mRecyclerView已经不是空了，因此需要先删除再添加
            if (mRecyclerView.getItemDecorationAt(0) != null) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
                mRecyclerView.addItemDecoration(itemSpacingDecoration);
            }
        }

        // setOnScrollListener replaces any listener set earlier through this same method.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dealCurrentDayRecommendScrollEvent(recyclerView, dx, dy);
            }
        });
    }

    private void dealCurrentDayRecommendScrollEvent(RecyclerView recyclerView, int dx, int dy) {
        // Assumes the fragment is attached and its decor view is a FrameLayout, since the button
        // is added straight onto it.
        FrameLayout localViewGroup = (FrameLayout) getActivity().getWindow().getDecorView();
        // dy is added before the compare. With a threshold of 600, scrolls of 400 then 250 give
        // 650, which creates the button the first time and shows it on later scrolls.
        if ((totalDy += dy) >= mShowFloatDistance) {
            if (!isSlideToTopAdded) {
                isSlideToTopAdded = true;
                addOrRemoveSlideTopButton(localViewGroup);
            } else if (mFloatBtn != null) {
                if (mFloatBtn.getVisibility() != View.VISIBLE) {
                    DataTrack.getInstance().customEvent("valdenor_scrolltop_expose");
                    mFloatBtn.setVisibility(View.VISIBLE);
                }
            }
        } else if (mFloatBtn != null) {
            // Below the threshold the button is hidden only once the list cannot scroll up any
            // further. For example, 700 down then 200 up gives 500, and the button stays visible
            // until the list is back at the top.
            if (!mRecyclerView.canScrollVertically(-1)) {
                mFloatBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The button stays hidden until onScrolled passes the threshold again or
     * onHiddenChanged(false) runs.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void toggleEvent(RedDotClearedEvent event) {
        // 不会触发Fragment.onHiddenChanged方法
        if (mFloatBtn != null) {
            mFloatBtn.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void scrollEvent(ScrollToTopEvent event) {
        scrollToTopWithContainer();
    }

    /**
     * 滑动到顶部，包括减去上面的distance
     */
    private void scrollToTopWithContainer() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        totalDy = 0;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof IMemberRootContainer) {
            ((IMemberRootContainer) parentFragment).scrollToTop();
        }
        if (mFloatBtn != null) {
            mFloatBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mFloatBtn != null) {
            // When the fragment is shown again, the button comes back only if totalDy is still at
            // or past the threshold.
            if (hidden && mFloatBtn.getVisibility() == View.VISIBLE) {
                mFloatBtn.setVisibility(View.GONE);
            } else if (!hidden && totalDy >= mShowFloatDistance) {
                mFloatBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    private void addOrRemoveSlideTopButton(FrameLayout localViewGroup) {
        if (PlusVipListFragment.paddingTop == 0) { // 状态栏高度没有设置的需求，直接放弃展示返回顶部浮窗
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            /** 初始化布局 */
            if (mFloatBtn == null) {
                mFloatBtn = ValdeNorFloatBtn.getView(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(activity, 36), DisplayUtil.dpToPx(activity, 36));
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                boolean result = checkNavigationBarShow(activity, activity.getWindow());
                // The bottom margin is 40dp inside an IMemberStandAct activity; otherwise it is
                // 120dp when a navigation bar is detected and 80dp when none is detected.
                params.bottomMargin = DisplayUtil.dpToPx(activity, (result ? (isFromStandContainer() ? 40 : 120) : (isFromStandContainer() ? 40 : 80)));
                mFloatBtn.setLayoutParams(params);
                mFloatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlusVipSubFragment.this.scrollToTopWithContainer();
                        DataTrack.getInstance().customEvent("valdenor_scrolltop_click");
                    }
                });
                // The exposure event is tracked here at creation, and again each time the scroll
                // handler makes the button visible.
                DataTrack.getInstance().customEvent("valdenor_scrolltop_expose");
                localViewGroup.addView(mFloatBtn);
            }
        }
    }

    /**
     * Detects a navigation bar by comparing the display's real size with the space the window
     * actually uses. In landscape the content view's width is compared with the real width. In
     * portrait the visible frame's bottom is compared with the real height, so a real height of
     * 2340 with a visible bottom of 2214 returns true.
     */
    public static boolean checkNavigationBarShow(@NonNull Context context, @NonNull Window window) {
        boolean show;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = window.getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            show = (point.x != contentView.getWidth());
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            show = (rect.bottom != point.y);
        }
        return show;
    }

    /**
     * True when the hosting activity implements IMemberStandAct, which selects the smaller 40dp
     * bottom margin.
     */
    private boolean isFromStandContainer() {
        return getActivity() instanceof IMemberStandAct;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The click listener is cleared and the button view is detached from the decor view.
        removeFloatView();
    }

    /**
     * The button's parent is the activity's decor view, not this fragment's view, so it has to be
     * detached by hand. Any failure is logged rather than thrown.
     */
    private void removeFloatView() {
        try {
            if (mFloatBtn != null) {
                mFloatBtn.setOnClickListener(null);
                if (mFloatBtn.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mFloatBtn.getParent()).removeView(mFloatBtn);
                }
            }
        } catch (Exception e) {
            Log.e("PlusVipSubFragment", "removeFloatView", e);
        }
    }

}
