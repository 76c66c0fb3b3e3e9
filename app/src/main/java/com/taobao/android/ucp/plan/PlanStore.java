/*
 * Holds the current plan set and applies server settings to it. When the settings are covered it
 * replaces the set; otherwise it merges add, update and delete diffs onto a copy of the current
 * plans. onColdStart seeds the set from the cached JSON file, then reads two remote switches: one
 * lists plan versions to remove, the other makes setData ignore all settings. Each change calls
 * notifyPlanChanged, which tells the listener and then may rewrite the cache file.
 */
package com.taobao.android.ucp.plan;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.util.UppUtils;
import com.taobao.android.almelor.util.UtUtils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanDiff;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.upp.syncconfig.utils.FileTools;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlanStore implements IPlanStore {

    private enum Operation {
        DELETE("delete"),
        ADD("add"),
        UPDATE("update");
        private String value;

        Operation(String value) {
            this.value = value;
        }

        public boolean isEquals(String target) {
            return TextUtils.equals(value, target);
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Null until settings apply and after offlineAllPlan(true). setData swaps in new wrappers,
     * while offlinePlan rewrites this wrapper's plan map in place.
     */
    @Nullable
    private PlanWrapper mPlanWrapper = null;
    private IPlanChangedListener mListener = null;
    /**
     * Comma-separated planId|version list, reapplied after every setData.
     */
    private String mOfflinePlans = "";
    private boolean mIsOfflineAllPlan = false;

    private final PlanCacheModel mCacheModel = new PlanCacheModel();

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public PlanStore() {
    }

    /**
     * Null is ignored, so a listener can be replaced but not cleared.
     */
    public void setChangedListener(IPlanChangedListener changedListener) {
        if (changedListener != null) {
            this.mListener = changedListener;
        }
    }

    /**
     * Cached settings are applied before the switches below are read, so that setData call still
     * sees the earlier offline values (false and empty on a new store). On a read or apply
     * failure, setData(null) does nothing and the directory is not created.
     */
    @Override
    public void onColdStart() {
        try {
            JSONObject originalPlans = readCache();
            setData(originalPlans);
            createUcpDir();
        } catch (Exception ex) {
            setData(null);
        }
        // Missing keys default to false and an empty list. The values take effect on the next
        // setData call.
        mIsOfflineAllPlan = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("uppConfig", "offlineAllPlans", Boolean.FALSE.toString()));
        mOfflinePlans = OrangeConfig.getInstance().getConfig("uppConfig", "offlinePlans", "");
    }

    /**
     * 获取缓存的plans
     *
     * @return identifier 与 plans（planId|version，逗号分隔）
     */
    @NonNull
    public Map<String, String> getRequestParams() {
        // Example: plans p1 at version 3 and p2 at version 5 give plans="p1|3,p2|5", in plan-map
        // iteration order; an empty map gives an empty string.
        if (mPlanWrapper == null) {
            return new HashMap<>(0);
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("identifier", mPlanWrapper.getIdentifier());
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Plan> entry : mPlanWrapper.getPlanMap().entrySet()) {
            if (!first) {
                sb.append(",");
            }
            first = false;
            sb.append(entry.getKey());
            sb.append("|");
            sb.append(entry.getValue().getVersion());
        }
        params.put("plans", sb.toString());
        return params;
    }

    @Override
    public void setData(JSONObject settings) {
        if (mIsOfflineAllPlan) {
            return;
        }
        if (settings == null) {
            return;
        }
        PlanWrapper planWrapper = new PlanWrapper(settings);
        // Covered settings replace everything, keeping only plans that pass isHitUtDidHash.
        if (planWrapper.isCovered()) {
            //过滤无效plan
            Iterator<Map.Entry<String, Plan>> iterator = planWrapper.getPlanMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Plan plan = iterator.next().getValue();
                if (!plan.isHitUtDidHash()) {
                    iterator.remove();
                }
            }
            mPlanWrapper = planWrapper;
            // Runs after the swap, so offline versions are removed from the new wrapper; a
            // non-empty list makes the listener fire twice.
            offlinePlan(mOfflinePlans);
            notifyPlanChanged();
            return;
        }
        //增量更新的情况
        final List<PlanDiff> diff = planWrapper.getDiff();
        // The merge result goes into the new wrapper. The offlinePlan call below still acts on the
        // previous mPlanWrapper, which is swapped only afterwards.
        updateWithDiff(diff, planWrapper, false);
        offlinePlan(mOfflinePlans);

        // With a null or empty diff the new wrapper is dropped and the cache model is not updated.
        if (null != diff && !diff.isEmpty()) {
            mPlanWrapper = planWrapper;
            mCacheModel.planUpdate(settings);
            notifyPlanChanged();
        }

    }

    @Override
    public void offlinePlan(String offlinePlans) {
        this.mOfflinePlans = offlinePlans;
        String[] offlinePlanArray = offlinePlans.split(",");
        List<PlanDiff> offlineDiffList = new ArrayList<>(offlinePlanArray.length);
        if (TextUtils.isEmpty(offlinePlans)) {
            return;
        }
        for (String str : offlinePlanArray) {
            String[] t = str.split("\\|");
            PlanDiff diff = new PlanDiff();
            diff.setPlanId(t[0]);
            diff.setDiffVersion(t[1]);
            diff.setType(Operation.DELETE.getValue());
            offlineDiffList.add(diff);
        }

        // The current wrapper is both source and target. When it is null nothing changes, but the
        // listener still gets null.
        updateWithDiff(offlineDiffList, mPlanWrapper, true);
        notifyPlanChanged();
    }


    @Override
    public void offlineAllPlan(boolean offlineAllPlans) {
        this.mIsOfflineAllPlan = offlineAllPlans;
        if (offlineAllPlans) {
            mPlanWrapper = null;
            notifyPlanChanged();
        }
    }


    /**
     * With a null wrapper saveToCache writes nothing, leaving the earlier cache file on disk.
     */
    private void notifyPlanChanged() {
        if (mListener != null) mListener.onChanged(mPlanWrapper);
        saveToCache();
    }

    public PlanWrapper getPlan() {
        return mPlanWrapper;
    }

    /**
     * Copies the current plans, applies each diff in order and installs the result on newSetting.
     * Offline deletes need a matching version; server deletes do not. Add inserts or overwrites by
     * the plan's own id, and update only overwrites an existing one. Example: current {p1} with
     * diffs [update p2, add p2, delete p1] yields {p2} and one PlanDiffError event.
     */
    private void updateWithDiff(List<PlanDiff> diff, PlanWrapper newSetting, boolean isOfflinePlan) {
        if (newSetting == null || diff == null || diff.size() == 0) return;

        Map<String, Plan> originPlans;
        if (mPlanWrapper == null || mPlanWrapper.getPlanMap().size() == 0) {
            originPlans = new HashMap<>();
        } else {
            originPlans = new HashMap<>(mPlanWrapper.getPlanMap());
        }

        for (PlanDiff planDiff : diff) {
            String op = planDiff.getType();

            if (Operation.DELETE.isEquals(op)) {
                Plan target = originPlans.get(planDiff.getPlanId());
                if (target != null) {
                    if (!isOfflinePlan || TextUtils.equals(target.getVersion(), planDiff.getDiffVersion())) {
                        //下线操作时比较版本，版本一致才执行删除
                        originPlans.remove(planDiff.getPlanId());
                    }
                }
            } else if (Operation.ADD.isEquals(op)) {
                if (planDiff.getPlan() != null) {
                    originPlans.put(planDiff.getPlan().getPlanId(), planDiff.getPlan());
                } else {
                    UtUtils.commitEvent("UCP", 19999,
                            "Exception", "PlanDiffError", op, "plan=" + planDiff.getPlanId());
                }
            } else if (Operation.UPDATE.isEquals(op)) {
                if (planDiff.getPlan() != null && originPlans.containsKey(planDiff.getPlan().getPlanId())) {
                    originPlans.put(planDiff.getPlan().getPlanId(), planDiff.getPlan());
                } else {
                    UtUtils.commitEvent("UCP", 19999,
                            "Exception", "PlanDiffError", op, "plan=" + planDiff.getPlanId());
                }
            } else {
                UtUtils.commitEvent("UCP", 19999,
                        "Exception", "UnknownDiffType", op, "plan=" + planDiff.getPlanId());
            }
        }
        // Reached for any non-empty diff list, even when every entry was rejected.
        newSetting.setPlanMap(originPlans);
    }

    /**
     * Null when the file is missing or empty, or fails to read or parse. Failures are reported as
     * ReadCacheFailed, not thrown.
     */
    private JSONObject readCache() {
        File file = new File(getUcpPlanCacheFilePath());
        if (file.exists()) {
            byte[] fileContent;
            try {
                fileContent = FileTools.readFile(file);
                if (fileContent != null && fileContent.length > 0) {
                    return (JSONObject) JSON.parseObject(fileContent, JSON.class);
                }
            } catch (Throwable throwable) {
                if (Debuggable.isDebug()) {
                    throwable.printStackTrace();
                }
                UtUtils.commitEvent("UCP", 19999, "Exception", "ReadCacheFailed", "", "errorMessage=" + throwable.getMessage());
            }
        }
        return null;
    }

    /**
     * Writes the wrapper's raw origin JSON, but returns at once while the enableUCPCacheBugFix
     * switch is on, which is its default.
     */
    private void saveToCache() {
        if (isEnableCacheBugFix()) {
            return;
        }
        try {
            if (mPlanWrapper != null && mPlanWrapper.getOrigin() != null) {
                FileTools.writeFile(getUcpPlanCacheFilePath(), JSON.toJSONBytes(mPlanWrapper.getOrigin()));
            }
        } catch (Throwable throwable) {
            if (Debuggable.isDebug()) {
                throwable.printStackTrace();
            }
            UtUtils.commitEvent("UCP", 19999, "Exception", "WriteCacheFailed", "", "errorMessage=" + throwable.getMessage());
        }
    }

    private String getUcpPlanCacheFilePath() {
        return UppUtils.getUcpCacheDir() + "plan2" + ".ucp";
    }

    private static boolean isEnableCacheBugFix() {
        return VelsaRoSwitch.getBoolConfig("enableUCPCacheBugFix", true);
    }

    /**
     * Acts only when the directory is absent, and mkdir creates just the last path level. An init
     * event carries an empty message on success or an error text on failure.
     */
    private static void createUcpDir() {
        File file = new File(UppUtils.getUcpCacheDir());
        String msg = "";
        if (!file.exists()) {
            //创建文件夹异常，埋点上报
            msg = file.mkdir() ? "" : "create ucp dir error";
            UtUtils.commitEvent("UCP", 19999, "init", "1", msg, "");
        }
    }

}
