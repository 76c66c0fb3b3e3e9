/*
 * Marks every conversation read across one or more data sources for an identifier, then completes
 * the observer. A specific dataSource is used alone, while an empty one or "all" fans out to
 * im_bc, im_cc and imba. Each source's facade is looked up separately, and sources without a
 * facade or conversation service are passed over.
 */
package com.taobao.message.feature.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.Map;

@Call(name = "dataAPI.conversation.markAllConversationRead")
public class MarkAllConversationReadCall implements ICall<Boolean> {

    @Override
    public void call(String bizType, final JSONObject params, Map<String, Object> event, final IObserver<Boolean> observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        // Only identifier is required here, unlike the single-source calls; dataSource may be
        // empty.
        if (TextUtils.isEmpty(baseParams.identifier)) {
            c_2.b("-1", "param error", observer);
            return;
        }
        final String dataSource = baseParams.dataSource;

        ArrayList<String> dataSourceList = new ArrayList<>();
        // For example, dataSource "im_cc" gives [im_cc], while "" or "all" gives [im_bc, im_cc,
        // imba].
        if (!TextUtils.isEmpty(dataSource) && !"all".equals(dataSource)) {
            dataSourceList.add(dataSource);
        } else {
            dataSourceList.add("im_bc");
            dataSourceList.add("im_cc");
            dataSourceList.add("imba");
        }

        for (String source : dataSourceList) {
            IDataSDKServiceFacade serviceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, source);
            // skip data sources that have no registered service
            if (serviceFacade == null) {
                continue;
            }
            IConversationServiceFacade conversationService = serviceFacade.getConversationService();
            if (conversationService != null) {
                // Both arguments are null, so no per-source result or error comes back to this
                // call.
                conversationService.markAllConversationReaded(null, null);
            }
        }

        // Sent once after the loop regardless of what each source did, including when no source
        // had a facade or service.
        observer.onComplete();

    }
}
