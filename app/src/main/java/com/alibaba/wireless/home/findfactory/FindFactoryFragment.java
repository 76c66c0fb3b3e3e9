/*
 * Shows a home-page tab with a factory list, and reloads or re-queries that list when event-bus
 * events arrive. createCtInstance builds the page instance from the tab's url and position. After
 * each render, initCTP finds the paging list component that filter events later reload directly. A
 * category event chooses between the first url and a sub-page url with the category appended, and
 * the reload override writes the matching query options into the page context. While the list
 * scrolls, it tells a static listener whether the filter should stay pinned, by comparing two y
 * positions read from other views.
 */
package com.alibaba.wireless.home.findfactory;

import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.PagingListComponent;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.guess.component.ScrollToTopEvent;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.FindFactoryHomeFilterComponent;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryFilterCheckedData;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.listener.FactoryFilterScrollLListener;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view.FindFactoryScrollEvent;
import com.alibaba.wireless.home.findfactoryv2.view.FindFactoryTabView;
import com.alibaba.wireless.home.v10.container.V11HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.HomeLayoutProtocolRepertory;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

//和首页使用同一套SDKInstance
public class FindFactoryFragment extends V10HomeTabBaseFragment {

    /**
     * Base url for the sub-page loaded when a category other than "0" is chosen;
     * onEvent(RefreshListEvent) appends "&cateId=" and the id.
     */
    public static String SUB_PAGE_URL = "https://pages.example/home/d7xnubzc2/index.html?tdScene=homepage&sceneName=pegasus_2384681&pageLayoutType=staggered";
    /**
     * Y value read from the tab view 200 ms after the recycler view is set up; it is 0 until then,
     * and each scroll compares the filter's scroll Y against it.
     */
    private int catetaby = 0;
    private int mLastRefreshQueryHashCode = 0;
    /**
     * 滚动监听列表
     **/
    public static FactoryFilterScrollLListener listener = null;

    private List<RocUIComponent> mAllComponents;
    /**
     * Set by initCTP after each successful render and null until then; filter events load nothing
     * while it is null.
     */
    private PagingListComponent mCtPagingListComponent;

    private String userSid;
    /**
     * Category id from the last RefreshListEvent; null, empty and "0" all mean the default page,
     * which uses the province/city/mainCate query instead of cateId options.
     */
    private String cateId;
    /**
     * Holds the url from the first initBundle call, with the insert-card flag already added; later
     * calls leave it unchanged, so choosing category "0" returns to this page.
     */
    private String originalUrl;

    /**
     * Walks every component of a list renderer and keeps the last PagingListComponent found; it
     * does nothing without fragment arguments and keeps the previous value when nothing matches.
     */
    private void initCTP() {
        if (mInstance.getRenderer() instanceof ListPageRenderer) {
            for (RocUIComponent uiComponent : ((ListPageRenderer) mInstance.getRenderer()).getAllComponents()) {
                if (getArguments() != null && uiComponent instanceof PagingListComponent) {
                    mCtPagingListComponent = (PagingListComponent) uiComponent;
                }
            }
        }
    }

    public static CyberDataTrackFragment newInstance() {
        return new FindFactoryFragment();
    }


    /**
     * The field is static, so all instances share one listener, and onDestroy of any instance
     * clears it.
     */
    public static void setFactoryFilterScrollListener(FactoryFilterScrollLListener factoryFilterScrollListener) {
        listener = factoryFilterScrollListener;
    }

