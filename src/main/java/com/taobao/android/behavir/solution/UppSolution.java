/*
 * Keeps the shared state of the UPP solution and acts on the result of each model run. This state
 * covers plans synced from one of two config sources, resource spaces registered by business
 * callers, and scene callbacks. Registration stores each UppResourceScheme in three indexes (by
 * unique id, by scheme id and by instance id) and dispatches an internal register event to the
 * decision engine. A plan sync rebuilds the scheme-id-to-plan index and registers the deduplicated
 * rule configs under a fixed key. For a task run, runnable gates it through a strategy and
 * getInput builds the model input; onFinish then hands a success result to actions from
 * ActionFactory, or on failure notifies registered callbacks with a downgrade payload. Changes to
 * the registration and plan maps happen inside synchronized(this), while the getters hand out the
 * live maps rather than copies.
 */
package com.taobao.android.behavir.solution;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ActionCompletedCallback;
import com.taobao.android.behavir.action.ActionFactory;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.strategy.UppStrategyHelper;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JsonUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UPPMode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.tao.log.TLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UPP方案
 */

public class UppSolution extends BaseBHRSolution<Map<String, Object>, Map<String, Object>>
	implements UppSolutionState {

    /**
     * Returned by getName and also passed as the bizType of the UT events this class reports for
     * callbacks, runnable and model results.
     */
    private static final String NAME = "UPP";

    private static final String TAG = "UppSolution";

    /**
     * Key under which syncUppPlans registers the deduplicated array of rule configs with
     * BHRConfigCenter.
     */
    private static final String KEY_UPP_2 = "uppConfig_2";

    // 从planConfigContent解析出来的schemeId到plan的Map，不保证线程安全
    private Map<String, List<PlanConfigContentItem>> mSchemeIdToPlanMap = new HashMap<>(100);

    // 返回业务方的唯一ID对业务方资源的映射关系（一对一）
    private Map<String, UppResourceScheme> mUniqueIdToResourceMap = new ConcurrentHashMap<>(10);

    // schemeId对业务方资源的映射关系（一对多）
    private Map<String, List<UppResourceScheme>> mSchemeToResourceMap = new ConcurrentHashMap<>(10);

    // 即pvSessionId和业务注册的资源对象之间存在关系
    private Map<String, List<UppResourceScheme>> mInstanceIdToResourceMap = new ConcurrentHashMap<>(10);

    /**
     * Keys are the scene context's hashCode (or "null") followed by bizType, built the same way in
     * addCallback and removeCallback. Soft references let a callback be collected once nothing
     * else holds it, which leaves a cleared reference in the map.
     */
    private Map<String, SoftReference<UppProtocol.Callback>> mSceneCallback = new HashMap<>(5);

    /**
     * Last applied plan content; each synchronizeUPPPlans overload assigns it before passing it to
     * syncUppPlans.
     */
    private PlanConfigContent mPlanConfigContent = null;

    //只过滤code维度
    private Map<String, Boolean> mFailedNotifyBlackList = null;
    private Map<String, Boolean> mFailedLogBlackList = null;


    /**
     * Sentinel that extractTaskAction returns when the config or its task info is missing;
     * onModelSuccess treats it like an empty action and falls back to UppRequestAction.
     */
    private static final String PARSE_ACTION_ERROR = "parseActionError";

    /**
     * Stays null until setUppStore is called; while it is null, the three lookup getters return
     * null and runnable skips the data refresh.
     */
    private UppStore mUppStore = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Lazy holder: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees that this happens once even when several threads call at the same time.
     */
    private static class Holder {
	    @SuppressWarnings("all")
        private static final UppSolution INSTANCE;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
            INSTANCE = new UppSolution();
        }
    }

    public static UppSolution getInstance() {
	    return Holder.INSTANCE;
    }

	/**
	 * Not bound to any scene: no context is exposed, and isMultiInstance reports false.
	 */
	@Override
	public Context sceneContext() {
		return null;
	}

	@Override
	public boolean isMultiInstance() {
		return false;
	}

    /**
     * Returns the new scheme's unique id, or "" when UPP is disabled or any step throws. Each call
     * creates a new UppResourceScheme, so one schemeId or instance id can collect several entries.
     */
    public String registerResourceSpace(@Nullable String bizType, @Nullable Object provider, String schemeId, JSONObject bizParams, UppProtocol.Callback callback) {
	    // Holds the instance monitor for the whole update so that the three indexes stay
	    // consistent with unregisterResourceSpace, which takes the same lock.
	    synchronized (this) {
		    try {
		        if (!isUppEnabled()) {
                    DebugLogUtil.e(TAG, "registerResourceSpace", "upp is closed.");
                    return "";
                }
                // With a provider, the id is its hashCode followed by bizType; for example,
                // hashCode 12345 and bizType "home" give "12345home", and a null bizType gives
                // "12345null". Without a provider, the id is the sessionId of the decision
                // engine's current enter event, or "" if there is none.
                String instanceId = provider != null ? provider.hashCode() + bizType : getCurrentSessionId();
                UppResourceScheme resourceScheme = new UppResourceScheme(schemeId, bizParams, instanceId, callback);

                // 收口map到一个对象
                mUniqueIdToResourceMap.put(resourceScheme.getUniqueId(), resourceScheme);
                // The per-scheme list is created lazily on first use; it is a plain ArrayList, so
                // changes to it depend on the surrounding lock.
                List<UppResourceScheme> bizResourceSchemes = mSchemeToResourceMap.get(schemeId);
                if (bizResourceSchemes == null) {
                    bizResourceSchemes = new ArrayList<>(10);
                    mSchemeToResourceMap.put(schemeId, bizResourceSchemes);
                }
                bizResourceSchemes.add(resourceScheme);

                // Grouping by instance id lets currentResourceScheme readers find every space
                // registered by one provider or session.
                List<UppResourceScheme> schemesInTheSameInstanceId = mInstanceIdToResourceMap.get(resourceScheme.getInstanceId());
                if (schemesInTheSameInstanceId == null) {
                    schemesInTheSameInstanceId = new ArrayList<>(10);
                    mInstanceIdToResourceMap.put(resourceScheme.getInstanceId(), schemesInTheSameInstanceId);
                }
                schemesInTheSameInstanceId.add(resourceScheme);
                DebugLogUtil.d(TAG, "registerResourceSpace", resourceScheme);

                // 增加注册的监控事件
                JSONObject uppExtraParams = new JSONObject();
                uppExtraParams.put("instanceId", instanceId);
                uppExtraParams.put("sceneContext", provider == null ? "null" : provider.toString());
                // The monitoring event is reported first; after that, the internal register event
                // lets rules keyed on this schemeId react to the registration.
                UtUtils.commitUppEvent(bizType, "register_space", schemeId, uppExtraParams);
                dispatchRegisterEvent(bizType, schemeId, instanceId, bizParams);
                return resourceScheme.getUniqueId();
		    } catch (Throwable throwable) {
            	TLog.loge(TAG, "registerResourceSpace", throwable);
            }
            // Reached only after an exception has been logged; it returns the same empty string as
            // the disabled case.
            return "";
    	}
    }

    /**
     * Overload without bizParams or a callback; dispatchRegisterEvent then builds a fresh params
     * object for the event.
     */
    public String registerResourceSpace(@Nullable String bizType, @Nullable Object provider, @NonNull String schemeId) {
        return registerResourceSpace(bizType, provider, schemeId, null, null);
    }

    /**
     * Key example: a scene context with hashCode 777 and bizType "cart" gives "777cart", and a
     * null context gives "nullcart". Adding again under the same key replaces the previous
     * reference.
     */
    public void addCallback(@NonNull String bizType, @Nullable Object sceneContext, @NonNull UppProtocol.Callback callback) {
        String contextStr = sceneContext == null ? "null" : String.valueOf(sceneContext.hashCode());
        JSONObject eventArgs = new JSONObject();
        eventArgs.put("scene", bizType);
        eventArgs.put("sceneContext", contextStr);
        UtUtils.commitUppEvent(NAME, "addCallback", contextStr + bizType, eventArgs);
        SoftReference<UppProtocol.Callback> softReference = new SoftReference<>(callback);
        mSceneCallback.put(contextStr + bizType, softReference);
    }

    /**
     * Removal hits the entry only when bizType and the context's hashCode match those given to
     * addCallback. Otherwise nothing is removed, but the removeCallback event is still reported.
     */
    public void removeCallback(@NonNull String bizType, @Nullable Object sceneContext) {
        String contextStr = sceneContext == null ? "null" : String.valueOf(sceneContext.hashCode());
        JSONObject eventArgs = new JSONObject();
        eventArgs.put("scene", bizType);
        eventArgs.put("sceneContext", contextStr);
        UtUtils.commitUppEvent(NAME, "removeCallback", contextStr + bizType, eventArgs);
        mSceneCallback.remove(contextStr + bizType);
    }

    /**
     * Supplies the store that runnable refreshes and that the decision-level, regulation and
     * feature lookups read from.
     */
    public void setUppStore(@NonNull UppStore uppStore) {
        mUppStore = uppStore;
    }

    /**
     * UppSolutionState entry point used by tryToRemoveResourceScheme; it goes through the same
     * locked path as a direct unregister.
     */
    @Override
    public void removeResourceSpace(String uniqueId) {
        unregisterResourceSpace(uniqueId);
    }

	/**
	 * Removes the scheme from all three indexes; an unknown id, or a call while UPP is disabled,
	 * returns without change. Lists left empty stay in the maps under their schemeId and
	 * instanceId. List.remove(Object) matches entries with equals.
	 */
	public void unregisterResourceSpace(String uniqueId) {
       synchronized (this) {
           try {
               if (!isUppEnabled()) {
                   DebugLogUtil.d(TAG, "unregisterResourceSpace", "upp is closed.");
                   return;
               }
               UppResourceScheme resourceScheme = mUniqueIdToResourceMap.remove(uniqueId);
               if (resourceScheme == null) return;
               List<UppResourceScheme> bizResourceSchemes = mSchemeToResourceMap.get(resourceScheme.getSchemeId());
               if (bizResourceSchemes != null && !bizResourceSchemes.isEmpty()) {
                   bizResourceSchemes.remove(resourceScheme);
               }

               List<UppResourceScheme> schemesInTheSameInstanceId = mInstanceIdToResourceMap.get(resourceScheme.getInstanceId());
               if (schemesInTheSameInstanceId != null && !schemesInTheSameInstanceId.isEmpty()) {
                   schemesInTheSameInstanceId.remove(resourceScheme);
               }
               DebugLogUtil.d(TAG, "unregisterResourceSpace", resourceScheme);
           } catch (Throwable throwable) {
               TLog.loge(TAG, "unregisterResourceSpace", throwable);
           }
       }
    }

    /**
     * 同步UPP计划
     * @param planConfigContent 这里将数据处理成UPP Solution使用需要的数据结构
     */
    public void synchronizeUPPPlans(PlanConfigContent planConfigContent) {
        // Accepted only while UPP is enabled and the JSONArray source is switched off, so only one
        // of the two sources feeds the plan state at a time. A null argument is ignored and leaves
        // the current plans in place.
        synchronized (this) {
            try {
                if (!isUppEnabled()) {
                    DebugLogUtil.d(TAG, "uppChange", "synchronizeUPPPlans from config server", "upp closed.");
                    return;
                }

                if (planConfigContent == null) return;
                //如果使用orange就不响应taobao-plan配置信息
	            if (enableUppOrange()) {
		            DebugLogUtil.e(TAG, "uppChange", "upp orange config open, so planSync is ignored.");
		            return;
	            }
	            // The stored and synced content is the result of shallowClone, not the argument
	            // object itself.
	            this.mPlanConfigContent = planConfigContent.shallowClone();
                syncUppPlans(mPlanConfigContent);
                DebugLogUtil.e(TAG, "uppChange", "sync plan end from server.", mPlanConfigContent);
                StepDebugLogUtil.d("config", TAG, "upp_plans_change", "upp_plans_change", 20017, "upp plan变更成功 成功同步给UPPSolution", mPlanConfigContent);
            } catch (Throwable throwable) {
                TLog.loge(TAG, "unregisterResourceSpace", throwable);
            }
        }
    }

    /**
     * 因为用orange拿到的计划结构是JSONArray，所以这里要转化一下
     */
    public void synchronizeUPPPlans(JSONArray jsonArray) {
        // Mirror of the other overload: it applies only when enableUppOrange is true. Each element
        // becomes a PlanConfigContentItem built from planId, version, bizId (stored as bizType),
        // br and upp. A null element makes the setters throw; the catch logs it, and the previous
        // plans stay because the field is assigned only after the loop.
        synchronized (this) {
            try {
                if (!isUppEnabled()) {
                    DebugLogUtil.d(TAG, "synchronizeUPPPlans from orange", "upp closed.");
                    return;
                }
                //如果没有开orange就忽略
                if (!enableUppOrange()) {
                    DebugLogUtil.e(TAG, "uppChange", "upp orange plan is closed, so it is ignored.");
                    return;
                }

                if (jsonArray == null) {
                    DebugLogUtil.e(TAG, "uppChange", "orange plan array is null.");
                    return;
                }

                List<PlanConfigContentItem> contentItemList = new ArrayList<>(jsonArray.size());
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PlanConfigContentItem item = new PlanConfigContentItem();
                    item.setPlanId(jsonObject.getString("planId"));
                    item.setVersion(jsonObject.getString("version"));
                    item.setBizType(jsonObject.getString("bizId"));
                    item.setBr(jsonObject.getJSONArray("br"));
                    item.setUpp(jsonObject.getJSONObject("upp"));
                    contentItemList.add(item);
                }
                PlanConfigContent content = new PlanConfigContent();
                content.setPlans(contentItemList);
                // The new content replaces the old wholesale; items from the earlier sync are not
                // merged in.
                mPlanConfigContent = content;
                syncUppPlans(mPlanConfigContent);
                DebugLogUtil.e(TAG, "uppChange", "sync plan end from orange.", mPlanConfigContent);
            } catch (Throwable throwable) {
                TLog.loge(TAG, "unregisterResourceSpace", throwable);
            }
        }
    }

    /**
     * Returns false at once when UPP is disabled. Otherwise the strategy that UppStrategyHelper
     * picks for this context decides. Every call past the disabled check reports an
     * execute_runnable event with the result, the context's instance id and the current session
     * id.
     */
    @Override
    public boolean runnable(ContextImpl context) {
        if (!isUppEnabled()) {
            StepDebugLogUtil.e("upp", TAG, "solution_runnable", "upp_runnable",
                    10006, "upp enabled is false", context.getTriggerEvent(), context.getTaskConfig());
            return false;
        }
        UppRunnableStrategy runnableStrategy = UppStrategyHelper.getRunnableStrategy(context);
        boolean returnValue = runnableStrategy.runnable(context, this);
        if (returnValue) {
            //更新端侧asi和策略数据
            UppStore uppStore = mUppStore;
            if (null != uppStore) {
                // The store refreshes its on-device data only after a positive decision, so tasks
                // that will not run cause no refresh.
                uppStore.updateDataIfNeed();
            }
        } else {
            StepDebugLogUtil.e("upp", TAG, "solution_runnable", "upp_runnable",
                    10006, "strategy runnable is false.", "strategy name is " + runnableStrategy.getClass().getSimpleName(), context.getTriggerEvent(), context.getTaskConfig());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", String.valueOf(returnValue));
        jsonObject.put("instanceId", context.getInstanceId());
        jsonObject.put("currentPvSession", getCurrentSessionId());
        UtUtils.commitUppEvent(NAME, "execute_runnable", getConfigName(context), jsonObject);
        return returnValue;
    }

    /**
     * Declines to take over the run: this hook is empty and isNeedTakeOverRun reports false.
     */
    @Override
    public void takeOverRun(ContextImpl context, Runnable runnableEntrance) {
    }

    @Override
    public boolean isNeedTakeOverRun() {
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onPrepare(ContextImpl context) {
        // 不执行任何实质逻辑
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context) {
        // Delegates to the input strategy chosen for this context and passes this solution as its
        // state source.
        return UppStrategyHelper.getInputStrategy(context).getInput(context, this);
    }

    /**
     * WalleUtils.isSuccess decides which branch runs. A failure also reports a model_error event
     * with the error code, message and instance id, in addition to the handling in onModelError.
     */
    @Override
    public void onFinish(ContextImpl context, Map<String, Object> output) {
        if (WalleUtils.isSuccess(output)) {
	        StepDebugLogUtil.d("upp", TAG, "solution_finish", "solution_finish",
			        20016, "模型运行成功", context.getTriggerEvent(), context.getTaskConfig(), new JSONObject(output));
            onModelSuccess(context, output);
        } else {
	        StepDebugLogUtil.e("upp", TAG, "solution_finish", "solution_finish",
			        20016, "模型运行失败", context.getTriggerEvent(), context.getTaskConfig(), new JSONObject(output));
            onModelError(context, output);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("walleCode", WalleUtils.getErrorCode(output));
            jsonObject.put("walleMsg", WalleUtils.getErrorMsg(output));
            jsonObject.put("instanceId", context.getInstanceId());
            UtUtils.commitUppEvent(NAME, "model_error", getConfigName(context), jsonObject);
        }
    }

	@Override
	public Map<String, String> getInternalEventArgs(ContextImpl context) {
		return null;
	}

	/**
	 * Exposes the live instance-id index rather than a copy, so readers see later registrations
	 * and removals.
	 */
	@Override
	public Map<String, List<UppResourceScheme>> currentResourceScheme() {
        return mInstanceIdToResourceMap;
	}

	@Override
	public Map<String, List<PlanConfigContentItem>> currentPlansMap() {
        // Live plan index, cleared and refilled by syncUppPlans on every accepted plan sync.
        return mSchemeIdToPlanMap;
	}

	/**
	 * This solution keeps no Plan-entity or SceneCallback indexes, so these accessors return empty
	 * immutable maps.
	 */
	@Override
	public Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2() {
		return Collections.emptyMap();
	}

    @Override
    public Map<String, Plan> getSchemeIdToPlanMap() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Plan> getIdToPlanMap() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap() {
        return mSceneCallback;
    }

    @Nullable
    @Override
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        // The field is read once into a local, so the null check and the call see the same store
        // even if setUppStore runs concurrently.
        UppStore uppStore = mUppStore;
        return uppStore == null ? null : uppStore.getDecisionLevelWithSchemeId(schemeId);
    }

    @Nullable
    @Override
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        UppStore uppStore = mUppStore;
        return uppStore == null ? null : uppStore.getRegulationWithSchemeId(schemeId);
    }

    @Nullable
    @Override
    public JSONObject getFeatureWithName(String featureName) {
        UppStore uppStore = mUppStore;
        return uppStore == null ? null : uppStore.getFeatureWithName(featureName);
    }

    /**
     * Goes through a series of early exits, each reported as a model_success event with a
     * modelAction reason: the result is missing, neither flag is set, or there are no schemes.
     * Only past all of them are the schemes grouped and actions dispatched.
     */
    private void onModelSuccess(ContextImpl context, Map<String, Object> modelResult) {
        BHRTaskConfigBase config = context.getConfig();
        // A null config is only logged; getActionMap and extractTaskAction both accept null, so
        // the flow falls back to the model's actionMap or to UppRequestAction.
        if (config == null) {
            DebugLogUtil.e(TAG, "onModelSuccess get config error.");
        }
		// The result may already be a fastjson JSONObject or a plain Map, which gets wrapped; any
		// other type counts as a missing result.
		Object modelResultObj = modelResult.get("result");
        JSONObject modelResultJSON = null;
		if (modelResultObj instanceof JSONObject) {
			modelResultJSON = (JSONObject) modelResultObj;
		} else if (modelResultObj instanceof Map) {
			modelResultJSON = new JSONObject((Map) modelResultObj);
        }
        JSONObject extraParams = new JSONObject();
        if (modelResultJSON == null) {
            // 新增异常
            ExceptionUtils.catchErrorToUm(TAG, "upp_model_result_empty", "model result is empty.", modelResult);
            extraParams.put("modelAction", "resultIsNull");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), extraParams);
            return;
        }
        // 检查模型是否要求请求或响应
        boolean shouldRequest = modelResultJSON.getBooleanValue("shouldRequest");
        boolean shouldResponse = modelResultJSON.getBooleanValue("shouldResponse");
        boolean returnValue = shouldRequest || shouldResponse;
        if (!returnValue) {
            DebugLogUtil.e(TAG, "model result is not shouldRequest.");
            extraParams.put("modelAction", "responseIsFalse");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), extraParams);
            return;
        }
        // 检查计划
        JSONArray schemeArray = modelResultJSON.getJSONArray("schemes");
        if (schemeArray == null || schemeArray.isEmpty()) {
        	StepDebugLogUtil.d("upp", TAG, "solution_finish", "solution_finish",
			        20016, "schemeArray is null.", context.getTriggerEvent(), context.getTaskConfig(), new JSONObject(modelResult));
            extraParams.put("modelAction", "schemesIsEmpty");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), extraParams);
            return;
        }
        // The first scheme for an id becomes the top entry, and later ones are appended to its
        // backupList; this changes that JSONObject inside schemeArray itself. Example: schemes
        // [A1, B1, A2] give A1 with backupList [A2], plus B1.
        Map<String, JSONObject> supportSchemeMap = new HashMap<>();
        for (int i = 0; i < schemeArray.size(); i++) {
            JSONObject scheme = schemeArray.getJSONObject(i);
            String schemeId = scheme.getString("schemeId");
            if (!supportSchemeMap.containsKey(schemeId)) {
                supportSchemeMap.put(schemeId, scheme);
            } else {
                JSONObject topScheme = supportSchemeMap.get(schemeId);
                if (topScheme == null) continue;
                JSONArray backupList = topScheme.getJSONArray("backupList");
                if (backupList == null) {
                    backupList = new JSONArray();
                    topScheme.put("backupList", backupList);
                }
                backupList.add(scheme);
            }
        }
        // 优先取任务配置中的successActionMap
        JSONObject actionMaps = getActionMap(config, "successActionMap");
        // 本地未配置时使用模型结果中的actionMap
        if(actionMaps == null || actionMaps.isEmpty()){
            actionMaps = modelResultJSON.getJSONObject("actionMap");
        }
        // 执行action
        if(actionMaps != null && !actionMaps.isEmpty()){
            // Inverts schemeId-to-action into action-to-schemeIds so that each distinct action
            // runs once with all its schemes. Example: {s1:"X", s2:"X", s3:"Y"} gives X with [s1,
            // s2] and Y with [s3].
            Map<String,List<String>> actionSchemeIdsMap = new HashMap<>();
            for (String schemeId : actionMaps.keySet()) {
                String action = actionMaps.getString(schemeId);
                List<String> schemeIds = actionSchemeIdsMap.get(action);
                if(schemeIds == null){
                    schemeIds = new ArrayList<>();
                    actionSchemeIdsMap.put(action,schemeIds);
                }
                schemeIds.add(schemeId);
            }
            for (String action : actionSchemeIdsMap.keySet()) {
                List<String> schemeIds = actionSchemeIdsMap.get(action);
                // Each action gets its own clone whose schemes hold only the top entries for its
                // schemeIds. Ids absent from the model's schemes are dropped. Putting schemes on
                // the clone leaves modelResultJSON's own schemes unchanged.
                JSONObject clone = (JSONObject)modelResultJSON.clone();
                if(schemeIds != null){
                    JSONArray schemes = new JSONArray();
                    for (int j = 0; j < schemeIds.size(); j++) {
                        JSONObject scheme = supportSchemeMap.get(schemeIds.get(j));
                        if(scheme != null){
                            schemes.add(scheme);
                        }
                    }
                    clone.put("schemes", schemes);
                }
                // When ActionFactory returns null for an unknown name, handling is skipped, but
                // the model_success event is still reported with that action name.
                Action actionFromTask = ActionFactory.create(action);
                if (actionFromTask != null) {
                    // This solution is put into the context's ext map under "uppSolutionState"
                    // before handle, so it is present while the action runs.
                    context.getExtMap().put("uppSolutionState", this);
                    actionFromTask.handle(context, clone, ActionCompletedCallback.newInstance());
                }
                // extraParams is shared across iterations; each event carries the current action,
                // which overwrites the previous loop's value.
                extraParams.put("instanceId", modelResultJSON.getString("instanceId"));
                extraParams.put("modelAction", action);
                UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), extraParams);
            }
        }else {
            // Without any action map, a single action named by the task's successAction receives
            // the whole model result, including every grouped scheme.
            String action = extractTaskAction(config, "successAction");
            // 保证主逻辑走下去，配置写错action也走一次RequestAction
            if (PARSE_ACTION_ERROR.equals(action) || TextUtils.isEmpty(action)) {
                DebugLogUtil.e("upp", TAG, "配置未指明action，替换成默认的UppRequestAction", context);
                action = "UppRequestAction";
            }
            Action actionFromTask = ActionFactory.create(action);
            if (actionFromTask != null) {
                context.getExtMap().put("uppSolutionState", this);
                actionFromTask.handle(context, modelResultJSON, ActionCompletedCallback.newInstance());
            }
            extraParams.put("instanceId", modelResultJSON.getString("instanceId"));
            extraParams.put("modelAction", action);
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), extraParams);
        }

    }

    /**
     * Builds an internal event with scene set to bizType, actionName to schemeId and sessionId to
     * the instance id. When bizParams is non-null, br_action is written into that caller-supplied
     * object itself rather than into a copy.
     */
    private void dispatchRegisterEvent(String bizType, String schemeId, String instanceId, JSONObject bizParams) {
        BHREvent bhrEvent = new BHREvent();
        bhrEvent.createTime = System.currentTimeMillis();
        bhrEvent.scene = bizType;
        bhrEvent.actionType = "internal";
        bhrEvent.actionName = schemeId;
        bhrEvent.sessionId = instanceId;
        JSONObject paramsObj = bizParams == null ? new JSONObject() : bizParams;
        paramsObj.put("br_action", "register");
        bhrEvent.bizArgKVMapObject = paramsObj;
        BHRDecisionEngine.getInstance().dispatchInternalEvent(bhrEvent);
    }

    /**
     * Notifies only when the enableUpp2FailedPostNoti2 switch is on and the error code is not
     * blacklisted. Any throwable in this part is logged and does not stop the reporting below.
     */
    private void onModelError(ContextImpl context, Map<String, Object> modelResult) {
        try {
	        // 降级策略:当upp模型运行失败时，不会回传给客户端可用的计划集合，业务方什么都拿不到
	        // 我们这里notify业务方一次，返回错误码给业务方
	        if(VelsaRoSwitch.SwitchCenter.getBooleanConfig("enableUpp2FailedPostNoti2", false, false)){
	            int errorCode = WalleUtils.getErrorCode(modelResult);
                // The blacklist is read from config once, on first use, and later config changes
                // are not picked up. Example: "1,5" gives keys "1" and "5", and an error code of 5
                // is then skipped because it is compared as String.valueOf(5).
                if(mFailedNotifyBlackList == null){
                    mFailedNotifyBlackList = new HashMap<>(5);
                    String errorCodeBlacklist = VelsaRoSwitch.SwitchCenter.getVelsaRoConfig("upp2FailedPostErrorCodeBlackList", "", false);
                    if(!TextUtils.isEmpty(errorCodeBlacklist)){
                        String[] errorCodes = errorCodeBlacklist.split(",");
                        for(String eCode : errorCodes){
                            mFailedNotifyBlackList.put(eCode,true);
                        }
                    }
                }
	            if(!Boolean.TRUE.equals(mFailedNotifyBlackList.get(String.valueOf(errorCode)))){
                // The failed input is inspected only when the result's "model" is a HashMap; its
                // "input" is expected to carry supportSchemeUniqueIdArray as a Vector of ids.
                Object modelObj = modelResult.get("model");
                if(modelObj instanceof HashMap){
                    HashMap errorModel = (HashMap) ((HashMap)modelObj).get("input");
                    Vector<String> supportSchemeUniqueIdArray = (Vector<String>)errorModel.get("supportSchemeUniqueIdArray");

                    // 优先使用任务配置的failActionMap
                    BHRTaskConfigBase config = context.getConfig();
                    // If the task info's failActionMap names an action for the task's schemeId,
                    // that action gets a downgrade payload and the method returns; the per-scheme
                    // callbacks below are then skipped.
                    if (config.getTaskInfo() != null) {
                        JSONObject planInfo = config.getTaskInfo();
                        if (planInfo != null) {
                            String schemeId = planInfo.getString("schemeId");
                            JSONObject failActionMap = planInfo.getJSONObject("failActionMap");
                            Action action = failActionMap == null ? null : ActionFactory.create(failActionMap.getString(schemeId));
                            if (action != null) {
                                context.getExtMap().put("uppSolutionState", this);
                                JSONObject updateParams = new JSONObject();
                                updateParams.put("code", "UPPInnerDowngradeCode");
                                JSONArray schemes = new JSONArray();
                                // planMap is used only when it is a JSON string; every value under
                                // an entry's upp.resource becomes a scheme. Example:
                                // {"p1":{"upp":{"resource":{"a":{},"b":{}}}}} yields two schemes.
                                // Any other type leaves the schemes array empty.
                                Object candidates = errorModel.get("planMap");
                                if (candidates instanceof String) {
                                    JSONObject planMapJson = JSON.parseObject((String)candidates);
                                    for (String key : planMapJson.keySet()) {
                                        if(planMapJson.getJSONObject(key) != null &&
                                                planMapJson.getJSONObject(key).getJSONObject("upp") != null &&
                                                planMapJson.getJSONObject(key).getJSONObject("upp").getJSONObject("resource") != null){
                                            JSONObject resource = planMapJson.getJSONObject(key).getJSONObject("upp").getJSONObject("resource");
                                            for (String schemeKey : resource.keySet()) {
                                                schemes.add(resource.getJSONObject(schemeKey));
                                            }
                                        }
                                    }
                                }
                                updateParams.put("schemes", schemes);
                                action.handle(context, updateParams);
                                return;
                            }
                        }
                    }


                    // Each id is looked up first as a unique id and, failing that, as a schemeId,
                    // in which case the first space registered for that scheme is used.
                    for(String schemeUniqueId: supportSchemeUniqueIdArray){
                        UppResourceScheme resourceScheme = mUniqueIdToResourceMap.get(schemeUniqueId);
                        if (resourceScheme == null){
                            List<UppResourceScheme> schemesList = mSchemeToResourceMap.get(schemeUniqueId);
                            if(schemesList != null && schemesList.size() > 0)
                            resourceScheme = schemesList.get(0);
                        }
                        if (resourceScheme != null) {
                            UppProtocol.Callback callback = resourceScheme.getCallback();
                            if (callback != null) {
                                JSONObject updateParams = new JSONObject();
                                updateParams.put("code", "UPPInnerDowngradeCode");
                                // 只取candidates的第一个元素下发
                                if (resourceScheme.getBizParams() != null) {
                                    // Only the first candidate is merged, and it is applied after
                                    // code, so a candidate key named "code" overrides it. Example:
                                    // candidates [{"title":"x"}] give
                                    // {"code":"UPPInnerDowngradeCode","title":"x"}.
                                    JSONArray candidates = resourceScheme.getBizParams().getJSONArray("candidates");
                                    if (candidates != null && candidates.size() > 0) {
                                        Object value = candidates.get(0);
                                        if (value instanceof JSONObject) {
                                            updateParams.putAll((JSONObject)value);
                                        }

                                    }
                                }
                                callback.onResult(updateParams);
                                // After a scheme is notified, it is removed unless auto-remove is
                                // explicitly false, so it does not receive a second downgrade
                                // callback.
                                tryToRemoveResourceScheme(context, resourceScheme, this);
                                DebugLogUtil.d("upp", TAG, "solution_finish", "upp_error",
                                        context.getTriggerEvent(), context.getTaskConfig(), "upp错误，回调业务方", updateParams);
                            }
                        }
                    }
                }
                }
            }
        }catch (Throwable throwable){
		    TLog.loge(TAG, "notify error when model failed.", throwable);
        }
	    // Runs after the try block in every case except when the failActionMap branch has already
	    // returned.
	    ExceptionUtils.catchErrorToUm(TAG, new JSONObject(modelResult));
    }

    /**
     * Returns the sentinel when config, task info or key is missing; a missing key in the task
     * info returns null, and callers handle both cases alike.
     */
    private String extractTaskAction(BHRTaskConfigBase config, String key) {
        if (config == null || config.getTaskInfo() == null || TextUtils.isEmpty(key)) {
            return PARSE_ACTION_ERROR;
        }
        return config.getTaskInfo().getString(key);
    }

    /**
     * Returns null instead of a sentinel, so callers fall back to the model's own actionMap.
     */
    private JSONObject getActionMap(BHRTaskConfigBase config, String key) {
        if (config == null || config.getTaskInfo() == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return config.getTaskInfo().getJSONObject(key);
    }

    /**
     * Returns "" when the decision engine has no current enter event; registerResourceSpace then
     * uses it as the instance id.
     */
    private String getCurrentSessionId() {
        BHREvent bhrEvent = BHRDecisionEngine.getInstance().currentEnterEvent();
        if (bhrEvent == null) return "";
        return bhrEvent.sessionId;
    }

    /**
     * A null content or plan list returns before clearing, which keeps the old index. Otherwise
     * the index is rebuilt from scratch: invalid items are skipped entirely, and an item that
     * declares several schemeIds is listed under each of them.
     */
    private void syncUppPlans(PlanConfigContent configContent) {
	    if (configContent == null) {
		    DebugLogUtil.e(TAG, "uppChange", "syncUppPlans configContent is null.");
		    return;
	    }
        Collection<PlanConfigContentItem> contentItemList = configContent.getPlans();
        if(contentItemList == null){
		    DebugLogUtil.e(TAG, "uppChange", "syncUppPlans configContentItemList is null.");
            return;
        }
	    mSchemeIdToPlanMap.clear();
        JSONArray contentArray = new JSONArray();
        for(PlanConfigContentItem configContentItem: contentItemList){
		    if (!configContentItem.isValid()) {
			    continue;
		    }
		    JSONArray brArray = configContentItem.getBr();
		    if(brArray != null && !brArray.isEmpty()){
                // The br rules of all valid items are concatenated here; duplicates are removed
                // only after the loop.
                contentArray.addAll(brArray);
            }
		    // 更新mSchemeIdToPlanMap
            Set<String> schemeSet = JsonUtils.getSchemeIdSetFromPlanItem(configContentItem);
            if (schemeSet == null || schemeSet.isEmpty()) continue;
            for (String schemeId : schemeSet) {
                List<PlanConfigContentItem> planItems = mSchemeIdToPlanMap.get(schemeId);
                if (planItems == null) {
                    planItems = new ArrayList<>();
                    mSchemeIdToPlanMap.put(schemeId, planItems);
                }
                planItems.add(configContentItem);
            }
        }
        DebugLogUtil.e(TAG, "uppChange", "syncUppPlans mSchemeIdToPlanMap is updated to ", mSchemeIdToPlanMap);
		try {
			// 去重
			Map<String, Object> targetConfigs = new HashMap<>(100);
			Iterator<Object> iterator = contentArray.iterator();
			while (iterator.hasNext()) {
				JSONObject object = (JSONObject) iterator.next();
				String configId = object.getString("configId");
				Object resultTemp = targetConfigs.get(configId);
				if (resultTemp == null) {
					targetConfigs.put(configId, object);
				} else {
					iterator.remove();
				}
			}
            // Registers the deduplicated array under KEY_UPP_2, even when it is empty.
            BHRConfigCenter.getInstance().registerConfig(KEY_UPP_2, contentArray);
		    DebugLogUtil.e(TAG, "uppChange", "syncUppPlans upp config is updated to ", contentArray);
		} catch (Exception e) {
	    	ExceptionUtils.catchException(TAG, e);
			TLog.loge(TAG, e.getMessage());
			if (Debuggable.isDebug()) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Checked at the start of register, unregister, both sync paths and runnable.
     */
    public boolean isUppEnabled(){
        return UPPMode.isUppEnabled();
    }

    /**
     * Gives "" for a context that is not a ContextImpl or has no config; the result is the third
     * argument of the model and runnable events.
     */
    private String getConfigName(BHRContext bhrContext) {
        if (bhrContext instanceof ContextImpl) {
            BHRTaskConfigBase config = ((ContextImpl) bhrContext).getConfig();
            return config == null ? "" : config.getConfigName();
        }
        return "";
    }

    /**
     * A null auto-remove setting counts as true. Removal goes through the UppSolutionState
     * interface, which here is this solution.
     */
    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme, UppSolutionState solutionState) {
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        if (autoRemove == null || autoRemove) {
            solutionState.removeResourceSpace(resourceScheme.getUniqueId());
        }
    }


    /**
     * When true, plans are taken only from the JSONArray overload, and the PlanConfigContent
     * overload is ignored.
     */
    private boolean enableUppOrange() {
        return UPPMode.isOrangePlanEnabled();
    }
}
