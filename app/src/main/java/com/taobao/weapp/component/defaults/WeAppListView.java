/*
 * List container that renders data-bound rows through a WeAppCellViewAdapter and a
 * WeAppListViewController, which handles paging, the empty view and scroll events. initView builds
 * the list, wrapping it in a RelativeLayout when an indicator component is configured. bindingData
 * creates the controller and the optional pull-to-refresh feature; init then sets the adapter,
 * starts the first refresh and installs the controller as scroll listener. Responses first pass
 * through a custom data binding manager that writes them into the engine's shared data pool,
 * appending next-page arrays into the stored value. They then reach onSuccess, which hands the
 * list to setAdapter, and setAdapter branches on the controller's request type to replace rows,
 * advance the page, or show the empty or end state. mRefreshViewFromSuccess makes the next
 * refreshView after a success keep that list rather than reload it.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar5;
import com.taobao.weapp.RefreshLoadingListener;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.WeAppDataBindingManager;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.render.WeAppHardwareRenderManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicListView;
import com.taobao.weapp.view.WeBasicRelativeLayout;
import com.taobao.weapp.view.WeBasicScrollView;
import com.taobao.weapp.view.adapter.ViewAdapter;
import com.taobao.weapp.view.adapter.WeAppCellViewAdapter;
import com.taobao.weapp.view.controller.WeAppListViewController;
import com.taobao.weapp.view.ext.AbsFeature;
import com.taobao.weapp.view.ext.PullToRefreshFeature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List view class,contains children view logics inside
 */
public class WeAppListView extends WeAppContainer implements WeBasicScrollView.ScrollViewListener {
    public static final String TAG = "WeAppListView";
    /**
     * Pull-to-refresh handling, created in bindingData only for scrollable lists; it stays null
     * when unScroll is set.
     */
    protected PullToRefreshFeature feature;
    protected   WeBasicListView mListView;
    protected ViewAdapter mAdapter;
    /**
     * Created once in bindingData when a data binding is present. It is null before that and again
     * after destroy.
     */
    protected WeAppListViewController mViewController;
    /**
     * Set by onSuccess and cleared by the next refreshView, which skips reloading the data list
     * while it is set.
     */
    protected boolean mRefreshViewFromSuccess = false;
    // is need to load data next page.
    protected boolean mNeedNextPage = false;
    /**
     * Indicator component laid over the list. It is null unless an indicator view is configured
     * and the factory returns a component.
     */
    protected WeAppComponent mIndicatorCom;

    public WeAppListView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected WeAppDataBindingManager createWeAppDataBindingManager() {
        return new WeAppDataBindingManager(this) {
            @Override
            public void onSuccess(int requestType, Object context, WeAppResponse response) {
                dex2jar5.b(dex2jar5.a() ? 1 : 0);
                if (context != null && context instanceof WeAppComponent && response != null && mEngine != null && mComponent != null) {
                  String key = getApiAliasFromDataBinding();
                  Object data =  response.getData();
                  // With an api alias and a data pool, a next-page response is merged into the
                  // value already stored under that alias; any other request type replaces it.
                  if (!TextUtils.isEmpty(key) && mEngine.getSharedDataPool() != null) {
                      // merge the next page data.
                      if (WeAppListView.this.mViewController != null && WeAppListView.this.mViewController.getRequestType() == WeAppListViewController.RequestType.NEXT_PAGE) {
                          Object old = mEngine.getFromDataPool(key);
                          data = WeAppListView.this.merge(old, response.getData());
                          mEngine.putToDataPool(key, data);
                      } else {
                          mEngine.putToDataPool(key, response.getData());
                      }
                  }

                  // In debuggable builds the alias, request type, response and resulting pool are
                  // logged.
                  if (ConfigUtils.isApkDebugable()) {
                      WeAppLogUtils.printViewStateLog(mComponent, "onRequestSuccess", true, "apiAlias is " + key + ",request type is " + requestType + ",response is " + response.getData());
                      WeAppLogUtils.printViewStateLog(mComponent, "updateDataPool", true, "dataPool is " + mEngine.getSharedDataPool());
                  }
                  // Components are called back before the pool change is announced. The
                  // notification casts the stored value to JSONObject.
                  callBackToComponents(requestType, context, response, true);
                  // dataPool new Data notify.
                  mEngine.notifyDataChanged(key, (JSONObject)data);
                }
            }
        };
    }

