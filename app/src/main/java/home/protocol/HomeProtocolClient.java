/*
 * Sends the home-page protocol request for a scene asynchronously and reports the reply to the
 * caller's listener. Hook "1" can replace the whole call, and hook "2" can build the request;
 * otherwise the request param is a JSON string of a map that holds the logged-in user's stored
 * version under "memory", merged with the caller's params. The request is sent through NetService
 * with cache fallback, and the caller's listener is wrapped so arrivals are logged before
 * delegation.
 */
package home.protocol;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.homebase.data.V11HomeProtocolRequest;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import logging.AppLogger;
import service.ServiceLocator;

import java.util.HashMap;

public final class HomeProtocolClient {
    private static transient ISurgeon $surgeonFlag;

    public void requestProtocol(String scene, @Nullable HashMap params, FalcoBusinessSpan span, @NonNull NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, scene, params, span, listener});
            return;
        }
        // second hotpatch point that may build the request instead
        ISurgeon requestSurgeon = $surgeonFlag;
        V11HomeProtocolRequest request;
        if (InstrumentAPI.support(requestSurgeon, "2")) {
            request = (V11HomeProtocolRequest) requestSurgeon.surgeon$dispatch("2", new Object[]{this, scene, params});
        } else {
            request = new V11HomeProtocolRequest();
            HashMap<String, String> parsedParam = new HashMap<>();

            // The stored version is looked up only for a logged-in user, under a preferences key
            // suffixed with that user's id, and an empty value is never added.
            if (MemberServiceHolder.getInstance().isLogin()) {
                String version = AppUtil.getApplication().getSharedPreferences("ali_home_version", Context.MODE_PRIVATE).getString("user_select_version_" + UserInfoManager.getInstance().getUserId(), "");
                if (!TextUtils.isEmpty(version)) {
                    parsedParam.put("memory", version);
                }
            }
            // Merged after "memory" so a caller-supplied "memory" entry replaces the stored one.
            if (params != null) {
                parsedParam.putAll(params);
            }

            String paramStr = JSON.toJSONString(parsedParam);
            request.setParam(paramStr);
            // Gray mode follows the app debug flag, so debug builds mark the request as gray.
            request.setIsGray(AppDebugFlags.taobaoDebug);
            request.setScene(scene);
        }

        NetRequest mtopRequest = new NetRequest(request, BaseStringResponse.class);
        // If the network call fails, a cached response may be delivered to the listener instead.
        mtopRequest.setUseCacheAfterNetRequestFail(true);
        NetService service = ServiceLocator.get(NetService.class);
        AppLogger.d("NewMainProtocolRequest", "requestProtocol start");
        // Returns at once; results reach the listener later through the wrapper.
        service.asynConnect(mtopRequest, new ProtocolListenerWrapper(listener));
    }
}
