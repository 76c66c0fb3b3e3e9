/*
 * Hosts the main search result page: it builds its launch arguments from the FilterManager filter
 * model and the intent, creates the page container, and stores the scene manager and common
 * arguments in the environment. Header components and recycler views rendered for a tab are
 * accepted only when that tab matches the current scene's tab code. They are then handed to the
 * page renderer, which links the header layout and the recycler view as partners. ChangeTabEvent
 * messages arrive over EventBus, registered in onCreate and unregistered in onDestroy, and are
 * forwarded to the renderer's search tab component.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cbukmmcommon.search.scene.RenderType;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultSceneManager;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.cybertron.protocol.multilayer.ITopLayer;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.protocol.multilayer.TopLayerPageRenderer;
import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.render.MainPageRender;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.search.aksearch.util.PageLifecycleManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchResultScene;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.uikit.activity.IEnvProvider;
import com.alibaba.wireless.uikit.fragment.ZTabSuperFragment;
import com.alibaba.wireless.util.AliConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class SearchResultFragment extends ZTabSuperFragment implements ITopLayer {

    public static SearchResultFragment newInstance(Context context) {
        String tabName = SearchIntentUtil.getTabCode(context);
        // An empty or missing tab code from the intent falls back to the product tab, and that tab
        // also selects the stored layout status below.
        if (TextUtils.isEmpty(tabName)) {
            tabName = "productTab";
        }
        SearchResultFragment instance = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", "search");
        bundle.putString("URL", "https://search.example/search/index.html?sceneName=search");
        bundle.putString("appName", "android");
        bundle.putString("sortType", "normal");
        // getOrgFilterModel() is dereferenced directly, so it must return a non-null model here.
        bundle.putString("keywords", FilterManager.getInstance().getOrgFilterModel().keywords);
        bundle.putString("tabCode", tabName);
        bundle.putString("request", JSON.toJSONString(FilterManager.getInstance().getOrgFilterModel()));
        bundle.putString("initialRequest", "true");
        bundle.putString("pageLayoutType", LayoutStatusManager.getInstance().getLayoutStatus(tabName));
        bundle.putString("enable_loadmore", "false");
        bundle.putString("disable_refresh", "true");
        bundle.putString("needSuperOrigin", "true");
        bundle.putString("pageLifecycleId", PageLifecycleManager.getPageLifecycleId());
        bundle.putString("parentUrlFromIntent", SearchIntentUtil.getValueByIntent(context, "jump_url"));
        bundle.putString("useNewLoadingFull", "true");
        // When the environment key is 1, a non-empty value cached under search_pre_env is passed
        // on as cbuPrerelease; otherwise the argument is omitted.
        if (AliConfig.getENV_KEY() == 1) {
            String preRelease = (String) new ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env");
            if (!TextUtils.isEmpty(preRelease)) {
                bundle.putString("cbuPrerelease", preRelease);
            }
        }
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void createCtInstance() {
        mInstance = new SearchCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        //listen layout & render
        mInstance.registerRenderListener(this);
    }

    @Override
    public String getPageName() {
        return "AMNewSNOfferViewController";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracked before super.onCreate, so the monitor's init mark comes before the superclass's
        // own creation work.
        SearchConfig.getInstance().getSearchMonitorImp().trackInitCyberT();
        super.onCreate(savedInstanceState);
        // Retained so the same fragment instance survives configuration changes of the activity.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
        // The scene manager is stored first because the following lines read it back from the
        // environment to get the current scene.
        getEnv().setData("SceneManager", StaticSceneManager.getSearchResultSceneManager(getActivity()));
        getEnv().setData("CommonArgs", StaticSceneManager.getSearchResultSceneCommonArgsMap(getActivity()));
        SearchResultScene searchResultScene = ((SearchResultSceneManager) getEnv().getData("SceneManager")).getCurrentScene();
        String passParams = getActivity().getIntent().getStringExtra("passParams");
        // Pass-through parameters from the launch intent are applied only when present and only to
        // an AndroidSearchResultScene.
        if (!TextUtils.isEmpty(passParams) && searchResultScene instanceof AndroidSearchResultScene) {
            searchResultScene.setPassParams(passParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ChangeTabEvent changeTabEvent) {
        // Ignored unless the renderer is a MainPageRender with a search tab component; mInstance
        // itself is assumed non-null when the event arrives.
        if (changeTabEvent != null && mInstance.getRenderer() instanceof MainPageRender && ((MainPageRender) mInstance.getRenderer()).getSearchTabComponent() != null) {
            ((MainPageRender) mInstance.getRenderer()).getSearchTabComponent().changeTab(changeTabEvent);
        }
    }

    public void onRenderHeaderView(String tabCode, List<HeaderComponentTuple> componentTupleList) {
        SearchResultScene currentScene = getCurrentScene();
        // Drops header rows for any tab other than the current scene's tab, so only that tab's
        // headers reach the renderer; tabCode must be non-null because equals is called on it.
        if (mInstance != null && mInstance.getRenderer() instanceof MainPageRender
                && componentTupleList != null && componentTupleList.size() > 0 && currentScene != null
                && !TextUtils.isEmpty(currentScene.getTabCode())
                && tabCode.equals(currentScene.getTabCode())) {
            onRenderHeaderView(componentTupleList);
        }
    }

    public void onBindAppBarWithRecyclerView(String tabCode, PartnerRecyclerView partnerRecyclerView) {
        SearchResultScene currentScene = getCurrentScene();
        if (partnerRecyclerView != null && mInstance != null &&
                mInstance.getRenderer() instanceof MainPageRender
                && currentScene != null
                && !TextUtils.isEmpty(currentScene.getTabCode())
                && tabCode.equals(currentScene.getTabCode())) {
            // Only the current tab's recycler view is linked, and the delegated overload also
            // requires the renderer to be a TopLayerPageRenderer.
            onBindAppBarWithRecyclerView(partnerRecyclerView);
        }
    }

    /**
     * Returns null when the activity is not an IEnvProvider, has no scene manager stored, or the
     * manager has no current scene; the tab-matching callers then do nothing.
     */
    public SearchResultScene getCurrentScene() {
        SearchResultSceneManager sceneManager = null;
        if (getActivity() instanceof IEnvProvider) {
            sceneManager = (SearchResultSceneManager) ((IEnvProvider) getActivity()).getEnv().getData("SceneManager");
        }
        if (sceneManager != null && sceneManager.getCurrentScene() != null) {
            return sceneManager.getCurrentScene();
        }
        return null;
    }

    @Override
    public void onRenderHeaderView(List<HeaderComponentTuple> componentTupleList) {
        SearchResultScene currentScene = getCurrentScene();
        if (mInstance != null && mInstance.getRenderer() instanceof MainPageRender
                && componentTupleList != null && componentTupleList.size() > 0 && currentScene != null) {
            for (HeaderComponentTuple componentTuple : componentTupleList) {
                // Headers are shown only when the current scene renders with CYBERT and hidden
                // otherwise, before being passed to the renderer.
                componentTuple.getView().setVisibility(RenderType.CYBERT.equals(currentScene.getRenderType()) ? View.VISIBLE : View.GONE);
            }
            ((MainPageRender) mInstance.getRenderer()).onRenderHeaderComponent(componentTupleList);
        }
    }

    @Override
    public void onBindAppBarWithRecyclerView(PartnerRecyclerView partnerRecyclerView) {
        if (partnerRecyclerView != null && mInstance != null
                && mInstance.getRenderer() instanceof TopLayerPageRenderer) {
            TopLayerPageRenderer pageRenderer = (TopLayerPageRenderer) mInstance.getRenderer();
            // Links in both directions: the recycler view takes the renderer's header layout as
            // its partner, and the renderer takes the recycler view as its partner.
            partnerRecyclerView.setPartner(pageRenderer.getHeaderLayout());
            pageRenderer.setPartner(partnerRecyclerView);
        }
    }

    @Override
    public void clearHeaderView() {
        // Unlike the other handlers, this does not null-check mInstance, so the container must
        // already have been created.
        if (mInstance.getRenderer() instanceof TopLayerPageRenderer) {
            ((TopLayerPageRenderer) mInstance.getRenderer()).clearHeaderView();
        }
    }

}
