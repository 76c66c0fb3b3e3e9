/*
 * Builds a lazily loaded scrolling container for the engine and adds components to it afterwards.
 * The constructor prepares the engine's render managers and data pool, then creates a root
 * FrameLayout holding a scroll-view component built from a fixed JSON description, and only then
 * switches lazy loading on. Each addSubView overload appends one component description to that
 * description's subViews list and asks the scroll view to add its children again. The protocol
 * variants also fill the engine's data pool and report soft-render start and finish, with a
 * measured duration, through the engine. destroy releases the engine, then the root layout through
 * the engine, then the scroll view.
 */
package com.taobao.weapp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.component.defaults.WeAppScrollView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.protocol.WeAppPage;
import com.taobao.weapp.protocol.WeAppProtocol;
import com.taobao.weapp.protocol.WeAppProtocolManager;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.util.ArrayList;

/**
 * 此类用于对于ScrollView进行延迟加载.
 *
 */
public class WeAppLazyScrollFactory {
    /**
     * Created once in initScrollView; while it is null, every addSubView overload returns false.
     */
    private WeAppScrollView mWeAppScrollView;
    private FrameLayout mRootLayout;
    /**
     * Description passed to the component factory; addScrollViewSubViews appends to its subViews
     * list before each addChildren call.
     */
    private WeAppComponentDO mScrollComDO;
    private Activity mContext;
    private WeAppEngine mEngine;

    public FrameLayout getRootLayout() {
        return mRootLayout;
    }

    public WeAppScrollView getWeAppScrollView() {
        return mWeAppScrollView;
    }

    public WeAppLazyScrollFactory(WeAppEngine engine, Activity context) {
        if (engine == null) {
            // Fails fast because the constructor calls engine methods right away.
            throw new NullPointerException("engine can not be null");
        }

        mEngine = engine;
        mContext = context;

        // These calls run before initScrollView, so the engine already has render managers and a
        // data pool when the scroll component is created with it.
        mEngine.genSoftRenderManager();
        mEngine.genHardwardRenderManager();
        mEngine.createDataPool();

        initScrollView();
    }

    /**
     * 初始化ScrollView对象.
     */
    private void initScrollView() {
        mRootLayout = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.setLayoutParams(params);

        mScrollComDO = generateScrollViewComDO();

        mWeAppScrollView = (WeAppScrollView) WeAppComponentFactory.newInstance(mContext, mScrollComDO, mRootLayout, mEngine, null);
        // If the factory returns null or a component without a view, the root layout stays empty,
        // yet construction still completes.
        if (mWeAppScrollView != null && mWeAppScrollView.getView() != null) {
            mRootLayout.addView(mWeAppScrollView.getView());
        }

        // 组件创建完成后再打开延迟加载开关
        mScrollComDO.isLazyLoadOpen = true;
        mEngine.isLazyLoad = true;
    }

    /**
     * 生成ScrollView相关的载体对象.
     *
     * @return
     */
    private WeAppComponentDO generateScrollViewComDO() {
        // Fixed description: a recycling-image container with a scrolling linear layout and scroll
        // bar, a lazy-load data binding, onScroll and onScrollStop events mapped to actions, and
        // viewId scrollview.
        String scrollJson = "{\"type\":\"container\",\"isRecycleImage\":true,\"styleBinding\":{\"height\":-1,\"width\":-1,\"layout\":\"linearLayout\",\"scroll\":1,\"scrollBar\":1},\"dataBinding\":{\"isLazyLoadOpen\":true},\"events\":[{\"type\":\"onScroll\",\"actions\":[{\"type\":\"onScrollAction\"}]},{\"type\":\"onScrollStop\",\"actions\":[{\"type\":\"onScrollStopAction\"}]}],\"viewId\":\"scrollview\"}";
        return WeAppJsonUtils.fromJson(scrollJson, WeAppComponentDO.class);
    }

    /**
     * 给当前的ScrollView对象添加子view.
     *
     * @param subViews
     */
    private void addScrollViewSubViews(ArrayList<WeAppComponentDO> subViews) {
        // A null list or a missing description makes this a no-op; the subViews list is created on
        // first use and then only grows.
        if (subViews != null && mScrollComDO != null) {
            if (mScrollComDO.subViews == null) {
                mScrollComDO.subViews = new ArrayList<WeAppComponentDO>();
            }

            mScrollComDO.subViews.addAll(subViews);
        }
    }

