/*
 * Registers a JavaScript bridge named "__megabilityBridge" with the Weex engine, so that script
 * running in a Weex instance can call abilities through an AbilityHubAdapter. For each instance,
 * the factory builds one ability environment from the instance's env map or from fallbacks. It
 * also builds one hub adapter that every call from that instance shares. Each callAsync checks its
 * target, adds a default context when none is given, converts the script params to a JSONObject
 * and dispatches. The hub's results are routed by status code to the failure, success or repeat
 * callback through invokeAndKeepAlive.
 */
package com.taobao.android.weex_ability;

import android.net.Uri;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexJSBridge;
import com.taobao.android.weex_framework.IWeexJSBridgeFactory;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;

class WeexAbilityHubAdapter {

    /**
     * The bridge exists only after this runs; nothing else in the class registers it.
     */
    static void init() {
        MUSEngine.registerJSBridge("__megabilityBridge", new IWeexJSBridgeFactory() {
            @Override
            public IWeexJSBridge create(Map<String, Object> env, final MUSInstance instance) {
                // Used whenever the env map is null or has no "namespace" entry.
                final String defaultNamespace = "Weex";
                String namespace = null;
                String biz = null;
                if (env != null) {
                    namespace = (String) env.get("namespace");
                    biz = (String) env.get("biz");
                }

                if (namespace == null) {
                    namespace = defaultNamespace;
                }

                if (biz == null) {
                    String bundleUrl = instance.getMonitorInfo().getBundleUrl();
                    biz = "";
                    try {
                        if (bundleUrl != null) {
                            biz = Uri.parse(bundleUrl).buildUpon().clearQuery().toString();
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed, and biz keeps the empty string set
                        // above.
                        e.printStackTrace();
                    }
                }

                // The environment binds biz, namespace and the instance's UI context, and every
                // call from this bridge runs under it.
                IAbilityEnv abilityEnv = new AbilityEnv(biz, namespace).withContext(instance.getUIContext());
                // This adapter is created once per bridge and captured by callAsync, so all calls
                // from the instance go through the same hub.
                final AbilityHubAdapter hubAdapter = new AbilityHubAdapter(abilityEnv);
                final IAbilityEnv env1 = abilityEnv;
                return new IWeexJSBridge() {
                    @Override
                    public void callAsync(String sessionId, String methodBiz, String methodNamespace, Object abilityContext, MUSValue paramsObject, MUSCallback successCallback, MUSCallback failureCallback, MUSCallback repeatCallback) {
                        // Without both a target biz and namespace, the hub is never called. The
                        // failure callback, if present, gets code "0" and msg "invalid ability",
                        // sent with a plain invoke rather than invokeAndKeepAlive.
                        if (methodBiz == null || methodNamespace == null) {
                            JSONObject errorData = new JSONObject();
                            errorData.put("code", "0");
                            errorData.put("msg", "invalid ability");
                            if (failureCallback != null) {
                                failureCallback.invoke(errorData);
                            }
                            return;
                        }
                        // When script supplies no context, a new one is made for this call. It
                        // stores the MUSInstance under "instance" in its user data so that
                        // abilities can reach the calling instance.
                        if (abilityContext == null) {
                            IAbilityContext context = new AbilityContext(env1);
                            Map<String, Object> userDataMap = new HashMap<>();
                            userDataMap.put("instance", instance);
                            context.setUserDataMap(userDataMap);
                            abilityContext = context;
                        }
                        // Params default to an empty object. Values of any other type, or a failed
                        // parse, leave it empty rather than aborting the call.
                        JSONObject params = new JSONObject();
                        try {
                            // type 8 carries the params as a JSON string
                            if (paramsObject != null && paramsObject.getType() == 8) {
                                params = JSON.parseObject(paramsObject.getJSONStringValue());
                            }
                        } catch (Exception e) {
                            MUSLog.e(instance, "Weex AbilityHubAdapter convert params error: ", e);
                        }
                        // A caller-supplied context must implement IAbilityContext, or this cast
                        // throws ClassCastException.
                        hubAdapter.asyncCall(methodBiz, methodNamespace, (IAbilityContext) abilityContext, params, new IOnCallbackListener() {
                            @Override
                            public void onCallback(ExecuteResult result) {
                                // Status codes of 100 and above are treated as ErrorResult. The
                                // failure payload carries code, msg and the converted data.
                                if (result.getStatusCode() >= 100) {
                                    ErrorResult errorResult = (ErrorResult) result;
                                    JSONObject data = new JSONObject();
                                    data.put("code", errorResult.getCode());
                                    data.put("msg", errorResult.getMsg());
                                    try {
                                        // If the conversion throws, the error is logged and the
                                        // callback still fires without a "data" key.
                                        data.put("data", JSON.toJSON(errorResult.getData()));
                                    } catch (Exception e) {
                                        MUSLog.e(instance, "Weex AbilityHubAdapter convert data error: ", e);
                                    }
                                    if (failureCallback != null) {
                                        failureCallback.invokeAndKeepAlive(data);
                                    }
                                } else if (result.getStatusCode() == 0) {
                                    FinishResult finishResult = (FinishResult) result;
                                    JSONObject data = new JSONObject();
                                    data.put("type", finishResult.getType());
                                    try {
                                        data.put("data", JSON.toJSON(finishResult.getData()));
                                    } catch (Exception e) {
                                        MUSLog.e(instance, "Weex AbilityHubAdapter convert data error: ", e);
                                    }
                                    if (successCallback != null) {
                                        successCallback.invokeAndKeepAlive(data);
                                    }
                                } else if (result.getStatusCode() == 1) {
                                    ExecutingResult executingResult = (ExecutingResult) result;
                                    JSONObject data = new JSONObject();
                                    data.put("type", executingResult.getType());
                                    try {
                                        data.put("data", JSON.toJSON(executingResult.getData()));
                                    } catch (Exception e) {
                                        MUSLog.e(instance, "Weex AbilityHubAdapter convert data error: ", e);
                                    }
                                    // As in the other branches, a null callback simply drops the
                                    // result.
                                    if (repeatCallback != null) {
                                        repeatCallback.invokeAndKeepAlive(data);
                                    }
                                }
                            }
                        });
                    }


                };
            }
        });
    }
}
