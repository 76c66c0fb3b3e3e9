/*
 * Resolves one resource request for a solution instance, either locally or over the network. It
 * first checks the first requested scheme against the candidate list of the matching registered
 * UppResourceScheme. On a hit it calls back at once and skips the request. On a miss it builds
 * request parameters and headers and fetches through UppMTopRequestOrCacheWrapper. On success the
 * response's schemes go to their registered callbacks, and the whole response goes to the
 * instance's scene callback. Registered schemes and callbacks come from the UppSolutionState
 * stored in the context, which may also drop a served scheme.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源获取action
 */
public class UppRequestAction extends BaseAction {

    public final static String NAME = "UppRequestAction";

    public static final String TAG = "UppRequestAction";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public void handle(ContextImpl context, JSONObject schemeJson) {
        //solutionState
        UppSolutionState UppSolutionState =
            (UppSolutionState)context.getExtMap().get("uppSolutionState");
        BHRTaskConfigBase config = context.getConfig();
        String instanceId = context.getInstanceId();
        if (UppSolutionState == null) {
            DebugLogUtil.e(TAG, "create params is error, UppSolutionState or ResourceRequestParams is null.");
            return;
        }

        //schemes
        JSONArray schemeArray = schemeJson.getJSONArray("schemes");
        if (schemeArray == null || schemeArray.isEmpty()) {
            DebugLogUtil.e(TAG, "uppCallBack  schemeArray is null.");
            return;
        }
        //只取扫描到的第一个scheme
        JSONObject currentScheme = schemeArray.getJSONObject(0);
        String schemeId = currentScheme.getString("schemeId");

        //查看是否有对应schemeId的候选集可以直接回调
        boolean callbackIsFinished = false;
        UppResourceScheme resourceScheme = getResourceScheme(UppSolutionState, instanceId, schemeId);
        // A local hit needs four things: a registered scheme for this id, "candidates" in its biz
        // params, an empty "resourceId" in the request, and a String first element in
        // "resourceIds" that equals a candidate's resourceId.
        if (resourceScheme != null && resourceScheme.getBizParams() != null && resourceScheme.getBizParams()
            .containsKey("candidates") && TextUtils.isEmpty(currentScheme.getString("resourceId"))) {
            String resourceId = null;
            JSONArray resourceIds = currentScheme.getJSONArray("resourceIds");
            if (resourceIds != null && resourceIds.size() > 0 && resourceIds.get(0) instanceof String) {
                resourceId = (String)resourceIds.get(0);
            }
            JSONArray candidates = resourceScheme.getBizParams().getJSONArray("candidates");
            if (resourceId != null && candidates != null && candidates.size() > 0) {
                // The loop ends at the first matching candidate, so later duplicates are ignored.
                for (int i = 0; i < candidates.size(); i++) {
                    JSONObject candidate = candidates.getJSONObject(i);
                    if (candidate == null) {
                        continue;
                    }
                    //schemeId和resourceId都相同，直接回传
                    if (TextUtils.equals(resourceId, candidate.getString("resourceId"))) {
                        //加入候选集信息
                        currentScheme.putAll(candidate);
                        //必要信息补齐
                        if (!currentScheme.containsKey("algParams")) {
                            //原始algParams加入回传
                            currentScheme.put("algParams", schemeJson.get("algParams"));
                        }
                        // After a hit the steps run in order: scheme callback, debug step log,
                        // optional removal, exposure tracking, then the flag that skips the
                        // network.
                        UppProtocol.Callback callback = resourceScheme.getCallback();
                        if (callback != null) {
                            callback.onResult(currentScheme);
                        }
                        StepDebugLogUtil.d("upp",
                                TAG,
                                "solution_finish",
                                "upp_request",
                                20017,
                                "UppRequestAction命中候选集",
                                currentScheme);
                        //是否从候选集中删除该条子场景信息
                        tryToRemoveResourceScheme(context, resourceScheme, UppSolutionState);
                        trackExp(schemeId, currentScheme, instanceId);
                        callbackIsFinished = true;
                        break;
                    }
                }
            }
        }
        // On a local hit the scene callback gets the original request schemeJson, not the merged
        // scheme. A "match" event is then logged and no request is sent.
        if (callbackIsFinished) { //本地回传结束，后续不用资源获取请求
            // 多场景候选集
            if (UppSolutionState.currentSceneCallbackMap() != null) {
                SoftReference<UppProtocol.Callback> callbackSoftReference =
                    UppSolutionState.currentSceneCallbackMap().get(instanceId);
                if (callbackSoftReference != null) {
                    UppProtocol.Callback callback = callbackSoftReference.get();
                    if (callback != null) {
                        callback.onResult(schemeJson);
                    }
                }
            }
            UtUtils.commitUppEvent("UPP", schemeId, "match", currentScheme);
            return;
        }
        // A miss is logged before parameters are built, so it is recorded even when building them
        // fails.
        UtUtils.commitUppEvent("UPP", schemeId, "miss", currentScheme);

        //请求参数构造
        ResourceRequestParams requestParams =
            UppRequestUtils.generateRequestParams(schemeJson, config, UppSolutionState, instanceId);
        // Without request parameters nothing is sent, and no callback of any kind fires.
        if (requestParams == null) {
            DebugLogUtil.e(TAG, "create params is error, UppSolutionState or ResourceRequestParams is null.");
            return;
        }

        Map<String, String> mtopHeader = null;
        // If building x-biz-info throws, the error is logged and the request still goes out with
        // the headers set before the failure.
        try {
            mtopHeader = new HashMap<>(2);
            mtopHeader.put("x-biz-type", "upp-hub");
            mtopHeader.put("x-biz-info", UppRequestUtils.getMTopHeader(schemeJson));
        } catch (Throwable throwable) {
            ExceptionUtils.catchException(TAG, throwable);
        }

        //通过Mtop请求或缓存获取资源
        UppMTopRequestOrCacheWrapper uppMTopRequest = new UppMTopRequestOrCacheWrapper(requestParams);
        // The trade-unit and wua flags both come from the task config and context and are passed
        // through to the wrapper along with the headers.
        uppMTopRequest.execute(UppUtils.isTradeUnit(config), mtopHeader, UppUtils.useWua(context),
            new UppMTopRequest.UppMTopRequestCallback() {
                @Override
                public void start() {
                    DebugLogUtil.e(TAG, "upp resource get request is start.");
                }

                @Override
                public void success(JSONObject resultJson) {
                    DebugLogUtil.e(TAG, "upp resource get request is success.", resultJson);
                    // The instance id is read again from the context when the response arrives,
                    // rather than taken from the outer variable.
                    String instanceId = context.getInstanceId();
                    //schemes
                    JSONArray schemeArray = resultJson.getJSONArray("schemes");
                    // A response without "schemes" skips straight to the scene callback.
                    for (int i = 0; schemeArray != null && i < schemeArray.size(); i++) {

                        JSONObject schemeJson = schemeArray.getJSONObject(i);
                        String schemeId = schemeJson.getString("schemeId");
                        //仅处理当前实例中注册的scheme
                        UppResourceScheme resourceScheme = getResourceScheme(UppSolutionState, instanceId, schemeId);
                        if (resourceScheme == null) {
                            continue;
                        }
                        UppProtocol.Callback callback = resourceScheme.getCallback();
                        if (callback == null) {
                            continue;
                        }
                        // Each served scheme is delivered first; removal, the success event and
                        // exposure tracking follow it.
                        callback.onResult(schemeJson);
                        tryToRemoveResourceScheme(context, resourceScheme, UppSolutionState);
                        UtUtils.commitEvent(19999, "UPP_SuccessScheme", null, null,
                            resourceScheme.toJson());
                        trackExp(schemeId, schemeJson, instanceId);
                    }
                    // 多场景候选集
                    if (UppSolutionState.currentSceneCallbackMap() != null) {
                        SoftReference<UppProtocol.Callback> callbackSoftReference =
                            UppSolutionState.currentSceneCallbackMap().get(instanceId);
                        if (callbackSoftReference != null) {
                            UppProtocol.Callback callback = callbackSoftReference.get();
                            if (callback != null) {
                                callback.onResult(resultJson);
                            }
                        }
                    }

                }

                @Override
                public void error(String code, String message) {
                    DebugLogUtil.e(TAG, "action", "upp resource get request is error.", "code=", code, "msg=",
                        message, context);
                }
            });
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Finds the first registered scheme with an equal id for the instance, or returns null when
     * the instance has no list.
     */
    private static UppResourceScheme getResourceScheme(UppSolutionState UppSolutionState, String instanceId,
                                                       String schemeId) {
        List<UppResourceScheme> list = (List<UppResourceScheme>)UppSolutionState.currentResourceScheme().get(instanceId);
        if (list != null) {
            for (UppResourceScheme resourceScheme : list) {
                if (TextUtils.equals(resourceScheme.getSchemeId(), schemeId)) {
                    return resourceScheme;
                }
            }
        }
        return null;
    }

    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme,
                                           UppSolutionState UppSolutionState) {
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        // The scheme is removed unless auto-remove is explicitly false, so a null flag also
        // removes it.
        if (autoRemove == null || autoRemove) {
            UppSolutionState.removeResourceSpace(resourceScheme.getUniqueId());
        }
    }

    private void trackExp(String schemeId, JSONObject schemaJson, String instanceId) {
        // The scheme's top-level entries are copied into a new object, so adding instanceId does
        // not change the JSON already handed to callbacks.
        JSONObject args = new JSONObject();
        args.putAll(schemaJson);
        args.put("instanceId", instanceId);
        UtUtils.commitEvent("UPP", 2201,
            "UPP_EXP", schemeId, null, args);
    }

}