    /**
     * weApp组件进行View填充.
     *
     * @param view
     */
    public boolean addSubView(WeAppComponentDO view) {
        boolean status = false;
        if (view != null && mWeAppScrollView != null) {
            try {
                // Wraps the single component in a one-element list and appends it, then clears
                // isAllSubViewLoad before asking for children again. Any exception is printed and
                // yields false, even if the entry was already appended.
                addScrollViewSubViews(addSubViews(view));
                mWeAppScrollView.isAllSubViewLoad = false;
                mWeAppScrollView.addChildren();
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * weApp通过协议进行View填充.
     *
     * @param pageStr
     */
    public boolean addSubView(final String pageStr) {
        boolean status = false;

        if (!StringUtils.isEmpty(pageStr) && mWeAppScrollView != null && mScrollComDO != null) {
            try {
                // Parsing runs on a new thread and rendering is posted back to the UI thread. A
                // true result means only that the thread started; a null page or a page without a
                // view is dropped without notice.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEngine != null) {
                            final WeAppPage page = parseProtocol(pageStr);

                            if (mContext != null) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (page != null && page.pageView != null && page.pageView.view != null) {
                                            // renderType is read later by
                                            // WeAppPerformanceManager.loadFinish and copied into
                                            // the performance record.
                                            mEngine.renderType = WeAppRenderType.RENDER_WITH_PROTOCOL_STRING;
                                            mEngine.notifyStateListener(WeAppStateEnum.SOFT_RENDER_START, null);
                                            // Times only the data-pool fill and addChildren; the
                                            // duration is stored through setSoftRenderTime before
                                            // the finish notification is sent.
                                            long startTime = System.currentTimeMillis();
                                            mEngine.putAllToDataPool(page.pageView.data);
                                            addScrollViewSubViews(addSubViews(page.pageView.view));
                                            mWeAppScrollView.isAllSubViewLoad = false;
                                            mWeAppScrollView.addChildren();
                                            setSoftRenderTime(System.currentTimeMillis() - startTime);
                                            mEngine.notifyStateListener(WeAppStateEnum.SOFT_RENDER_FINISH, null);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();

                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * weApp通过对象的形式给视图添加数据.
     *
     * @param protocol
     */
    public boolean addSubView(WeAppProtocol protocol) {
        boolean status = false;

        if (protocol != null && mWeAppScrollView != null && mScrollComDO != null) {
            // When protocol.view is null nothing is rendered, yet the method still returns true
            // because the outer checks passed.
            if (protocol != null && protocol.view != null) {
                mEngine.renderType = WeAppRenderType.RENDER_WITH_PROTOCOL_OBJECT;
                mEngine.notifyStateListener(WeAppStateEnum.SOFT_RENDER_START, null);
                long startTime = System.currentTimeMillis();
                mEngine.putAllToDataPool(protocol.data);
                // Each call creates a fresh protocol manager, replacing any earlier one on the
                // engine.
                mEngine.setWeAppProtocolManager(new WeAppProtocolManager(mEngine));
                mEngine.getWeAppProtocolManager().setProtocol(protocol);
                addScrollViewSubViews(addSubViews(protocol.view));
                mWeAppScrollView.isAllSubViewLoad = false;
                mWeAppScrollView.addChildren();
                setSoftRenderTime(System.currentTimeMillis() - startTime);
                mEngine.notifyStateListener(WeAppStateEnum.SOFT_RENDER_FINISH, null);
            }

            status = true;
        }

        return status;
    }

    /**
     * 给当前ScrollView对象添加view.
     *
     * @param view
     * @return
     */
    private ArrayList<WeAppComponentDO> addSubViews(WeAppComponentDO view) {
        ArrayList<WeAppComponentDO> subViews = new ArrayList<WeAppComponentDO>();
        subViews.add(view);

        return subViews;
    }

    /**
     * 进行相关资源的释放.
     */
    public void destroy() {
        // The engine is destroyed first and is then still used to destroy the root layout; the
        // scroll component goes last.
        if (mEngine != null) {
            mEngine.destroy();
        }

        if (mRootLayout != null) {
            mEngine.destroyView(mRootLayout);
        }

        if (mWeAppScrollView != null) {
            mWeAppScrollView.destroy();
        }
    }

    /**
     * 进行weApp协议的解析.
     */
    private WeAppPage parseProtocol(String pageStr) {
        WeAppPage page = null;

        // Called from the background thread in addSubView(String), so these parse notifications
        // reach listeners off the UI thread.
        if (mEngine != null && pageStr != null) {
            mEngine.notifyStateListener(WeAppStateEnum.PROTOCOL_PARSE_START,
                    null);
            page = WeAppJsonUtils.fromJson(pageStr, WeAppPage.class);
            mEngine.notifyStateListener(WeAppStateEnum.PROTOCOL_PARSE_FINISH,
                    null);
        }

        return page;
    }

    /**
     * 设置视图的渲染时间.
     *
     * @param time
     */
    private void setSoftRenderTime(long time) {
        // Without an engine or a performance manager, the measured time is discarded.
        if (mEngine != null && mEngine.getPerformanceManager() != null) {
            mEngine.getPerformanceManager().fixSoftRenderTime(time);
        }
    }
}
