/*
 * Starts network prefetches for the home page so responses are ready before the page asks for
 * them. Each method first offers its call to the ISurgeon in $surgeonFlag under its own key and
 * runs its body only if InstrumentAPI.support refuses. The get*Prefetch methods pick an old or new
 * protocol request, write the chosen endpoint into the shared static API_NAME, and hand a
 * PFMtopConfig to PagePrefetchManager. requestRecommendPrefetch reads protocols cached in
 * HomeProtocolCacheManager, extracts the recommend component's data binding through the two
 * getDataBinding helpers, and passes it to doRecPreFetch.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;

import app.prefetch.PagePrefetchManager;

import co.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.monitor.impl.data.GlobalStats;
import app.monitor.recommend.IndexMonitor;
import scene.HomeSceneIndexProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页提前拉取数据
 */
public class V11HomePrefetchDataSource {
    /**
     * Read at the top of every method; when InstrumentAPI.support accepts it for that method's
     * key, surgeon$dispatch handles the call and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static and mutable, so all callers share one value: each page-protocol prefetch method
     * overwrites it just before building its config, and the last writer wins.
     */
    private static String API_NAME = "mtop.alibaba.cbu.app.homepage.protocol";

    /**
     * Turns a recommend data binding into a first-page request, hands it to the prefetcher, then
     * records the prefetch start in IndexMonitor.
     */
    private void doRecPreFetch(JSONObject dataBinding) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, dataBinding});
            return;
        }
        // Forces the first page, since a prefetch only makes sense for the initial screen of
        // results.
        HashMap<String, String> query = new HashMap<>(1);
        query.put("pageIndex", "1");

        MtopApi recApi = NewRecommendComponent.buildMtopApi(dataBinding, query, true);
        JSONObject params = new JSONObject();
        // Copies only String keys into the request params; entries with keys of any other type are
        // dropped.
        for (Object key : recApi.keySet()) {
            if (key instanceof String) {
                params.put((String)key, recApi.get(key));
            }
        }
        // These three parameter names are passed as the white list alongside the request, next to
        // the page-protocol methods' single local_utdid entry.
        ArrayList<String> whiteList = new ArrayList<String>(1);
        whiteList.add("isGray");
        whiteList.add("methodType");
        whiteList.add("extraParam");
        PFMtopConfig pfMtopConfig = new PFMtopConfig();
        pfMtopConfig.setApi(recApi.API_NAME);
        pfMtopConfig.setVersion(recApi.VERSION);
        pfMtopConfig.setApiParams(params);
        pfMtopConfig.setWhiteListParams(whiteList);

        PagePrefetchManager.getInstance().prefetch(pfMtopConfig, null, true);

        IndexMonitor.getInstance().trackRecPrefetchStart();
    }

    /**
     * Returns a binding only when the last component of a non-empty list is a native "guess"
     * component whose binding holds apiName, apiVersion and param; any other case, including a
     * null or empty list, gives null.
     */
    private JSONObject getDataBindingFromComponents(List<CTComponentDO> components) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("9", new Object[]{this, components});
        }
        if (components == null) {
            return null;
        }

        if (!components.isEmpty()) {
            // Only the final component is checked, so a guess component placed earlier in the list
            // is never found.
            CTComponentDO component = components.get(components.size() - 1);
            if (component.getComponentType().contains("guess") && "native".equals(component.getRenderType())) {
                JSONObject dataBinding = component.getDataBinding();
                // All three keys are needed because NewRecommendComponent.buildMtopApi builds the
                // request from this binding.
                if (dataBinding.containsKey("apiName") && dataBinding.containsKey("apiVersion") && dataBinding.containsKey(
                        "param")) {
                    return dataBinding;
                }
            }
        }
        return null;
    }

    /**
     * Walks the protocol's component map and returns the template binding of the first entry, in
     * the map's iteration order, whose key contains v8_guess_prefer_tab and whose component and
     * template are non-null; otherwise null.
     */
    private JSONObject getDataBindingFromProtocol(Protocol protocol) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("8", new Object[]{this, protocol});
        }
        Map<String, Component> components = protocol.getComponent();
        for (Map.Entry<String, Component> entry : components.entrySet()) {
            if (entry.getKey().contains("v8_guess_prefer_tab") && entry.getValue() != null && entry.getValue()
                    .getTemplate() != null) {
                return entry.getValue().getTemplate().getDataBinding();
            }
        }
        return null;
    }

    /**
     * Returns the lazily created holder instance unless a dispatch supplies one.
     */
    public static V11HomePrefetchDataSource getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (V11HomePrefetchDataSource) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Skips first install and first launch, then checks that the protocol needed for the current
     * mode is cached, then checks that the current scene allows recommend prefetch, and only then
     * extracts a binding and prefetches.
     */
    private void requestRecommendPrefetchInner() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (GlobalStats.isFirstInstall || GlobalStats.isFirstLaunch) {
            return;
        }

        int index = HomeSceneIndexProvider.getInstance().getCurrentIndex();

        Boolean useNewB = NewBConfigManager.INSTANCE.useNewBPage();
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();

        // The new-B check takes priority over the C-home check here, whereas the extraction below
        // tests C-home first; if both flags are true, this guard checks the new-B protocols while
        // extraction uses the 2C layout protocol, which it null-checks itself.
        if (Boolean.TRUE.equals(useNewB)) {
            if (index == 0 && HomeProtocolCacheManager.getInstance().cachedFirstTabProtocol == null) {
                AppLogger.d("requestRecommendPrefetchInner", "Protocol null");
                return;
            }
            else if (HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol == null) {
                AppLogger.d("requestRecommendPrefetchInner", "Protocol null");
                return;
            }
        }
        else if (Boolean.TRUE.equals(isCHome)) {
            if (HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol2C == null) {
                AppLogger.d("requestRecommendPrefetchInner", "Protocol null");
                return;
            }
        }
        else {
            if (HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol == null) {
                AppLogger.d("requestRecommendPrefetchInner", "Protocol null");
                return;
            }
        }


        // 当前场景不需要预拉取推荐时直接返回
        HomeSceneBean homeSceneBean = V10HomeRepository.getInstance().getHomeSceneBeans().get(index);
        // The scene is looked up by the same current index, so the repository's scene list must
        // have an entry at that index.
        if (!homeSceneBean.isRecommendPrefetch()) {
            return;
        }

        JSONObject dataBinding = null;
        // For example, with index 0 in new-B mode, the first-tab Protocol is read through its
        // component map; at index 2 the layout protocol's component list is used instead.
        if (Boolean.TRUE.equals(isCHome)) {
            if (HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol2C != null) {
                dataBinding = getDataBindingFromComponents(HomeProtocolCacheManager.getInstance()
                        .cachedFirstTabLayoutProtocol2C.getComponents());
            }
        }
        else if (Boolean.TRUE.equals(useNewB)) {
            if (index == 0 && HomeProtocolCacheManager.getInstance().cachedFirstTabProtocol != null) {
                dataBinding = getDataBindingFromProtocol(HomeProtocolCacheManager.getInstance()
                        .cachedFirstTabProtocol);
            }
            else if (HomeProtocolCacheManager.getInstance().cachedFirstTabLayoutProtocol != null) {
                dataBinding = getDataBindingFromComponents(HomeProtocolCacheManager.getInstance()
                        .cachedFirstTabLayoutProtocol.getComponents());
            }
        }
        else {
            // Reached only when neither flag is true, where the guard at the top already returned
            // if this layout protocol was null, so getComponents is called on a non-null object.
            dataBinding = getDataBindingFromComponents(HomeProtocolCacheManager.getInstance()
                    .cachedFirstTabLayoutProtocol.getComponents());
        }
        // A null binding means no suitable recommend component was found, and nothing is
        // requested.
        if (dataBinding != null) {
            doRecPreFetch(dataBinding);
        }

    }

    /***
     * 预拉取首页接口
     * @param homeSceneBeanList
     */
    public void get2CDataFromNetPrefetch(ArrayList<HomeSceneBean> homeSceneBeanList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, homeSceneBeanList});
            return;
        }
        // The cyber-2 flag routes to the shared new-protocol request; otherwise the 2C-specific
        // old request is built.
        if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
            getDataFromNetPrefetchNew(homeSceneBeanList);
        }
        else {
            get2CDataFromNetPrefetchOld(homeSceneBeanList);
        }
    }

    public void get2CDataFromNetPrefetchOld(ArrayList<HomeSceneBean> homeSceneBeanList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, homeSceneBeanList});
            return;
        }
        // The child scene always comes from the first entry here, unlike
        // getDataFromNetPrefetchOld, which uses the current index.
        HomeSceneBean homeSceneBean1 = homeSceneBeanList.get(0);
        API_NAME = "mtop.alibaba.cbu.app.homepage.protocol";
        String childPageSceneName = homeSceneBean1.getSceneName();
        String parentPageSceneName = "pegasus_779263";
        JSONObject clickParams = new JSONObject();
        clickParams.put("zhySceneName", homeSceneBeanList.get(0).getSceneName());
        // Reading index 2 requires the list to hold at least three scenes.
        clickParams.put("zgypSceneName", homeSceneBeanList.get(2).getSceneName());

        JSONObject paramsData = new JSONObject();
        paramsData.put("parentPageSceneName", parentPageSceneName);
        paramsData.put("childPageSceneName", childPageSceneName);
        paramsData.put("isGray", AppDebugFlags.taobaoDebug);
        // The click params travel as a JSON string nested inside the params object, not as a
        // nested object.
        paramsData.put("params", clickParams.toJSONString());

        ArrayList<String> whiteList = new ArrayList<String>(1);
        whiteList.add("local_utdid");
        PFMtopConfig pfMtopConfig = new PFMtopConfig();
        pfMtopConfig.setApi(API_NAME);
        pfMtopConfig.setVersion("1.0");
        pfMtopConfig.setApiParams(paramsData);
        pfMtopConfig.setWhiteListParams(whiteList);
        // Only the single local_utdid name goes into the white list here.
        PagePrefetchManager.getInstance().prefetch(pfMtopConfig, null, true);
    }

    /***
     * 添加预拉取首页接口
     * @param enableNewProtocol
     * @param homeSceneBeanList
     */
    public void getDataFromNetPrefetch(String enableNewProtocol, ArrayList<HomeSceneBean> homeSceneBeanList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, enableNewProtocol, homeSceneBeanList});
            return;
        }
        // The branch is chosen from V11HomeMainDataSource's current flag, which must equal the
        // exact string "true" to select the new protocol.
        if ("true".equals(V11HomeMainDataSource.getInstance().getEnableNewProtocol())) {
            getDataFromNetPrefetchNew(homeSceneBeanList);
        }
        else {
            getDataFromNetPrefetchOld(homeSceneBeanList);
        }
    }

    /**
     * Targets the SSR gateway endpoint with version 2.0 and builds a two-level payload whose inner
     * param is itself a JSON string.
     */
    public void getDataFromNetPrefetchNew(ArrayList<HomeSceneBean> homeSceneBeanList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, homeSceneBeanList});
            return;
        }
        API_NAME = "mtop.alibaba.cbu.app.page.protocol.ssrgateway";

        JSONObject paramsData = new JSONObject();

        // For a logged-in user whose stored choice is "b2", the inner params gain memory set to
        // "b2"; logged-out users and empty stored values add no memory key.
        if (MemberServiceHolder.getInstance().isLogin()) {
            // 获取保存版本的对象
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("ali_home_version", Context.MODE_PRIVATE);
            // 获取用户选择的版本值
            String userId = UserInfoManager.getInstance().getUserId();
            // The preference key is suffixed with the user id, so each account on the device keeps
            // its own selected version.
            String userSelectVersion = sharedPreferences.getString("user_select_version_" + userId, "");
            if (!TextUtils.isEmpty(userSelectVersion)) {
                paramsData.put("memory", userSelectVersion);
            }

        }

        // When reached from get2CDataFromNetPrefetch this flag is already true, so that path
        // always sends 2.0; from getDataFromNetPrefetch either value can be sent.
        if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
            paramsData.put("cyber_version_c", "2.0");
        }
        else {
            paramsData.put("cyber_version_c", "1.0");
        }

        JSONObject data = c_2.c("VERSION", "2.0");
        data.put("isGray", AppDebugFlags.taobaoDebug);
        data.put("scene", "homepage_tuijian");
        // The whole inner object is serialized, so param carries memory, when present, and
        // cyber_version_c as one string.
        data.put("param", paramsData.toJSONString());

        ArrayList<String> whiteList = new ArrayList<String>(1);
        whiteList.add("local_utdid");
        PFMtopConfig pfMtopConfig = new PFMtopConfig();
        pfMtopConfig.setApi(API_NAME);
        pfMtopConfig.setVersion("2.0");
        pfMtopConfig.setApiParams(data);
        pfMtopConfig.setWhiteListParams(whiteList);
        PagePrefetchManager.getInstance().prefetch(pfMtopConfig, null, true);
    }

    /**
     * Builds the old-protocol request using the scene at the current tab index as the child page,
     * so the list must reach that index as well as index 2.
     */
    public void getDataFromNetPrefetchOld(ArrayList<HomeSceneBean> homeSceneBeanList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, homeSceneBeanList});
            return;
        }

        int index = HomeSceneIndexProvider.getInstance().getCurrentIndex();
        HomeSceneBean homeSceneBean1 = homeSceneBeanList.get(index);
        API_NAME = "mtop.alibaba.cbu.app.homepage.protocol";
        String childPageSceneName = homeSceneBean1.getSceneName();
        String parentPageSceneName = "pegasus_779263";
        JSONObject clickParams = new JSONObject();
        clickParams.put("zhySceneName", homeSceneBeanList.get(0).getSceneName());
        // Whatever the current tab, the click params always name the scenes at positions 0 and 2.
        clickParams.put("zgypSceneName", homeSceneBeanList.get(2).getSceneName());

        JSONObject paramsData = new JSONObject();
        paramsData.put("parentPageSceneName", parentPageSceneName);
        paramsData.put("childPageSceneName", childPageSceneName);
        paramsData.put("isGray", AppDebugFlags.taobaoDebug);
        paramsData.put("params", clickParams.toJSONString());

        ArrayList<String> whiteList = new ArrayList<String>(1);
        whiteList.add("local_utdid");
        PFMtopConfig pfMtopConfig = new PFMtopConfig();
        pfMtopConfig.setApi(API_NAME);
        pfMtopConfig.setVersion("1.0");
        pfMtopConfig.setApiParams(paramsData);
        pfMtopConfig.setWhiteListParams(whiteList);
        PagePrefetchManager.getInstance().prefetch(pfMtopConfig, null, true);
    }

    /**
     * Public entry for the recommend prefetch; the conditions live in
     * requestRecommendPrefetchInner.
     */
    public void requestRecommendPrefetch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        requestRecommendPrefetchInner();
    }

    /**
     * Private so the only instance comes from SingletonHolder.
     */
    private V11HomePrefetchDataSource() {
    }

    /**
     * Holder class: the JVM creates INSTANCE once, the first time getInstance reads it, without
     * explicit locking.
     */
    public static class SingletonHolder {
        private static final V11HomePrefetchDataSource INSTANCE = new V11HomePrefetchDataSource();

        private SingletonHolder() {
        }
    }
}
