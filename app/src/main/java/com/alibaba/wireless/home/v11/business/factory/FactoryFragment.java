/*
 * Renders a home-tab factory list through a page SDK instance and rebuilds its query options when
 * category, filter and scroll events arrive on the EventBus. createCtInstance builds the instance
 * from the tab url. initBundle appends a card-insertion flag to that url and keeps the first
 * result as the default page. A RefreshListEvent sets cateId, which switches between that default
 * url and SUB_PAGE_URL with the category attached. Filter events then either build a query string
 * or set a leaf category, depending on cateId, and reload the paging list component found after
 * render. Scroll offsets are posted as FactoryListScrollEvent and compared with the tab bar
 * position to tell a static listener which scroll status to show.
 */
package com.alibaba.wireless.home.v11.business.factory;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.component.BackToTopEvent;
import com.alibaba.wireless.home.event.FactoryListScrollEvent;
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.FindFactoryHomeFilterComponent;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryFilterCheckedData;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.listener.FactoryFilterScrollLListener;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view.FindFactoryScrollEvent;
import com.alibaba.wireless.home.findfactoryv2.view.FindFactoryTabView;
import com.alibaba.wireless.home.utils.BackgroundUtils;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.v11.business.cybertorn.V11HomeTabBaseFragment;
import com.alibaba.wireless.home.v11.business.cybertorn.V11PageSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.phenix.intf.event.IPhenixListener;

import logging.AppLogger;
import app.list.PagingListComponent;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

public class FactoryFragment extends V11HomeTabBaseFragment {

    /**
     * Category page; onEvent(RefreshListEvent) appends "&cateId=" plus the chosen id to it for any
     * category other than "0".
     */
    public static String SUB_PAGE_URL = "https://pages.example/homepage/d7xnubzc2/index.html?tdScene=homepage&sceneName=pegasus_2384681&pageLayoutType=staggered";
    private int mLastRefreshQueryHashCode = 0;
    private String userSid;
    private String mChildBgImageUrl;
    private String originalUrl;
    private String cateId;

    private List<RocUIComponent> mAllComponents;

    /**
     * Static, so it is shared by every instance of this fragment; it is set by
     * setFactoryFilterScrollListener and nulled in onDestroy.
     */
    public static FactoryFilterScrollLListener listener;
    /**
     * Vertical position of the tab bar, read 200 ms after the recycler view is set up; it stays 0
     * until then.
     */
    private int catetaby = 0;

    /**
     * Set by initCTP after each successful render; while it is null, filter events put no options
     * and load nothing.
     */
    private PagingListComponent mCtPagingListComponent;

    public static CyberDataTrackFragment newInstance() {
        return new FactoryFragment();
    }

    public static void setFactoryFilterScrollListener(FactoryFilterScrollLListener listener) {
        FactoryFragment.listener = listener;
    }

    @Override
    public String getJavaClassName() {
        return "FindFactoryFragment";
    }

    @Override
    public void createCtInstance() {
        HashMap<String, String> statusMap = new HashMap<>();
        // getPosition supplies 1 as the tab position to the layout repository; statusMap starts
        // empty.
        mInstance = new V11PageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory(url, statusMap, getPosition()));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public void initBundle(Bundle args) {
        super.initBundle(args);
        // originalUrl takes the url with this flag only while it is still empty, and a
        // RefreshListEvent with category "0" reloads that saved url.
        url += "&__canInsertCard__=true";
        if (TextUtils.isEmpty(originalUrl)) {
            originalUrl = url;
        }
    }