    /**
     * Merges newValue into oldValue in place and returns oldValue. Arrays already in oldValue get
     * the new entries appended, with empty ones adding nothing; any other key is overwritten or
     * added. For example, old {list:[a,b],total:2} and new {list:[c],total:3} give
     * {list:[a,b,c],total:3}. If either side is null nothing is merged and oldValue is returned,
     * null included. Two non-null values that are not both JSONObjects throw
     * IllegalArgumentException.
     */
    private Object merge(Object oldValue, Object newValue) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (oldValue != null && newValue != null) {
            if (oldValue instanceof JSONObject && newValue instanceof JSONObject) {
                JSONObject oldJSON = (JSONObject) oldValue;
                JSONObject newJSON = (JSONObject) newValue;
                Set<String> keys = newJSON.keySet();
                for (String key : keys) {
                    Object oldItem = oldJSON.get(key);
                    if (oldItem instanceof JSONArray) {
                        JSONArray newArray = newJSON.getJSONArray(key);
                        if ( newArray != null && newArray.size() > 0) {
                            ((JSONArray) oldItem).addAll(newArray);
                        }

                    } else {
                        oldJSON.put(key, newJSON.get(key));
                    }

                }

            } else {
                throw new IllegalArgumentException("Not support format");
            }
        }
        return oldValue;
    }


    @Override
    protected void init() {
        // The adapter is built and seeded from getDataSourceList(null) before any request. The
        // controller exists only if bindingData has already created it, and only then is the first
        // refresh sent and scroll events routed to it.
        super.init();
        initAdapter();
        setAdapter(mDataManager.getDataSourceList(null));
        if (mViewController != null) {
           mViewController.refresh(); // init data request.
           getListView().setOnScrollListener(mViewController);
        }
    }

    @Override
    protected boolean lazyLoadOnNotSendRequest() {
        return false;
    }

    @Override
    protected void initView() {
        // No config means no view is created. An indicator config adds a RelativeLayout wrapper
        // around the list.
        if (configurableViewDO != null) {
            if (configurableViewDO.indicatorView == null) {
                initDefaultListView();
            } else {
                initIndicatorListView();
            }
        }
    }


    protected void initIndicatorListView() {
        RelativeLayout indicatorLayout = new WeBasicRelativeLayout(context);
        initDefaultListView();
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list fills the wrapper, and the indicator is added after it so it draws on top,
        // starting hidden. view becomes the wrapper, while mListView stays the inner list that
        // getListView returns.
        indicatorLayout.addView(mListView, listParams);
        mIndicatorCom = WeAppComponentFactory.newInstance(context, configurableViewDO.indicatorView, indicatorLayout, engine, null);
        if (mIndicatorCom != null) {
            indicatorLayout.addView(mIndicatorCom.getView());
            mIndicatorCom.getView().setVisibility(View.GONE);
        }
        view = indicatorLayout;
    }


    protected void initDefaultListView() {
        mListView = new WeBasicListView(context);
        mListView.setBackgroundColor(ResourceUtils.getColor("#f0f0f0"));
        // A zero divider height, set after the divider, hides the divider color.
        mListView.setDivider(new ColorDrawable(ResourceUtils.getColor("#999999")));
        mListView.setDividerHeight(0);
        // A transparent selector hides the pressed-row highlight.
        mListView.setSelector(new ColorDrawable(ResourceUtils.getColor("#00000000")));
        setScrollbar(mListView);
        view = mListView;

    }

    protected void setScrollbar(View scrollview) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // Style value 1 enables the vertical scrollbar and 2 the horizontal one; any other value
        // leaves the view's defaults.
        int scrollbar = mStyleManager.getScrollBar();
        if (scrollbar == 1) {
            scrollview.setVerticalScrollBarEnabled(true);
        } else if (scrollbar == 2) {
            scrollview.setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * The inherited request entry point does nothing here; list requests go through
     * sendRequest(Map).
     */
    @Override
    public void sendRequest(boolean forceRequest, Map<String, Serializable> paramMap) {}

    public void sendRequest(Map<String, Serializable> paramMap) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if(mDataManager != null) {
            // With paging on, the controller's page size and current page are added, and a map is
            // created when none was passed. The request is always forced.
            if (mNeedNextPage) {
                if (paramMap == null) {
                    paramMap = new HashMap<String, Serializable>(2);
                }
                paramMap.put("pageSize", mViewController.getPageSize());
                paramMap.put("curPage", mViewController.getCurPage());

            }
            mDataManager.sendRequest(true, paramMap);
        }

    }
    protected void initAdapter() {
        // Built once and attached to mListView, so initView must have run first. It receives the
        // controller as it stands at that moment, which may still be null.
        if(mAdapter == null) {
            mAdapter = new WeAppCellViewAdapter(context, mViewController, configurableViewDO.cell, engine, new ArrayList());
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void addChildren() {
        // The header and then the footer are added to the list after the inherited children.
        super.addChildren();
        addListSubView(true);
        addListSubView(false);
    }

    @Override
    protected void bindingData() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        super.bindingData();
        // Only data-bound lists get paging, a controller and pull-to-refresh. The controller and
        // feature are made on the first pass only, while page size and empty message are reapplied
        // on every call.
        if (mListView != null && configurableViewDO.dataBinding != null) {
            mNeedNextPage = configurableViewDO.needNextPage;
            if (mViewController == null) {
                // An unScroll list is made non-focusable and gets no pull-to-refresh feature.
                if (configurableViewDO.unScroll) {
                    mListView.setFocusable(false);
                    mListView.setUnScroll(configurableViewDO.unScroll);
                } else {
                    feature = new PullToRefreshFeature(context, engine);
                    mListView.addFeature(initFeature(feature));
                }
                mViewController = new WeAppListViewController(context, mListView, this, configurableViewDO.cell, engine);
            }
            Object pageSize = configurableViewDO.dataBinding.get("pageSize");
            if (pageSize != null) {
                // The page size is parsed from the binding value's string form, so 20 and "20"
                // both give 20.
                mViewController.setPageSize(Integer.parseInt(pageSize.toString()));
            }
            mViewController.setDynamicEmptyMsg(configurableViewDO.emptyMsg);
        }
    }

    @Override
    public void refreshView() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        super.refreshView();
        if (view != null) {
            // After a success the list already applied is kept. Otherwise rows are reloaded from
            // the data manager, and an empty result clears the adapter and, for unScroll lists,
            // reports a render error. Exceptions here are printed and the refresh continues.
            if (!mRefreshViewFromSuccess) {
                try {
                    List<?> list = mDataManager.getDataSourceList(null);

                    if (list == null || list.size() == 0) {
                        if (configurableViewDO.unScroll) {
                            engine.getHardwardRenderManager().notifyRenderFinishObserver(WeAppHardwareRenderManager.RenderState.ERROR);
                        }
                        if (mAdapter != null) {
                            mAdapter.getDataList().clear();
                        }
                    }
                    setAdapter(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag is consumed here, so only one refresh after a success skips the reload.
            mRefreshViewFromSuccess = false;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void destroy() {
        // Listeners are released and the controller dropped, so later calls that check
        // mViewController do nothing.
        super.destroy();
        if (mListView != null ) {
            mListView.releaseListeners();
        }

        if (mViewController != null) {
            mViewController = null;
        }
    }

    protected void addListSubView(boolean isHeader) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (configurableViewDO != null) {
            // One path serves both header and footer: the chosen description is wrapped in a
            // one-item list and added to the list view with the isHeader flag.
            WeAppComponentDO headerView = isHeader? configurableViewDO.headerView : configurableViewDO.footerView;
            if (headerView != null && mListView != null) {
                List<WeAppComponentDO> subViews = new ArrayList<WeAppComponentDO>();
                subViews.add(headerView);
                addSubViews(context, configurableViewDO, mListView, subViews, engine, isHeader, null);
            }
        }
    }

    public AbsListView getListView() {
        return mListView;
    }

    public void showFooterView() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (footerView != null && footerView.getView() != null) {
           footerView.getView().setVisibility(View.VISIBLE);
        }
    }

    public void hideFooterView() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (footerView != null && footerView.getView() != null) {
            footerView.getView().setVisibility(View.GONE);
        }
    }

    private AbsFeature initFeature(PullToRefreshFeature feature) {

        // Pull-down follows needDownRefresh and calls the controller's refresh. Pull-up follows
        // needNextPage and asks the controller for the next page.
        feature.enablePullDownToRefresh(configurableViewDO.needDownRefresh);
        feature.enablePullUpToRefresh(configurableViewDO.needNextPage);

        feature.setOnPullToRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                mViewController.refresh();
            }

            @Override
            public void onPullUpToRefresh() {
                mViewController.requestNextPage();
            }
        });
        return feature;

    }

    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // The flag is set before the list is applied so the next refreshView keeps it. A null
        // payload goes to setAdapter(null) and takes the empty path. The inherited callback runs
        // after the adapter update, and then any pull animation ends.
        mRefreshViewFromSuccess = true;
        if (response.getData() != null) {
            List<?> list = mDataManager.getDataSourceList(response.getData());
            if (list == null || list.size() == 0) {
                if (configurableViewDO.unScroll) {
                    engine.getHardwardRenderManager().notifyRenderFinishObserver(WeAppHardwareRenderManager.RenderState.ERROR);
                }
            }
            setAdapter(list);
        } else {
            setAdapter(null);
        }
        super.onSuccess(requestType, context, response);
        finishAnimation();

    }

    @Override
    public void onError(int requestType, Object context, WeAppResponse response) {
        if (mViewController != null) {
            // The empty view appears only when no rows are shown, so rows from earlier pages stay
            // visible after a failed request.
            if(mAdapter.getDataList().size() == 0) {
                mViewController.showEmptyView();
            }
            mViewController.requestFinish();
        }
        finishAnimation();
    }


    public PullToRefreshFeature getFeature() {
        return feature;
    }

    public ViewAdapter getListAdapter() {
        return mAdapter;
    }

    public void finishAnimation() {
        if (feature != null) {
            feature.onPullRefreshComplete();
        }
    }

    public void showContent() {
        if (mViewController != null) {
            mViewController.showContent();
            mViewController.requestFinish();
        }

    }

    @Override
    public void refresh() {
        if (mViewController != null) {
            mViewController.refresh();
        }
    }


    public void setAdapter(List list) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // On empty input, a refresh clears the rows and shows the empty view, a next-page request
        // marks the end and stops pull-up, and any other case clears the rows. Each of these ends
        // the pull animation.
        initAdapter();
        if (list == null || list.size() == 0) {
            if (mViewController != null && mViewController.getRequestType() == WeAppListViewController.RequestType.REFRESHING) {
                mAdapter.setDataList(Collections.EMPTY_LIST);
                mViewController.showEmptyView();
                mViewController.requestFinish();
            } else if (mViewController != null && mViewController.getRequestType() == WeAppListViewController.RequestType.NEXT_PAGE){
                mViewController.reachEnd();
                if (feature != null) {
                    feature.setUpRefreshFinish(true);
                }
            } else {
                mAdapter.getDataList().clear();
            }
            finishAnimation();
        } else {
            // The controller is told about arriving data only once it exists.
            if (mViewController != null) {
                mViewController.onDataArrive();
            }
            // A refresh replaces the rows, advances curPage (for example 0 to 1) and re-enables
            // pull-up. A next-page request only advances curPage, for example 1 to 2, and leaves
            // the adapter rows as they are. With no controller the rows are simply set.
            if (mViewController != null && mViewController.getRequestType() == WeAppListViewController.RequestType.REFRESHING) {
                if (mAdapter != null && list.size() > 0) {
                    mViewController.setCurPage(mViewController.getCurPage() + 1);
                    mAdapter.setDataList(list);
                    mViewController.requestFinish();
                    if (feature != null) {
                        feature.setUpRefreshFinish(false);
                    }
                }
            } else if (mViewController != null && mViewController.getRequestType() == WeAppListViewController.RequestType.NEXT_PAGE) {
                mViewController.setCurPage(mViewController.getCurPage() + 1);
            } else {
                if (mAdapter != null && list.size() > 0) {
                    mAdapter.setDataList(list);
                }
            }

            if (mViewController != null) {
                mViewController.requestFinish();
            }
            // Non-empty data ends with requestFinish and showContent. unScroll lists, and lists
            // without config, are then passed to setListViewHeightBasedOnChildren.
            showContent();
            // need to calc the height based in children.
            if (configurableViewDO == null || configurableViewDO.unScroll) {
                setListViewHeightBasedOnChildren();
            }
        }
    }

    public boolean isNeedNextPage() {
        return mNeedNextPage;
    }

    @Override
    public int getLazyLoadRecommendHeight() {
        // Lazy loading treats this list as one screen tall.
        return ViewUtils.SCREEN_HEIGHT;
    }

    public WeAppComponent getIndicatorComponent() {
        return mIndicatorCom;
    }

    @Override
    public void OnScroll(ScrollView scrollView, int x, int y) {}

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    public void onScrollToBottom(ScrollView scrollView, int x, int y) {

    }

    @Override
    public void onScrollStoped(ScrollView scrollView, int x, int y) {

    }

    // listView is a single view, need to calc height by hand.
    public void setListViewHeightBasedOnChildren() {

    }
    // Only for Debug to show the count of component created.
    protected List<WeAppComponent> mComCacheOnlyForDebug;

    /**
     * Each distinct component is kept once, checked with contains. The list is created on first
     * use, so getComponentCache returns null until then.
     */
    public void addCellToCache(WeAppComponent component) {
        if (mComCacheOnlyForDebug == null) {
            mComCacheOnlyForDebug = new ArrayList<WeAppComponent>();
        }
        if (!mComCacheOnlyForDebug.contains(component)) {
            mComCacheOnlyForDebug.add(component);
        }
    }

    public List<WeAppComponent> getComponentCache() {
        return mComCacheOnlyForDebug;
    }

    public void setLoadingViewController(RefreshLoadingListener listener) {
        // Needs the controller created in bindingData to exist.
        mViewController.setProgresslistener(listener);
    }

}
