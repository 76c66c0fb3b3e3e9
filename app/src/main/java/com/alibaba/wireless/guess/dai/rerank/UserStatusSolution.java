/*
 * Runs a user-status engine pass that reports results instead of reordering cards. It reuses
 * RerankSolution's fragment, the shared spacexConfig and the rerank switch, and adds a
 * UserStatusConfig for its own timing and scroll thresholds. It sends the OS and app version as
 * features. Its onSuccess and onError are empty and both list getters return null, so none of the
 * parent's rerank path runs; results are tracked through onFinish instead. The parent constructor
 * schedules the overridden fetchConfig, which must set both rerankConfig and userStatusConfig
 * before checkCustomLogic can pass.
 */
package com.alibaba.wireless.guess.dai.rerank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.guess.dai.rerank.config.RerankConfig;
import com.alibaba.wireless.guess.dai.rerank.config.UserStatusConfig;
import com.alibaba.wireless.guess.tab.RecommendFragment;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.almelor.AlmeLor;
import com.taobao.android.almelor.config.BHRConfigCenter;
import com.taobao.android.almelor.util.WalleUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.WalleSharedKVStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 端智能反馈引擎逻辑类
 */
public class UserStatusSolution extends RerankSolution {
    /**
     * Cool-down stamp for this class's checkCustomLogic; the parent's private field of the same
     * name is not touched by it.
     */
    private long mLastRunComputeTime = 0L;
    // 端智能引擎配置
    private UserStatusConfig userStatusConfig;
    // 引擎路由配置key
    private static final String USER_STATUS_EVENT_CONFIG = "userStatusEventConfig";

    static {
        ReportUtil.addClassCallTime(549044795);
    }

    @Override
    public void onFinish(Object res) {
        // Routes the raw engine result to the typed onFinish below; the cast fails if the result
        // is not a map.
        onFinish((Map<String, Object>)res);
    }

    public UserStatusSolution(RecommendFragment recommendFragment) {
        // The parent constructor stores the fragment and schedules fetchConfig, which resolves to
        // this class's override.
        super(recommendFragment);
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // Returning null replaces the parent's fragment list and cache pool, so this pass receives
        // no card lists.
        return null;
    }

    @Override
    public List<JSONObject> getBufferList() {
        return null;
    }

    /**
     * 模型引擎最大执行间隔时间
     */
    @Override
    public boolean checkFatigue(long lastRunTime) {
        if (userStatusConfig == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Strictly greater: with userStatusModelExecuteGap 10000, exactly 10000 ms elapsed fails.
        return now - lastRunTime > userStatusConfig.userStatusModelExecuteGap ? true : false;
    }

    /**
     * 用户新一次打开首页滑动持续时间显示
     */
    @Override
    public boolean checkScrollDuration(long scrollStartTime) {
        if (userStatusConfig == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now - scrollStartTime > userStatusConfig.userStatusScrollTime ? true : false;
    }

    /**
     * 用户新一次打开首页滑动距离
     */
    @Override
    public boolean checkScrollInstance(int scrollState, int offsetY) {
        if (userStatusConfig == null) {
            return false;
        }
        return Tools.dip2px(userStatusConfig.userStatusScrollOffset) < offsetY;
    }

    /**
     * 业务侧自定义逻辑
     */
    @Override
    public boolean checkCustomLogic(JSONObject feature) {
        // Mixes two configs: the total scroll threshold comes from userStatusConfig, while the
        // switch, the cool-down gap and the minimum unexposed count come from rerankConfig, so
        // turning off rerankSwitcher also stops this pass.
        if (userStatusConfig != null && rerankConfig != null && rerankConfig.rerankSwitcher && recommendFragment != null
            && Tools.dip2px(userStatusConfig.userStatusScrollTotaloffsetY) < recommendFragment.getCurrentScrollOffsetY()
            && System.currentTimeMillis() - mLastRunComputeTime > rerankConfig.rerankModelExecuteGap
            && rerankConfig.rerankNoExposeCount < recommendFragment.getNoExposedCount() && recommendFragment.isSupportAI()) {
            if (Global.isDebug()) {
                ToastUtil.showToast("userStatus触发！");
            }
            mLastRunComputeTime = System.currentTimeMillis();
            DataTrack.getInstance().customEvent("userStatus-trigger");
            return true;
        }
        return false;
    }

    @Override
    public JSONObject getFeature() {
        // user_status引擎参数文件约定
        JSONObject jobj = new JSONObject();
        // The engine receives a userEdgeFeature object holding OS set to Android and appVersion
        // taken from AppUtil.getVersionName.
        Map<String, String> userEdgeFeature = new HashMap<>();
        userEdgeFeature.put("OS", "Android");
        userEdgeFeature.put("appVersion", AppUtil.getVersionName());
        jobj.put("userEdgeFeature", userEdgeFeature);

        return jobj;
    }

    @Override
    public void onSuccess(List<JSONObject> sortedList) {

    }

    @Override
    public void onError(com.taobao.android.almelor.solution.Error error) {

    }

    public String getName() {
        return "userStatus";
    }

    /**
     * 引擎执行回调，统计执行结果
     */
    public void onFinish(Map<String, Object> finResult) {
        // Only success or failure is counted here; the result payload itself is not read.
        boolean result = WalleUtils.isSuccess(finResult);
        if (result) {
            // 统计执行成功
            DataTrack.getInstance().customEvent("userStatus-success");

            if (Global.isDebug()) {
                ToastUtil.showToast("UserStatus 执行成功！");
            }
        } else {
            // 统计执行失败
            DataTrack.getInstance().customEvent("userStatus-error");
        }
    }

    /**
     * 配置拉取
     */
    @Override
    protected void fetchConfig() {
        try {
            if (spacexConfig == null) {
                spacexConfig = (JSONObject)SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP, "rerank_config_android");
            }

            // rerankConfig is parsed first, so a missing userStatusConfig section leaves
            // rerankConfig set but userStatusConfig null, and the gated checks stay false.
            rerankConfig = JSON.parseObject(spacexConfig.getJSONObject("rerankConfig").toJSONString(), RerankConfig.class);
            userStatusConfig = JSON.parseObject(spacexConfig.getJSONObject("userStatusConfig").toJSONString(), UserStatusConfig.class);

            if (spacexConfig.getJSONObject(USER_STATUS_EVENT_CONFIG) != null && BHRConfigCenter.getInstance().rulesForBizName("recommend_userStatus") == null) {
                AlmeLor.getInstance().registerConfig(spacexConfig.getJSONObject(USER_STATUS_EVENT_CONFIG).toJSONString(), "recommend_userStatus");
            }

        } catch (Throwable e) {
            // Unlike the parent, this catches any Throwable and prints it in every build, not only
            // debug.
            e.printStackTrace();
        }
    }

    public static String getJarvisAlinnModelVersion() {
        try {
            // Reads the version entry stored under the key built here; any Throwable yields an
            // empty string instead.
            return WalleSharedKVStore.getValue("cbu_gul_edge_user_state" + ".alinn", "version");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }
}