    @Override
    public void onViewCreated(@NonNull CTSDKInstance ctsdkInstance, @NonNull View view) {
        super.onViewCreated(ctsdkInstance, view);
        // The sid is stored only when non-empty, so an earlier value is kept when the manager
        // returns an empty one.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
            userSid = UserInfoManager.getInstance().getSid();
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // Read the tab bar position after a short delay.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    catetaby = FindFactoryTabView.getFindFactoryTabViewY();
                }
            }, 200);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only real vertical movement posts an offset; a callback with dy 0 posts
                    // nothing.
                    if (dy != 0) {
                        EventBus.getDefault().post(new FactoryListScrollEvent(recyclerView.computeVerticalScrollOffset()));
                    }

                    int findFactoryFilterComponentY = FindFactoryHomeFilterComponent.getRecyclerViewScrollY();
                        // Scroll status is reported only while a real category is chosen; for "0"
                        // or no category the listener hears nothing.
                        if (("0".equals(cateId) || TextUtils.isEmpty(cateId))) {
                            return;
                        }
                        if (listener != null) {
                            // Example: filter at y 500 with the tab bar at 300 gives 200 > 0, so
                            // false with "clear"; filter at 250 gives -50, so true with "normal".
                            if ((findFactoryFilterComponentY - catetaby) > 0) {
                                listener.getFactoryScrollStatus(false, "clear");
                            } else {
                                listener.getFactoryScrollStatus(true, "normal");
                            }
                        }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }


    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        initCTP();
    }

    // Finds the paging list component among the rendered components.
    private void initCTP() {
        // Components are read only from a ListPageRenderer, and only when arguments exist; if
        // several PagingListComponents are present, the last one in the list is kept.
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            for (RocUIComponent component : ((ListPageRenderer) mInstance.getRenderer()).getAllComponents()) {
                if (getArguments() != null) {
                    if (component instanceof PagingListComponent) {
                        mCtPagingListComponent = (PagingListComponent) component;
                    }
                }
            }
        }
    }

    @Override
    public void reload() {
        super.reload();
        HashMap<String, String> ctStatus = new HashMap<>();
        // After the base reload, options get either the chosen cateId with leafCateId cleared, or,
        // for "0" or no category, the default query with empty province, city and main category.
        if (!("0".equals(cateId)) && !TextUtils.isEmpty(cateId)) {
            ctStatus.put("cateId", cateId);
            ctStatus.put("leafCateId", "");
            mPageContext.getOption().putAll(ctStatus);
        } else {
            ctStatus.put("query", "province=&city=&mainCate=");
            mPageContext.getOption().putAll(ctStatus);
        }

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int error, int duration) {
        super.onRefreshSuccess(ctsdkInstance, error, duration);
    }

    @Override
    public void scrollBackTop() {
        super.scrollBackTop();
        // The reset event tells FactoryListScrollEvent subscribers that the list is back at the
        // top.
        EventBus.getDefault().post(FactoryListScrollEvent.newReset());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Components refresh on resume only when the instance exists and the parent is visible.
        if (mInstance != null && isParentVisible()) {
            mInstance.refreshComponents();
        }
    }

    @Override
    public void setChildBgImage(@Nullable String imgUrl, boolean animate) {
        // The url is stored before loading so that a callback for an older url can be recognised
        // and dropped.
        mChildBgImageUrl = imgUrl;
        applyChildBgImage();
    }

    private void applyChildBgImage() {
        if (mRecyclerView == null) {
            return;
        }

        RecyclerView recyclerView = mRecyclerView;
        // A null or empty url clears the background instead of starting a load.
        if (TextUtils.isEmpty(mChildBgImageUrl)) {
            recyclerView.setBackground(null);
        } else {
            final String url = mChildBgImageUrl;
            PhenixCreator imageLoadRequest = Phenix.instance().load(url);
            imageLoadRequest.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    final BitmapDrawable bitmapDrawable = event.getDrawable();
                    // The listener only returns true once it has drawn a non-null bitmap that is
                    // not intermediate; every other event returns false.
                    if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && !event.isIntermediate()) {
                        // If another url was set while this one loaded, the result is dropped and
                        // the event returns false.
                        if (!TextUtils.equals(url, mChildBgImageUrl)) {
                            return false;
                        }

                        int width = DensityUtil2.getScreenWidth();
                        // Height keeps the bitmap's aspect ratio at screen width, multiplying
                        // before the integer division: a 1080 px screen and a 750x1500 bitmap give
                        // 1500 * 1080 / 750 = 2160.
                        int height = bitmapDrawable.getBitmap().getHeight() * width / bitmapDrawable.getBitmap().getWidth();
                        try {
                            BackgroundUtils.scaleBitmapDrawable(recyclerView, bitmapDrawable, width, height);
                        } catch (Exception e) {
                            AppLogger.error("FactoryFragment", "apply child bg failed", e);
                        }

                        return true;
                    }

                    return false;
                }
            });
            imageLoadRequest.fetch();
        }
    }

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        // leafCateId is cleared on every RefreshListEvent, even when the property value is null
        // and nothing reloads.
        HashMap<String, String> ctStatus = new HashMap<>();
        ctStatus.put("leafCateId", "");
        mPageContext.getOption().putAll(ctStatus);
        if (event.getPropertyValue() != null && event.getPropertyValue().getValue() != null) {
            // The value must be a String, or the cast throws ClassCastException.
            cateId = (String) event.getPropertyValue().getValue();
            // The reload runs between setting the visibility hint false and setting it back to
            // true.
            setUserVisibleHint(false);
            // "0" restores the default query and originalUrl; any other value, such as "12", loads
            // SUB_PAGE_URL + "&cateId=12".
            if ("0".equals(event.getPropertyValue().getValue())) {

                HashMap<String, String> contentMap = new HashMap<>();
                contentMap.put("query", "province=&city=&mainCate=");
                mPageContext.getOption().putAll(contentMap);
                reload(originalUrl);
            } else {
                reload(SUB_PAGE_URL + "&cateId=" + cateId);
            }
            setUserVisibleHint(true);
        }
    }

    @Subscribe
    public void onEvent(FindFactoryScrollEvent event) {
        scrollBackPinTop();
    }

    @Subscribe
    public void onEvent(FindFactoryFilterCheckedData event) {
        HashMap<String, String> contentMap = new HashMap<>();
        // With no real category, a full query is built. For example, province "A", empty city,
        // leaf code "lc" with value "lv", one factype with grid code "g" and no value, and no
        // image source code give "province=A&city=&lc=lv&g=&mainCate=".
        if ("0".equals(cateId) || TextUtils.isEmpty(cateId)) {
            StringBuilder ordersQueryBuilder = new StringBuilder();
            ordersQueryBuilder.append("province=" + (TextUtils.isEmpty(event.getProvinceCode()) ? ""
                : event.getProvinceCode()) + "&city=" + (TextUtils.isEmpty(event.getCityCode()) ? "" : event.getCityCode()));
            if (!TextUtils.isEmpty(event.getLeafCateCode())) {
                ordersQueryBuilder.append("&" + event.getLeafCateCode() + "=" + event.getLeafCateValue());
            }
            if (null != event.getFactypes()) {
                for (int i = 0; i < event.getFactypes().size(); i++) {
                    // Factypes without a grid code are skipped; a missing grid value becomes an
                    // empty string.
                    if (!TextUtils.isEmpty(event.getFactypes().get(i).getGridcode())) {
                        String value = "";
                        if (!TextUtils.isEmpty(event.getFactypes().get(i).getGridvalue())) {
                            value = event.getFactypes().get(i).getGridvalue();
                        }
                        ordersQueryBuilder.append("&" + event.getFactypes().get(i).getGridcode() + "=" + value);
                    }
                }
            }

            if (!TextUtils.isEmpty(event.getImageSourceCode())) {
                // The image source code is the key and the factory service is its value.
                ordersQueryBuilder.append("&" + event.getImageSourceCode() + "=" + event.getFacService());
            }
            ordersQueryBuilder.append("&mainCate=");
            contentMap.put("query", ordersQueryBuilder.toString());
        } else {
            // With a real category, only leafCateId is set from the event.
            contentMap.put("leafCateId", event.getLeafCateValue());
        }
        if(mCtPagingListComponent != null){
            mPageContext.getOption().putAll(contentMap);
            // Cached component data is cleared before loadData, so the list fetches again with
            // the new options.
            mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
            mCtPagingListComponent.loadData();
        }

    }

    @Subscribe
    public void onEvent(BackToTopEvent event) {
        if (mRecyclerView != null) {
            // After 500 ms the list jumps to position 0 and posts a reset, the same reset
            // scrollBackTop sends.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                    EventBus.getDefault().post(FactoryListScrollEvent.newReset());
                    AppLogger.debug("RocBase", "scrollToPosition 0");
                }
            }, 500);
        }
    }

    @Override
    public void pageAppear() {
        // The interactive manager is told about the resume only while the user visible hint is
        // true, and before the base pageAppear runs.
        if (getUserVisibleHint()) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
    }

    @Override
    public void pageDisAppear(boolean isDestroy) {
        // The page state is tracked on destroy, or when the fragment is visible, not hidden and
        // its parent is visible, and only while it is attached to an activity.
        if (isDestroy ||
            (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null) {
                FactoryAgentConfig.trackPageState("FactoryFragment");
            }
        }
        super.pageDisAppear(isDestroy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is static, so destroying any instance clears it for every other instance
        // too.
        listener = null;
    }
}
