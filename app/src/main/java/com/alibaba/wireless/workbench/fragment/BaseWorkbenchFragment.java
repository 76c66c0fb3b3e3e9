/*
 * Shared base for workbench page fragments; subclasses supply header and footer views, a class
 * name and a local page-config key. initViews builds the container, ad banner and recycler view,
 * then marks the fragment attached, and a page rendered before that is stored and replayed by a
 * posted task. A page config with no root children is swapped for the locally cached one, or for
 * an empty config. Refreshes come from drag-to-refresh, login events, and coming back from another
 * screen of the app, which onStop detects and onResume acts on.
 */
package com.alibaba.wireless.workbench.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.app.NativeRocFragment;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.MultiLoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.ad.AliPublicAd;
import com.alibaba.wireless.v5.ad.event.AdvRefreshEvent;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import com.alibaba.wireless.roc.util.LocalCacheUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWorkbenchFragment extends NativeRocFragment implements MultiLoginListener{
    private static final String SELLER_KEYWORD = "seller";
    private static final String BUYER_KEYWORD = "buyer";
    protected ViewGroup container;
    /**
     * Set in initViews from the current seller check, so it reflects the role at the time the
     * views were last built.
     */
    protected boolean isBuyer;
    protected Map<String, String> mBuyerParamMap = new HashMap<>();

    private AliPublicAd ad;

    /**
     * Set in onStop when the top task activity is one of this app's own screens other than
     * TradeCustomActivity, and consumed by the next onResume while visible.
     */
    private boolean refreshflag;
    /**
     * False until initViews has built the recycler view; renderPage checks it to choose between
     * rendering and storing the component.
     */
    private boolean hasAttached = false;

    /**
     * Holds the latest component passed to renderPage before the views exist, for the deferred
     * render posted in initViews.
     */
    private PageComponent mAttachPageComponent = null;

    public String getBundleLocation() {
        return "com.alibaba.wireless.workbench";
    }

    @Override
    public void onResume() {
        // The flag is cleared before refreshing, so one return triggers one refresh; a fragment
        // that is not visible keeps the flag for a later resume.
        if(refreshflag&&isVisible()){
            refreshflag = false;
            // 刷新页面
            pullToRefresh(true);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // refreshflag is the inverse of the check: it is true when the user left for another
        // screen of this app, so coming back reloads the data.
        shouldRefresh = shouldRefresh();
        refreshflag = !shouldRefresh;
    }

    @Override
    public void initViews(ViewGroup mainView, LayoutInflater inflater){
        // Inflates with the application context instead of the passed inflater, so the workbench
        // layouts do not pick up the activity's inflater or theme.
        LayoutInflater newInflater = LayoutInflater.from(AppUtil.getApplication());
        super.initViews(mainView, newInflater);
        container = (ViewGroup) newInflater.inflate(R.layout.workbench_layout,null,false);
        mainView.addView(container);

        // The ad keyword and isBuyer both follow the seller check: a seller gets SELLER_KEYWORD
        // and isBuyer false, and everyone else gets the buyer keyword and isBuyer true.
        ad = (AliPublicAd)container.findViewById(R.id.v5_myali_ad);
        // isBuyer is set here each time the views are created.
        if (MyAliTools.isSeller()) {
            ad.setKeyWord(SELLER_KEYWORD);
            isBuyer = false;
        } else {
            ad.setKeyWord(BUYER_KEYWORD);
            isBuyer = true;
        }
        ad.setAttachActivity(getActivity());
        ad.initAd();

        mRecyclerView = (TRecyclerView) container.findViewById(R.id.recycler_view);

        // mRecyclerView is assigned just above, so the subclasses' null checks in these hooks pass
        // here.
        addHeaderView();
        addFooterView();
        DragToRefreshFeature dragToRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null) {
            // Routes drag gestures to this fragment through mBus, where
            // onEvent(DragToRefreshFeatureEvent) turns REFRESH into pullToRefresh(true).
            dragToRefreshFeature.setEventBus(mBus);
        }

        // Predictive item animations are turned off, and an IndexOutOfBoundsException thrown
        // during layout is logged instead of propagating.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // Must be set before the deferred render runs, or renderPage would store the component
        // again instead of rendering it.
        hasAttached = true;
        if(mAttachPageComponent!=null){
            // Deferred through Handler_.post rather than rendered inline, and the inner null check
            // re-reads the field when the task runs.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if(mAttachPageComponent!=null){
                        renderPage(mAttachPageComponent);
                    }
                }
            });
        }

        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    protected abstract void addHeaderView();
    protected abstract void addFooterView();

    @Override
    public void onRefreshPage() {
        super.onRefreshPage();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Closes the loading state that initViews and onLoading open.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    @Override
    public synchronized void onRenderPage(PageConfigDO pageConfigDO) {
        // A missing config, or one whose root has no children, is replaced by the local fallback
        // before the super render.
        if(!pageConfigAvailable(pageConfigDO)){
            pageConfigDO = getAssetPageConfig();
        }
        super.onRenderPage(pageConfigDO);
    }

    @Override
    public void renderPage(PageComponent pageComponent) {
        // Pages that arrive before initViews are kept rather than rendered, and only the last one
        // is replayed.
        if(!hasAttached){
            mAttachPageComponent = pageComponent;
            return;
        }
        super.renderPage(pageComponent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            pullToRefresh(true);
        }
    }

    @Override
    public PageComponent createRocPageComponent(PageConfigDO pageConfigDO) {
        return null;
    }

    @Override
    public void onLoading() {
        // The loading indicator appears only while the list is empty, so a reload keeps existing
        // items on screen.
        if(mAdapter!=null&&mAdapter.getItemCount()>0){
            return;
        }
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter!=null){
            mAdapter.onDestroy();
        }
        if(ad!=null){
            ad.setAttachActivity(null);
            ad = null;
        }
    }

    @Override
    public void onNoData() {
        // When the network returns no data, the page falls back to the locally cached config.
        // getAssetPageConfig returns an empty config rather than null when the cache is unusable.
        PageConfigDO assetPageConfig = getAssetPageConfig();
        if(assetPageConfig!=null){
            onRenderPage(assetPageConfig);
        }
    }

    @Override
    public void onNoNet() {
        // If items are already shown, the no-network state is skipped and the old content stays.
        if(mAdapter!=null&&mAdapter.getItemCount()>0){
            return;
        }
        super.onNoNet();
    }

    @Override
    public void onCallback(int type, Bundle data) {
    }

    public boolean shouldRefresh(){
        // Reads the top activity of the most recent task. It returns true, meaning no refresh on
        // resume, when that activity is unknown, outside this app's package or a
        // TradeCustomActivity, and false for any other screen of the app.
        ActivityManager am = (ActivityManager) AppUtil.getApplication().getSystemService(AppUtil.getApplication().ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        ComponentName componentName = taskInfoList.get(0).topActivity;
        if(componentName == null){
            return true;
        }
        String activity = componentName.getClassName();
        if(TextUtils.isEmpty(activity)){
            return true;
        }
        String packageName = AppUtil.getApplication().getPackageName();
        if(TextUtils.isEmpty(packageName)){
            return true;
        }
        if (!activity.startsWith(packageName)) {
            return true;
        }
        if(activity.contains("TradeCustomActivity")){
            return true;
        }
        return false;
    }

    protected abstract String getLocalPageConfigKey();

    protected PageConfigDO getAssetPageConfig(){
        // A cached config that fails pageConfigAvailable is replaced by a new, empty PageConfigDO,
        // so callers get a non-null object.
        PageConfigDO assetPageConfig = LocalCacheUtil.getLocalPageConfig(getLocalPageConfigKey());
        if(!pageConfigAvailable(assetPageConfig)){
            assetPageConfig = new PageConfigDO();
        }
        return assetPageConfig;
    }

    protected boolean pageConfigAvailable(PageConfigDO pageConfigDO){
        // A config counts as available only when it is non-null and its root component has at
        // least one child.
        return pageConfigDO!=null&&pageConfigDO.getRootComponent()!=null&&pageConfigDO.getRootComponent().getChildren().size()>0;
    }

    @Override
    public void pullToRefresh() {
        pullToRefresh(true);
    }

    /**
     * needRefreshWorkBench adds a WorkbenchRefreshEvent with the current role on the default bus.
     * Login success and weedout pass false, so they reload only this page.
     */
    protected void pullToRefresh(boolean needRefreshWorkBench){
        super.pullToRefresh();
        if(needRefreshWorkBench){
            EventBus.getDefault().post(new WorkbenchRefreshEvent(MyAliTools.isSeller() ? WorkbenchRefreshEvent.WokbenchStatus.SELLER: WorkbenchRefreshEvent.WokbenchStatus.BUYER));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event){
        switch (event.getLoginStatus()){
            case SUCCESS:
                this.success();
                break;
            case CANCEL:
                this.cancel();
                break;
            case WEEDOUT:
                this.weedout();
                break;
            case FAIL:
                this.failured();
                break;
            default:
                break;
        }
    }

    public abstract String getClassName();

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void cancel() {

    }
    @Override
    public void success() {
        pullToRefresh(false);
    }

    @Override
    public void failured() {

    }

    @Override
    public void weedout() {
        pullToRefresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AdvRefreshEvent event){
        if(!TextUtils.isEmpty(event.place)&& event.place.equals("myali")){
            // Only events for the place "myali" reload the ad banner.
            ad.initAd();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the bundle location under a fixed key before the super call saves the rest of the
        // state.
        outState.putString("ali_BundleFragmentState",getBundleLocation());
        super.onSaveInstanceState(outState);
    }
}
