/*
 * Wires refresh behaviour into the BHRReRankSolution base. Its gate checks read a RefreshConfig
 * parsed from the spacex config that is shared with RerankSolution. When the engine reports
 * success, it requests a fresh batch of recommendation cards and swaps them into the fragment's
 * unexposed slots. The constructor schedules fetchConfig, and until refreshConfig is parsed every
 * config-based check returns false. checkCustomLogic keeps its own cool-down in
 * mLastRunComputeTime, and fetchNewData allows one request per page through lastPageIndex. Cards
 * beyond the unexposed count go to RerankCachePool, the same singleton RerankSolution returns as
 * its buffer list.
 */
package com.alibaba.wireless.guess.dai.rerank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.guess.dai.rerank.cache.RerankCachePool;
import com.alibaba.wireless.guess.dai.rerank.config.RefreshConfig;
import com.alibaba.wireless.guess.tab.RecommendFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.almelor.AlmeLor;
import com.taobao.android.almelor.config.BHRConfigCenter;
import com.taobao.android.almelor.solution.BHRReRankSolution;
import com.taobao.android.almelor.util.WalleUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 智能刷新核心逻辑类
 */
public class RefreshSolution extends BHRReRankSolution {
    /**
     * Epoch-millisecond time of the last accepted checkCustomLogic. It starts at 0 so the first
     * check clears the cool-down, and it is separate from the lastRunTime the base class passes to
     * checkFatigue.
     */
    private long mLastRunComputeTime = 0L;
    // 推荐流控件
    private RecommendFragment recommendFragment;
    // 决策引擎配置路由key
    private static final String REFRESH_EVENT_CONFIG = "refreshEventConfig";
    // 智能刷新引擎配置
    private RefreshConfig refreshConfig;

    // refresh的成功后请求数据的spm
    public static String recommendCardSpmc = "";

    static {
        ReportUtil.addClassCallTime(40985999);
    }

    @Override
    public void onFinish(Object res) {
        // Casts the raw engine result to a map and hands it to the typed overload below, which
        // does the work; a non-map result throws ClassCastException here.
        onFinish((Map<String, Object>)res);
    }

