/*
 * Reranks the fragment's unexposed recommendation cards through the BHRReRankSolution base. It
 * supplies the fragment's unexposed list and RerankCachePool's cache as input, gates runs with
 * checks that read a RerankConfig, and on success hands the sorted list back to the fragment. The
 * constructor schedules fetchConfig, which fills the static spacexConfig that RefreshSolution and
 * UserStatusSolution also read. Fields are protected and fetchConfig is overridable, so
 * UserStatusSolution can reuse the fragment and config while replacing the checks.
 */
package com.alibaba.wireless.guess.dai.rerank;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.guess.dai.rerank.cache.RerankCachePool;
import com.alibaba.wireless.guess.dai.rerank.config.RerankConfig;
import com.alibaba.wireless.guess.tab.RecommendFragment;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.almelor.AlmeLor;
import com.taobao.android.almelor.config.BHRConfigCenter;
import com.taobao.android.almelor.solution.BHRReRankSolution;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 推荐模型核心逻辑类
 */
public class RerankSolution extends BHRReRankSolution {
    private static final String TAG = "RerankSolution";

    /**
     * Epoch-millisecond time of the last accepted checkCustomLogic; it is private, so
     * UserStatusSolution keeps its own cool-down field.
     */
    private long mLastRunComputeTime = 0L;
    // 推荐流控件
    protected RecommendFragment recommendFragment;
    // 决策引擎配置路由key
    private static final String RERANK_EVENT_CONFIG = "rerankEventConfig";
    // 推荐模型引擎配置
    protected RerankConfig rerankConfig;

    /**
     * Lazily loaded config shared by all solutions; volatile, so a value written on one thread is
     * visible to reads on others.
     */
    public static volatile JSONObject spacexConfig;

    static {
        ReportUtil.addClassCallTime(265801725);
    }

    public RerankSolution(RecommendFragment recommendFragment) {
        this.recommendFragment = recommendFragment;
        // Because fetchConfig is overridable, a subclass's version is the one scheduled here.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                fetchConfig();
            }
        });
    }

    @Override
    public boolean checkDevice() {
        // Passes whenever AliHardware reports a level of zero or more.
        return AliHardware.getDeviceLevel() >= 0;
    }

    public String getName() {
        return super.getName();
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        if (recommendFragment != null) {
            return recommendFragment.getUnExposedList();
        }

        return null;
    }

    @Override
    public List<JSONObject> getBufferList() {
        // Cards that RefreshSolution parked in RerankCachePool serve as the engine's buffer.
        return RerankCachePool.getInstance().getCacheList();
    }

    /**
     * 推荐模型引擎最大执行间隔时间
     */
    @Override
    public boolean checkFatigue(long lastRunTime) {
        if (rerankConfig == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now - lastRunTime > rerankConfig.rerankModelExecuteGap ? true : false;
    }

    /**
     * 用户新一次打开首页滑动持续时间显示
     */
    @Override
    public boolean checkScrollDuration(long scrollStartTime) {
        if (rerankConfig == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now - scrollStartTime > rerankConfig.rerankScrollTime ? true : false;
    }

    /**
     * 用户新一次打开首页滑动距离
     */
    @Override
    public boolean checkScrollInstance(int scrollState, int offsetY) {
        if (rerankConfig == null) {
            return false;
        }
        return Tools.dip2px(rerankConfig.rerankScrollOffset) < offsetY;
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
        // Unlike RefreshSolution, the unexposed count only needs to exceed rerankNoExposeCount
        // (with 5, a count of 6 or more passes), and the fragment must also report isSupportAI;
        // rerankModelExecuteGap serves as both the fatigue gap and this cool-down.
        if (rerankConfig != null && rerankConfig.rerankSwitcher && recommendFragment != null && Tools.dip2px(rerankConfig.rerankScrollTotaloffsetY) < recommendFragment.getCurrentScrollOffsetY()
            && System.currentTimeMillis() - mLastRunComputeTime > rerankConfig.rerankModelExecuteGap && rerankConfig.rerankNoExposeCount < recommendFragment.getNoExposedCount() && recommendFragment.isSupportAI()) {
            if (Global.isDebug()) {
                ToastUtil.showToast("触发！");
            }
            mLastRunComputeTime = System.currentTimeMillis();
            DataTrack.getInstance().customEvent("rerank-trigger");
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
        // The fragment is reordered only when uiRerank is on, but the success event is sent either
        // way, so tracking counts engine runs rather than visible reorders.
        if (recommendFragment != null && rerankConfig != null && rerankConfig.uiRerank) {
            recommendFragment.rerank(sortedList);
        }
        DataTrack.getInstance().customEvent("rerank-success");
    }

    @Override
    public void onError(com.taobao.android.almelor.solution.Error error) {
        Map<String, String> args = new HashMap<>();

        // The code and message travel as event arguments, with an empty first argument and
        // rerank-error as the event name.
        args.put("errCode", error.getCode());
        args.put("errMsg", error.getMsg());

        DataTrack.getInstance().customEvent("", "rerank-error", args);
    }

    /**
     * 配置拉取
     */
    protected void fetchConfig() {
        try {
            if (spacexConfig == null) {
                spacexConfig = (JSONObject)SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP, "rerank_config_android");
            }

            // Any exception, such as a missing rerankConfig section, is swallowed below and leaves
            // rerankConfig null, which keeps every gated check false.
            rerankConfig = JSON.parseObject(spacexConfig.getJSONObject("rerankConfig").toJSONString(), RerankConfig.class);

            // Registered only once per process: skipped when rules already exist for this biz name.
            if (spacexConfig.getJSONObject(RERANK_EVENT_CONFIG) != null && BHRConfigCenter.getInstance().rulesForBizName("recommend_rerank") == null) {
                AlmeLor.getInstance().registerConfig(spacexConfig.getJSONObject(RERANK_EVENT_CONFIG).toJSONString(), "recommend_rerank");
            }

        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
