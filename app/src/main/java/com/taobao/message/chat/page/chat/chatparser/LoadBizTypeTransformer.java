/*
 * Resolves a chat's bizType, targetId, entityType and dataSourceType from its ccode before the
 * chat page continues. The transformer flat-maps each upstream context through requestBizType.
 * That method skips the network when bizType is already known. Otherwise it sends a remote request
 * and writes the results into the same context object. If the request fails, a mapping stored by
 * LoadBizTypeStore stands in; with none stored, the error flows downstream.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collections;

import org.json.JSONObject;

public class LoadBizTypeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        // flatMap lets each context wait on its own remote call; the item emitted is the same
        // context instance, modified in place.
        return upstream
                .flatMap(LoadBizTypeTransformer::requestBizType);
    }

    // Used when the remote lookup fails: falls back to a previously stored mapping, if any.
    public static ObservableSource<JSONObject> fallbackToStoredBizType(ChatIntentContext context, Throwable e) {
        JSONObject storedBizType = LoadBizTypeStore.get(context.ccode);
        if (storedBizType == null) {
            return Observable.error(e);
        }
        return Observable.just(storedBizType);
    }

    // A bizType of -1 means it is not known yet and has to be resolved remotely from the ccode.
    public static ObservableSource requestBizType(ChatIntentContext context) {
        // Any other bizType skips the request and the context is passed through unchanged.
        if (context.bizType == -1) {
            com.alibaba.fastjson.JSONObject requestBody = new com.alibaba.fastjson.JSONObject();
            requestBody.put("cCodes", JSON.toJSONString(Collections.singletonList(context.ccode)));
            // Credentials are picked by the dataSourceType held before resolution, which may be
            // replaced further down.
            requestBody.put("accessKey", Env.getMtopAccessKey(context.dataSourceType));
            requestBody.put("accessSecret", Env.getMtopAccessToken(context.dataSourceType));

            return RemoteUtil.requestRemote("mtop.com.taobao.wireless.amp2.transformcode", "1.0", requestBody.toJSONString(), AccountContainer.getInstance().getAccount(context.identifier).getUserId())
                    .onErrorResumeNext((Throwable e) -> fallbackToStoredBizType(context, e))
                    .map(data -> {
                        // The response is keyed by ccode; when that key is absent, the context is
                        // emitted with bizType still -1.
                        JSONObject jsonObject = data.optJSONObject(context.ccode);
                        if (jsonObject != null) {
                            // A non-numeric bizType string makes Integer.valueOf throw, which
                            // turns into an error on the stream.
                            context.bizType = Integer.valueOf(jsonObject.getString("bizType"));
                            context.targetId = jsonObject.getString("targetId");
                            // Saving here is what lets fallbackToStoredBizType answer when a later
                            // request for this ccode fails.
                            LoadBizTypeStore.put(context.ccode, context.bizType, context.targetId);
                            ICvsBizTypeMapperProvider.Types typesFromBizTypeAllowDegrade = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                            // A null result leaves entityType and dataSourceType at their earlier
                            // values.
                            if (typesFromBizTypeAllowDegrade != null) {
                                context.entityType = typesFromBizTypeAllowDegrade.entityType;
                                context.dataSourceType = typesFromBizTypeAllowDegrade.dataSourceType;
                            }
                        }
                        return context;
                    });
        }
        return Observable.just(context);
    }
}
