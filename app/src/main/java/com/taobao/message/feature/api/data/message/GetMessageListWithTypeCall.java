/*
 * Handles dataAPI.message.getMessageListWithType, returning messages of one conversation filtered
 * by message type. call reads type, types and cid, and when no data source was given it derives
 * one from bizType through the configured mapper. It then gets the conversation code either from a
 * conversationIdentifier via ConversationIdentifierCcodeMemCache or directly from cid. callImpl
 * builds the MessageFilter and asks the message service for up to 99 messages with FetchTypeOld.
 * It unwraps the MessageResult so ob receives only its list.
 */
package com.taobao.message.feature.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.alibaba.fastjson2.d;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.getMessageListWithType")
public class GetMessageListWithTypeCall implements ICall<List<Message>> {

    private static final String TAG = "GetMessageListWithTypeCall";

    /**
     * This is the shared end of both code paths in call. It needs a non-empty ccode, and each
     * failure is handed to c_2.b with observer.
     */
    private void callImpl(final String identifier, final String dataSourceType, final String ccode, int type, List<Integer> types, final IObserver<List<Message>> observer) {
        if (TextUtils.isEmpty(ccode)) {
            c_2.b("-1", "ccode null ", observer);
            return;
        }
        MessageFilter msgFilter = new MessageFilter();
        // type is always added, so a request without a type still puts -1 into the filter.
        msgFilter.addMsgType(type);
        // A non-empty types list is also set on the filter; an empty or absent one leaves only the
        // single type.
        if (!CollectionUtil.isEmpty(types)) {
            msgFilter.setMsgTypes(types);
        }

        final IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSourceType);
        // This map is the page data for the service request and asks for composed data; it is
        // built before the facade check but only used after it.
        HashMap<String, Object> pageData = new HashMap<>();
        pageData.put("needComposeData", true);
        if (facade == null || facade.getMessageService() == null) {
            c_2.b("-1", "service null ", observer);
            return;
        }
        // The arguments are the conversation code, the filter, null, a count of 99, FetchTypeOld
        // and the page data. The inner observer unwraps MessageResult into the List<Message> that
        // ob expects.
        facade.getMessageService().listMessageByFilter(ccode, msgFilter, null, 99, FetchType.FetchTypeOld, pageData, new DataObserver<MessageResult>(new IObserver<MessageResult>() {
            @Override
            public void onNext(MessageResult value) {
                // A null result is handed to d.c with the 'value is empty' text instead of
                // reaching onNext.
                if (value == null) {
                    d.c("value is empty", observer);
                    return;
                }
                observer.onNext(value.getData());
            }

            @Override
            public void onError(CallException e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        }));
    }

    @Override
    public void call(String apiName, final JSONObject param, Map<String, Object> pageData, final IObserver<List<Message>> ob) {
        final JSBaseParams baseParams = JSBaseParams.obtain(param);
        // Defaults to -1 when the request has no type key; that value still reaches the filter in
        // callImpl.
        int intType = -1;

        //获取消息类型
        if (param.containsKey("type")) {
            intType = param.getInteger("type");
        }
        // Final copies such as type, types and cid let the anonymous callback below capture these
        // values.
        final int type = intType;

        List<Integer> _types = null;
        if (param.containsKey("types")) {
            final JSONArray jsonArray = param.getJSONArray("types");
            if (!CollectionUtil.isEmpty(jsonArray)) {
                // Each array element is converted with ObjectUtil.toInt; an empty or missing array
                // leaves types null.
                _types = JAVA8.map(jsonArray, new JAVA8.Function<Object, Integer>() {
                    @Override
                    public Integer apply(Object o) {
                        return ObjectUtil.toInt(o);
                    }
                });
            }
        }
        final List<Integer> types = _types;

        String _cid = null;
        if (param.containsKey("cid")) {
            _cid = param.getString("cid");
        }
        final String cid = _cid;
        // bizType matters only when dataSource is empty. A readable bizType of 0 or more is turned
        // into its decimal string, so 11 becomes "11", and passed to the config's mapper, whose
        // dataSourceType then fills the data source.
        if (TextUtils.isEmpty(baseParams.dataSource) && param.containsKey("bizType")) {
            int bizType = -1;
            try {
                // A bizType that cannot be read as an int is logged and leaves bizType at -1,
                // which skips the mapping.
                bizType = param.getIntValue("bizType");
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
            if (bizType > -1) {
                ICvsBizTypeMapperProvider.Types mappedTypes = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(bizType));
                // If the mapper returns null, dataSource stays empty and the request ends at
                // 'param error' below.
                if (mappedTypes != null) {
                    baseParams.dataSource = mappedTypes.dataSourceType;
                }
            }
        }

        // A conversationIdentifier takes precedence over cid; cid is used only when
        // conversationIdentifier is null.
        if (!TextUtils.isEmpty(baseParams.identifier) && !TextUtils.isEmpty(baseParams.dataSource) && baseParams.conversationIdentifier != null) {
            ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource)
                    .getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
                        @Override
                        public void onData(String s) {
                            // Each code delivered goes straight to callImpl, which rejects an
                            // empty one with 'ccode null '.
                            callImpl(baseParams.identifier, baseParams.dataSource, s, type, types, ob);
                        }

                        // This is empty because onData already started the request, so nothing is
                        // sent to ob from here.
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            // The cache's own error details are replaced by '-1' and 'service null
                            // '.
                            c_2.b("-1", "service null ", ob);
                        }
                    });
        } else if (!TextUtils.isEmpty(baseParams.identifier) && !TextUtils.isEmpty(baseParams.dataSource) && !TextUtils.isEmpty(cid)) {
            // cid is used as the conversation code directly, without going through the cache.
            callImpl(baseParams.identifier, baseParams.dataSource, cid, type, types, ob);
        } else {
            //error
            c_2.b("-1", "param error", ob);
        }
    }
}