    @Override
    public void createCtInstance() {

        //-------- build SDKInstance
        HashMap<String, String> options = new HashMap<>();
        // The options map is empty, and getPosition passes position 1 to the repository.
        mInstance = new V11HomePageSDKInstance(mPageContext, new HomeLayoutProtocolRepertory(url, options, getPosition()));
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);

    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The flag is appended each time initBundle runs.
        url = url + "&__canInsertCard__=true";
        if (TextUtils.isEmpty(originalUrl)) {
            originalUrl = url;
        }
    }

    @Override
    public String getJavaClassName() {
        return "FindFactoryFragment";
    }

    @Override
    public int getPosition() {
        return 1;//大类tab位置
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // Read after a 200 ms delay, so scrolls before then compare against 0.
            Handler_.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    catetaby = FindFactoryTabView.getFindFactoryTabViewY();
                }
            }, 200);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //b2b模板列表滚动触发若按属性筛选吸顶
                    int cateview = FindFactoryHomeFilterComponent.getRecyclerViewScrollY();
                    // On the default category no callback is made, so the filter's pin state is
                    // left as it is.
                    if ("0".equals(cateId) || TextUtils.isEmpty(cateId)) {

                    } else if (listener != null) {
                        // With the filter at 600 and the tab at 400, 200 > 0 reports false with
                        // "clear"; equal values give 0 and report true with "normal".
                        if (cateview - catetaby > 0) {
                            listener.getFactoryScrollStatus(false, "clear");
                        } else {
                            listener.getFactoryScrollStatus(true, "normal");
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Components are refreshed only when the parent is visible too.
        if (mInstance != null && isParentVisible()) {
            mInstance.refreshComponents();
        }

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int refreshType, int operationType) {
        super.onRefreshSuccess(instance, refreshType, operationType);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // Runs after every render so that the paging list of the newly loaded page is picked up.
        initCTP();
    }

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        // This map is merged into the page options on every event, even one that carries no value.
        HashMap ctop = e.a("leafCateId", "");
        mPageContext.getOption().putAll(ctop);

        if (event.getPropertyValue() != null && event.getPropertyValue().getValue() != null) {
            cateId = (String) event.getPropertyValue().getValue();
            // The visibility hint is turned off before the reload and turned back on after it.
            setUserVisibleHint(false);
            // "0" returns to originalUrl with an empty-filter query; any other value, e.g. "123",
            // loads SUB_PAGE_URL plus "&cateId=123".
            if ("0".equals(event.getPropertyValue().getValue())) {
                HashMap options = e.a("query", "province=&city=&mainCate=");
                mPageContext.getOption().putAll(options);
                reload(originalUrl);
            } else {
                reload(SUB_PAGE_URL + "&cateId=" + cateId);
            }
            setUserVisibleHint(true);
        }
    }

    @Override
    public void reload() {
        // The options are merged after super.reload(); for a real category leafCateId is set to
        // empty, which drops an earlier leaf filter.
        super.reload();
        HashMap options = new HashMap();
        if ("0".equals(cateId) || TextUtils.isEmpty(cateId)) {
            options.put("query", "province=&city=&mainCate=");
            mPageContext.getOption().putAll(options);
        } else {
            options.put("cateId", cateId);
            options.put("leafCateId", "");
            mPageContext.getOption().putAll(options);
        }
    }

    @Subscribe
    public void onEvent(FindFactoryScrollEvent event) {
        scrollBackPinTop();
    }

    /**
     * 根据属性筛选查询列表数据
     */
    @Subscribe
    public void onEvent(FindFactoryFilterCheckedData checkedData) {
        HashMap options = new HashMap();
        // On the default category every filter goes into one query string, e.g. province "33",
        // city "3301" and leaf code "x" with value "y" give "province=33&city=3301&x=y&mainCate=";
        // other categories send only leafCateId.
        if ("0".equals(cateId) || TextUtils.isEmpty(cateId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("province=" + (TextUtils.isEmpty(checkedData.getProvinceCode()) ? "" : checkedData.getProvinceCode()) + ("&city=" + (TextUtils.isEmpty(checkedData.getCityCode()) ? "" : checkedData.getCityCode())));
            if (!TextUtils.isEmpty(checkedData.getLeafCateCode())) {
                sb.append("&" + checkedData.getLeafCateCode() + "=" + checkedData.getLeafCateValue());
            }
            // Grid entries with an empty code are skipped; an empty value still adds "code=".
            if (null != checkedData.getFactypes()) {
                for (int i = 0; i < checkedData.getFactypes().size(); i++) {
                    if (!TextUtils.isEmpty(checkedData.getFactypes().get(i).getGridcode())) {
                        String gridvalue = "";
                        if (!TextUtils.isEmpty(checkedData.getFactypes().get(i).getGridvalue())) {
                            gridvalue = checkedData.getFactypes().get(i).getGridvalue();
                        }
                        sb.append("&" + checkedData.getFactypes().get(i).getGridcode() + "=" + gridvalue);
                    }
                }
            }
            // Keyed by the image source code, with the facService value as the value.
            if (!TextUtils.isEmpty(checkedData.getImageSourceCode())) {
                sb.append("&" + checkedData.getImageSourceCode() + "=" + checkedData.getFacService());
            }
            sb.append("&mainCate=");
            options.put("query", sb.toString());
        } else {
            options.put("leafCateId", checkedData.getLeafCateValue());
        }

        // Without the paging component from initCTP, the options are not merged and nothing is
        // loaded.
        if (mCtPagingListComponent != null) {
            mPageContext.getOption().putAll(options);
            // The cached component data is cleared before loadData, so the list is not rebuilt
            // from the data of the last query.
            mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
            mCtPagingListComponent.loadData();
        }

    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        if (mRecyclerView != null) {
            // Waits 500 ms before jumping to the first item.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                    AppLogger.log("RocBase", "scrollToPosition 0");
                }
            }, 500);
        }
    }


    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // The sid is stored only when it is non-empty; otherwise the earlier value is kept.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
            userSid = UserInfoManager.getInstance().getSid();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener shared by all instances.
        listener = null;
    }

    @Override
    public void pageAppear() {
        // Interactive resume is reported only when the user-visible hint is set, and before the
        // base pageAppear runs.
        if (getUserVisibleHint()) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.pageAppear();
    }

    @Override
    public void pageDisAppear(boolean isHiden) {

        // Tracks the page when it is explicitly hidden, or when it is user-visible, not hidden and
        // its parent is visible; in both cases an attached activity is required.
        if (isHiden || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null) {
                //曝光
                String page_name = "FindFactoryFragment";
                FactoryAgentConfig.trackPageState(page_name);
            }
        }

        super.pageDisAppear(isHiden);
    }
}
