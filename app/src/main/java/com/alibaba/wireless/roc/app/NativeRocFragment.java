/*
 * Renders a NativePageComponent's UI components as a list in a TRecyclerView. The constructor
 * creates a title bar helper and a cross helper through overridable factories. renderPage links
 * sticky components back to this fragment and passes the event bus to the load-more component. It
 * also registers both helpers as scroll listeners, rebinds the adapter, reapplies the decoration
 * and records the page's spm. mRecyclerView must already be set, for example by a subclass's
 * initViews, before renderPage runs. onCreateStick places each sticky view through one of the two
 * helpers.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.mvvm.ILoadMoreListComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.roc.stick.IStickComponent;
import com.alibaba.wireless.roc.stick.IStickListener;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

import logging.GlobalFlags;
import logging.AppLog;

public class NativeRocFragment extends BaseRocFragment implements IStickListener {
    /**
     * 滚动组件
     */
    protected TRecyclerView mRecyclerView;
    /**
     * Initialized during construction, before any subclass constructor body runs, so an overriding
     * createAdapter must not rely on subclass fields.
     */
    protected RocBaseAdapter mAdapter = createAdapter();
    private TitleBarHelper mTitleBarHelper;
    private CrossHelper mCrossHelper;
    protected RecyclerView.ItemDecoration mItemDecoration;
    protected String pageName;

    public static NativeRocFragment newInstance(Bundle args) {
        NativeRocFragment f = new NativeRocFragment();
        f.setArguments(args);
        return f;
    }

    public NativeRocFragment(){
        // Both factories are overridable and are called from the constructor; the cross helper
        // receives the title bar helper as its header offset listener.
        mTitleBarHelper=createTitleBarHelper();
        mCrossHelper = createCrossHelper();
        if(mCrossHelper!=null){
            mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
        }
        mItemDecoration=new CTItemDecoration(this.getContext());
    }

    public RocBaseAdapter createAdapter() {
        return new RocBaseAdapter();
    }

    @Override
    public PageComponent createRocPageComponent(PageConfigDO pageConfig) {
        return new NativePageComponent(mPageContext, pageConfig);
    }

    public TitleBarHelper createTitleBarHelper() {
        return new TitleBarHelper(AppUtil.getApplication());
    }

    public CrossHelper createCrossHelper(){
        return new CrossHelper(AppUtil.getApplication());
    }

    /**
     * Removing before adding keeps a single copy of the decoration when this runs once per render;
     * without a list it does nothing.
     */
    public void initRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    @Override
    public synchronized void loadPage() {
        super.loadPage();
        // Captured after the base load so updatePageName has a page name to register; before this
        // it is null and no spm is added.
        pageName = PageUtil.getPageName();
    }

    @Override
    public void renderPage(PageComponent pageComponent) {
        super.renderPage(pageComponent);
        // The cast requires createRocPageComponent to return a NativePageComponent; any other type
        // throws ClassCastException here.
        List<RocUIComponent> components = ((NativePageComponent) pageComponent).getUIComponents();
        ILoadMoreListComponent loadMoreListComponent=null;
        // Every sticky component gets this fragment as its listener, but if several load-more
        // components exist, only the last one found receives the bus.
        for(RocUIComponent rocUIComponent:components){
            if(rocUIComponent instanceof IStickComponent){
                ((IStickComponent) rocUIComponent).setStickListener(this);
            }
            if(rocUIComponent instanceof ILoadMoreListComponent){
                loadMoreListComponent=(ILoadMoreListComponent)rocUIComponent;
            }
        }
        if(loadMoreListComponent!=null){
            loadMoreListComponent.setEventBus(mBus);
        }
        // Listeners are removed before being added, so repeated renders do not stack them.
        if(mTitleBarHelper !=null) {
            mRecyclerView.removeOnScrollListener(mTitleBarHelper);
            mRecyclerView.addOnScrollListener(mTitleBarHelper);
        }
        if(mCrossHelper!=null){
            mRecyclerView.removeOnScrollListener(mCrossHelper);
            mRecyclerView.addOnScrollListener(mCrossHelper);
        }
        // The adapter is released and then reused: the same instance is detached, reattached and
        // filled with the new components.
        if(mAdapter!=null){
            mAdapter.onDestroy();
        }
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(components);
        // Called after the adapter is set so the decoration is reapplied once per render.
        initRecyclerView();
        if(GlobalFlags.isDebuggable()) {
            // startTime comes from the base fragment; the elapsed milliseconds are logged only in
            // debuggable builds.
            AppLog.errorText("roc","native render page cast time ="+(System.currentTimeMillis()-startTime));
        }
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        updatePageName();
    }

    public void updatePageName(){
        // Both the page spm and the page name must be non-empty for the page to be registered.
        if(!TextUtils.isEmpty(getPageSpm())&&!TextUtils.isEmpty(pageName)){
            SpmDataCenter.getInstance().addSpm(pageName,getPageSpm(),"custom","page");
        }
    }

    @Override
    public void onCreateStick(IStickComponent stickComponent) {
        // Title components are attached through the title bar helper with no offset; all others go
        // through the cross helper with their own stick offset.
        if(stickComponent.isTitleComponent()){
            mTitleBarHelper.buildStickComponent(mStickContainer,stickComponent.getRealView());
        }else{
            mCrossHelper.buildStickComponent(mStickContainer,stickComponent.getRealView(),stickComponent.getStickOffset());
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the adapter on teardown, as renderPage also does before each rebind.
        if(mAdapter!=null){
            mAdapter.onDestroy();
        }
    }
}