    public RefreshSolution(RecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
        // Config is loaded through AliThreadPool rather than inline; until fetchConfig has set
        // refreshConfig, the fatigue, scroll and custom checks all return false.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                fetchConfig();
            }
        });
    }

    @Override
    public boolean checkDevice() {
        //关闭机型限制
        return true;
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // No unexposed or buffer list is given to the base class by this solution; the refresh
        // acts on the fragment directly in fetchNewData.
        return null;
    }

    @Override
    public List<JSONObject> getBufferList() {
        return null;
    }

    /**
     * 推荐模型引擎最大执行间隔时间
     */
    @Override
    public boolean checkFatigue(long lastRunTime) {
        if (refreshConfig == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Strictly greater: with refreshExecuteGap 60000, a last run 60000 ms ago fails and one
        // 60001 ms ago passes.
        return now - lastRunTime > refreshConfig.refreshExecuteGap ? true : false;
    }

    /**
     * 用户新一次打开首页滑动持续时间显示
     */
    @Override
    public boolean checkScrollDuration(long scrollStartTime) {
        if (refreshConfig == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now - scrollStartTime > refreshConfig.refreshScrollTime ? true : false;
    }

    /**
     * 用户新一次打开首页滑动距离
     */
    @Override
    public boolean checkScrollInstance(int scrollState, int offsetY) {
        if (refreshConfig == null) {
            return false;
        }
        // The configured offset goes through Tools.dip2px before comparing; if that yields 300, an
        // offsetY of 300 fails and 301 passes. scrollState is not consulted.
        return Tools.dip2px(refreshConfig.refreshScrollOffset) < offsetY;
    }

    @Override
    public boolean checkDegrade() {
        return true;
    }

    /**
     * 业务侧自定义逻辑
     */
    @Override
    public boolean checkCustomLogic(JSONObject feature) {
        // Every condition must hold: the switch is on, the total scroll offset is past the
        // converted threshold, refreshExecuteGap has elapsed since the last accepted trigger, and
        // the unexposed count lies in the inclusive range from refreshNoExposeMinCount to
        // refreshNoExposeMaxCount; with 3 and 8, counts 3 to 8 pass while 2 and 9 fail.
        if (refreshConfig != null && refreshConfig.refreshSwitcher && recommendFragment != null && Tools.dip2px(refreshConfig.refreshScrollTotaloffsetY) < recommendFragment.getCurrentScrollOffsetY()
            && System.currentTimeMillis() - mLastRunComputeTime > refreshConfig.refreshExecuteGap && refreshConfig.refreshNoExposeMinCount <= recommendFragment.getNoExposedCount() && refreshConfig.refreshNoExposeMaxCount >= recommendFragment.getNoExposedCount()) {
            if (Global.isDebug()) {
                ToastUtil.showToast("智能刷新触发！");
            }
            // The time is stamped only when the check passes, so rejected checks never restart the
            // cool-down.
            mLastRunComputeTime = System.currentTimeMillis();
            DataTrack.getInstance().customEvent("refresh-trigger");
            return true;
        }
        return false;
    }

    @Override
    public JSONObject getFeature() {
        // 不需要获取特征的情况 返回为空的空白字典即可
        return new JSONObject();
    }

    @Override
    public void onSuccess(List<JSONObject> sortedList) {

    }

    @Override
    public void onError(com.taobao.android.almelor.solution.Error error) {

    }

    public String getName() {
        return "refresh";
    }

    /**
     * 引擎执行回调01、解析引擎原始信息，封装业务信息
     * 引擎执行回调02、调用接口刷新首页，统计成功
     */
    public final void onFinish(Map<String, Object> finResult) {
        // On success the engine's "result" map is copied into a JSONObject, and its entries become
        // the extra request parameters in fetchNewData.
        boolean result = WalleUtils.isSuccess(finResult);
        if (result) {
            // 统计执行成功
            JSONObject jobj = new JSONObject();
            jobj.putAll((Map)finResult.get("result"));
            fetchNewData(jobj);
            DataTrack.getInstance().customEvent("refresh-success");
        } else {
            // 统计执行失败
            DataTrack.getInstance().customEvent("refresh-error");
        }
    }

    /**
     * 配置拉取
     */
    private void fetchConfig() {
        try {
            // spacexConfig is a static on RerankSolution that every solution reads; whichever
            // fetchConfig first finds it null loads it, and the rest reuse it.
            if (RerankSolution.spacexConfig == null) {
                RerankSolution.spacexConfig = (JSONObject)SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP, "rerank_config_android");
            }

            // If spacexConfig or its refreshConfig section is absent, the exception is caught
            // below, refreshConfig stays null and this solution never triggers.
            refreshConfig = JSON.parseObject(RerankSolution.spacexConfig.getJSONObject("refreshConfig").toJSONString(), RefreshConfig.class);

            // Registers the refresh event rules under recommend_refresh only when the config
            // carries them and no rules exist yet for that name, so repeat constructions do not
            // register twice.
            if (RerankSolution.spacexConfig.getJSONObject(REFRESH_EVENT_CONFIG) != null && BHRConfigCenter.getInstance().rulesForBizName("recommend_refresh") == null) {
                AlmeLor.getInstance().registerConfig(RerankSolution.spacexConfig.getJSONObject(REFRESH_EVENT_CONFIG).toJSONString(), "recommend_refresh");
            }

        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page index of the last refresh request; it starts at -1, so the first request goes out for
     * any other page index.
     */
    private int lastPageIndex = -1;

    private NetService netService = (NetService)ServiceManager.get(NetService.class);

    /**
     * 获取新数据
     */
    private void fetchNewData(JSONObject jobj) {
        // One request per page: a second successful engine run while the fragment still reports
        // the same page index is dropped here.
        if (recommendFragment == null || recommendFragment.getCurrentPageIndex() == lastPageIndex) {
            //如果是同一页的请求就不予请求
            if (Global.isDebug()) {
                ToastUtil.showToast("该分页已经请求过智能刷新数据");
            }
            return;
        }

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wirelesscenter.recommend.getpokerirecomcard";

        final JSONObject extraParam = new JSONObject();
        extraParam.putAll(jobj);
        // extraParam starts from the engine result, then cache items, member id and the debug flag
        // overwrite any keys of the same name; the whole object is sent as one JSON string.
        extraParam.put("cache_items", RerankCachePool.getInstance().getCacheItems());
        extraParam.put("memberId", LoginStorage.getInstance().getMemberId());
        extraParam.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));

        api.put("spmc", recommendCardSpmc);
        // The page is recorded before the request is sent, so a failed or empty response still
        // blocks another request for this page.
        lastPageIndex = recommendFragment != null ? recommendFragment.getCurrentPageIndex() : 1;
        api.put("pageIndex", lastPageIndex);
        api.put("tab", "index_v9.0");
        api.put("scene", "renew_index");
        api.put("extraParam", extraParam.toJSONString());

        NetRequest request = new NetRequest(api, JSONObject.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                try {
                    if (result != null && result.getData() != null && result.isSuccess()) {

                        if (recommendFragment == null) {
                            return;
                        }

                        JSONObject ret = (JSONObject)result.getData();
                        if (ret != null && ret.getJSONObject("data") != null && ret.getJSONObject("data").getJSONArray("result") != null) {
                            List<JSONObject> list = JSON.parseArray(ret.getJSONObject("data").getJSONArray("result").toJSONString(), JSONObject.class);

                            List<JSONObject> needReplaceList = null;

                            if (list != null && list.size() > 0) {
                                // This is read when the response arrives, so it reflects the
                                // fragment now rather than when the trigger fired.
                                final int noExposeCount = recommendFragment.getNoExposedCount();

                                //回来的前n个放入刷新列表
                                needReplaceList = new ArrayList<>();

                                // Split point: with 10 returned cards and 4 unexposed, cards 0-3
                                // replace the unexposed ones and cards 4-9 go to the cache; with
                                // 12 unexposed, all 10 replace and the cache list is empty.
                                for (int j = 0; j < noExposeCount; j++) {
                                    if (j < list.size()) {
                                        needReplaceList.add(list.get(j));
                                    }
                                }

                                // needReplaceList is reassigned above, so it is not effectively
                                // final and cannot be captured by the Runnable; the posted task
                                // uses this final copy instead.
                                final List<JSONObject> refreshList = needReplaceList;

                                // The replacement is posted through Handler_ instead of running
                                // inside the network callback.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recommendFragment.replaceUnExposedList(refreshList);
                                    }
                                });

                                //回来的剩下的放入缓存区
                                List<JSONObject> cacheList = new ArrayList<>();
                                for (int i = noExposeCount; i < list.size(); i++) {
                                    cacheList.add(list.get(i));
                                }

                                // Leftover cards land in the pool that RerankSolution hands to the
                                // engine from getBufferList.
                                RerankCachePool.getInstance().update(cacheList);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (Global.isDebug()) {
                        e.printStackTrace();
                        // Debug builds print and rethrow so parse errors surface; release builds
                        // swallow them, leaving the page unchanged and lastPageIndex still set.
                        throw e;
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
