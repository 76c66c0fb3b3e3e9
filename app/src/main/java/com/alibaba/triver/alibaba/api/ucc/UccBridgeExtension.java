/*
 * Exposes three mini-app bridge actions, uccBind, uccTrustLogin and uccUnbind, that each check for
 * a non-empty "site" parameter, initialize AliMemberSDK with the application context, and then
 * call the matching UccService operation. Before that call, each action installs a user-token
 * provider through setUccDataProvider if the service has none yet. The provider fetches tokens
 * with an RPC whose result is parsed into UserTokenModel. Every outcome goes back through the
 * BridgeCallback. A missing site gives 1108, an init failure gives 1101, and an exception inside
 * the try block gives 1199. Otherwise the code and message from UccCallback are passed through.
 */
package com.alibaba.triver.alibaba.api.ucc;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

/**
 * 淘宝用户中心
 */
public class UccBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    /**
     * Returns null, so this extension supplies no Permission of its own.
     */
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccBind(@BindingApiContext final ApiContext apiContext, @BindingRequest final JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            // The cast throws ClassCastException when "site" is not a String, for example the
            // number 5; the catch below then reports it as 1199 rather than 1108.
            if (params == null ||TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            // Read here, before init, so the anonymous callback can capture it as a local.
            String site = (String) params.get("site");
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    // The provider is a setting on the shared UccService, so it is installed only
                    // when absent; later calls reuse the first one.
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // Builds the extra-argument map from all parameters except "site", turning
                    // each value into a String: {"site":"s","n":1,"x":null} becomes
                    // {"n":"1","x":"null"}.
                    Map map = new HashMap<>();
                    for (Map.Entry<String, Object> rawParams : params.entrySet() ) {
                        if (!TextUtils.equals("site",rawParams.getKey())) {
                            map.put(rawParams.getKey(),String.valueOf(rawParams.getValue()));
                        }
                    }
                    AliMemberSDK.getService(UccService.class).bind(apiContext.getActivity(), site, map, new UccCallback() {
                        @Override
                        public void onSuccess(String action, Map map) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String action, int code, String msg) {
                            // A null or empty SDK message is replaced by a default text, while the
                            // SDK's error code is kept.
                            onFailCallback(bridgeCallback, code, TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                        }
                    });
                }

                @Override
                public void onFailure(int failcode, String failmsg) {
                    // The SDK's failcode and failmsg are dropped; the page always sees code 1101.
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccTrustLogin(@BindingApiContext final ApiContext apiContext, @BindingRequest final JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            if (params == null ||TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // Unlike uccBind, site is read inside the callback from the captured params,
                    // which still holds the value checked above.
                    String site = (String) params.get("site");
                    Map map = new HashMap<>();
                    for (Map.Entry<String, Object> rawParams : params.entrySet() ) {
                        if (!TextUtils.equals("site",rawParams.getKey())) {
                            map.put(rawParams.getKey(),String.valueOf(rawParams.getValue()));
                        }
                    }
                    AliMemberSDK.getService(UccService.class).trustLogin(apiContext.getActivity(), site, map, new UccCallback() {
                        @Override
                        public void onSuccess(String action, Map map) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String action, int code, String msg) {
                            onFailCallback(bridgeCallback, code, TextUtils.isEmpty(msg) ? "免登失败" : msg);
                        }
                    });
                }

                @Override
                public void onFailure(int failcode, String failmsg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccUnbind(@BindingApiContext final ApiContext apiContext, @BindingRequest final JSONObject params, @BindingCallback final BridgeCallback bridgeCallback) {
        try {
            if (params == null ||TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    String site = (String) params.get("site");
                    if (AliMemberSDK.getService(UccService.class).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // unbind takes no activity and no extra map, so only the site identifies what
                    // is removed.
                    AliMemberSDK.getService(UccService.class).unbind(site, new UccCallback() {
                        @Override
                        public void onSuccess(String action, Map map) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String action, int code, String msg) {
                            onFailCallback(bridgeCallback, code, TextUtils.isEmpty(msg) ? "解绑失败" : msg);
                        }
                    });
                }

                @Override
                public void onFailure(int failcode, String failmsg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Funnels every failure into a BridgeResponse.Error; with a null callback the result is
     * silently dropped.
     */
    private void onFailCallback(BridgeCallback bridgeCallback, int code, String msg) {
        if (bridgeCallback != null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(code, msg));
        }
    }

    /**
     * Static, so it installs one provider on the SDK-wide UccService; calling it again replaces
     * the previous provider.
     */
    public static void setUccDataProvider() {
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(String userId, final MemberCallback<String> memberCallback) {
                RpcRequest rpcRequest = new RpcRequest();
                rpcRequest.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                rpcRequest.version = "1.0";
                rpcRequest.NEED_ECODE = true;
                rpcRequest.NEED_SESSION = true;
                AliMemberSDK.getService(RpcService.class).remoteBusiness(rpcRequest, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        UserTokenModel userTokenModel = (UserTokenModel) rpcResponse.returnValue;
                        // A response with a returnValue hands its userToken to the SDK, even when
                        // that token is null. A missing returnValue gives failure 1109 with an
                        // empty message.
                        if (rpcResponse != null && rpcResponse.returnValue != null) {
                            String usertoken = userTokenModel.userToken;
                            if (memberCallback != null) {
                                memberCallback.onSuccess(usertoken);
                            }
                        } else {
                            if (memberCallback != null) {
                                memberCallback.onFailure(1109, "");
                            }
                        }
                    }

                    @Override
                    public void onSystemError(String s, RpcResponse rpcResponse) {
                        // System errors and business errors are reported the same way, as 1109
                        // with an empty message, so the SDK cannot tell them apart.
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }

                    @Override
                    public void onError(String s, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * No setup or teardown is needed; the extension keeps no instance state between calls.
     */
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
