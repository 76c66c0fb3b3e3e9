/*
 * Matches scheme results from a finished solution run against the candidate lists of resource
 * schemes registered for the same instance, then delivers them. A first pass merges each matching
 * candidate into its scheme JSON and collects the results by schemeId. A second pass calls each
 * registered scheme's callback and may drop the scheme from the shared UppSolutionState. Last, the
 * instance-wide scene callback gets the whole result, with its "schemes" array replaced by the
 * processed entries.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UppCallbackAction extends BaseAction {

    public final static String NAME = "UppCallbackAction";

    public static final String TAG = "UppCallbackAction";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public void handle(ContextImpl context, JSONObject resultJson) {
        // An absent or empty result ends the call before any callback fires.
        if (resultJson == null || resultJson.isEmpty()) {
            DebugLogUtil.e(TAG, "uppCallBack  resultJson is null.");
            return;
        }

        String instanceId = context.getInstanceId();
        // Scheme and scene callbacks live in this shared state under the "uppSolutionState" key;
        // without it nothing can be looked up, so the action quietly stops.
        UppSolutionState UppSolutionState =
            (UppSolutionState)context.getExtMap().get("uppSolutionState");
        if (UppSolutionState == null) {
            return;
        }

        JSONArray schemeArray = resultJson.getJSONArray("schemes");
        if (schemeArray == null || schemeArray.isEmpty()) {
            DebugLogUtil.e(TAG, "uppCallBack  schemeArray is null.");
            return;
        }

        // allSchemeIds marks schemeIds already handled so that a repeated id counts as extra
        // output. callbackList is keyed by schemeId, so a later entry with the same id replaces
        // the earlier one.
        Set<String> allSchemeIds = new HashSet<>();
        Map<String, JSONObject> callbackList = new HashMap<>(schemeArray.size());
        //candidate回传参数封装，支持一个schemeId输出多个结果
        for (int i = 0; i < schemeArray.size(); i++) {
            JSONObject schemeJson = schemeArray.getJSONObject(i);
            String schemeId = schemeJson.getString("schemeId");
            UppResourceScheme resourceScheme = getResourceScheme(UppSolutionState, instanceId, schemeId);
            // Only schemes registered for this instance whose biz params hold "candidates" are
            // kept. Any other entry never reaches callbackList, so no scheme callback sees it and
            // it is dropped from the replaced "schemes" array.
            if (resourceScheme == null || resourceScheme.getBizParams() == null || !resourceScheme.getBizParams()
                .containsKey("candidates")) {
                continue;
            }
            String resourceId = schemeJson.getString("resourceId");
            // With no resourceId, the first element of resourceIds is used if it is a String; for
            // example ["r1","r2"] gives "r1".
            if (TextUtils.isEmpty(resourceId)) {
                JSONArray resourceIds = schemeJson.getJSONArray("resourceIds");
                if (resourceIds != null && resourceIds.size() > 0 && resourceIds.get(0) instanceof String) {
                    resourceId = (String)resourceIds.get(0);
                }
            }

            JSONArray candidates = resourceScheme.getBizParams().getJSONArray("candidates");
            if (candidates != null && candidates.size() > 0) {
                for (int j = 0; j < candidates.size(); j++) {
                    JSONObject candidate = candidates.getJSONObject(j);
                    if (candidate == null) {
                        continue;
                    }
                    // Every candidate with a matching resourceId is applied, so with several
                    // matches the later ones overwrite keys merged by earlier ones.
                    if (TextUtils.equals(resourceId, candidate.getString("resourceId"))) {
                        //同一schemeId输出多个结果时，相关候选放入backupList
                        if (allSchemeIds.contains(schemeId) && schemeJson.containsKey("actualResult")) {
                            JSONArray backupArray = schemeJson.getJSONArray("backupList");
                            if (backupArray == null) {
                                backupArray = new JSONArray();
                                schemeJson.put("backupList", backupArray);
                            }
                            backupArray.add(candidate);
                        } else {
                            //加入候选集信息
                            schemeJson.putAll(candidate);
                        }
                    }
                }
            }
            // The entry is stored even when no candidate matched, so its callback still fires with
            // the unchanged JSON.
            callbackList.put(schemeId, schemeJson);
            allSchemeIds.add(schemeId);
        }

        //upp scheme callback
        // 单场景候选集
        for (String schemeId : callbackList.keySet()) {
            JSONObject schemeResult = callbackList.get(schemeId);
            if (schemeResult == null) {
                continue;
            }
            if (TextUtils.isEmpty(schemeId)) {
                DebugLogUtil.e(TAG, "uppCallBack  schemeId is null.");
                continue;
            }
            UppResourceScheme resourceScheme = getResourceScheme(UppSolutionState, instanceId, schemeId);
            if (resourceScheme == null) {
                continue;
            }
            UppProtocol.Callback callback = resourceScheme.getCallback();
            if (callback == null) {
                continue;
            }
            // Each scheme is delivered first, then a success event is logged with its JSON, and
            // only after that may the scheme be removed.
            callback.onResult(schemeResult);
            UtUtils.commitEvent(19999, "UPP_SuccessScheme", null, null, resourceScheme.toJson());
            tryToRemoveResourceScheme(context, resourceScheme, UppSolutionState);
        }

        // 多场景候选集
        if (UppSolutionState.currentSceneCallbackMap() != null) {
            // The scene callback is held through a SoftReference keyed by instance id; if it has
            // been cleared, nothing is delivered.
            SoftReference<UppProtocol.Callback> callbackSoftReference =
                UppSolutionState.currentSceneCallbackMap().get(instanceId);
            if (callbackSoftReference != null) {
                UppProtocol.Callback callback = callbackSoftReference.get();
                if (callback != null) {
                    if (callbackList.size() != 0) { //用处理后的schemes替换上传的schemes再回传
                        // When no scheme was processed, resultJson is passed on with its original
                        // "schemes".
                        resultJson.put("schemes", callbackList.values().toArray());
                    }
                    callback.onResult(resultJson);
                }
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Finds, by linear search, the first scheme registered for the instance whose id equals
     * schemeId, where two nulls count as equal. It returns null when the instance has no list.
     */
    private UppResourceScheme getResourceScheme(UppSolutionState UppSolutionState, String instanceId,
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
        // Removal happens only when the auto-remove flag is explicitly true; a null flag keeps the
        // scheme.
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        if (autoRemove != null && autoRemove) {
            UppSolutionState.removeResourceSpace(resourceScheme.getUniqueId());
        }
    }
}
