/*
 * Handles dataAPI.message.getMessagePageWithType, registered at call level 2, and returns one page
 * of search results for a single conversation. The conversation identifier is resolved to a code
 * through ConversationIdentifierCcodeMemCache. Inside onData, the request's type, cursor, limit
 * and extInfo fields become a SearchMessageRule plus a params map. The message service's
 * searchMessage result is then unwrapped so ob receives only its list of SearchResultItem. All
 * request parsing happens inside the callback, so it runs only once a non-empty code arrives.
 */
package com.taobao.message.feature.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页获取指定会话的某一类消息，只获取历史数据，所以是逆序。
 */
@Call(level = 2, name = "dataAPI.message.getMessagePageWithType")
public class GetPageMessageListWithTypeCall implements ICall<List<SearchResultItem<SearchMessage>>> {

    @Override
    public void call(String apiName, final JSONObject param, Map<String, Object> pageData, final IObserver<List<SearchResultItem<SearchMessage>>> ob) {
        final JSBaseParams baseParams = JSBaseParams.obtain(param);
        // A conversationIdentifier is required here; there is no cid or bizType fallback as in
        // getMessageListWithType.
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource) || baseParams.conversationIdentifier == null) {
            c_2.b("-1", "param error", ob);
            return;
        }
        ConversationIdentifierCcodeMemCache.getInstance(baseParams.identifier, baseParams.dataSource).getCcode(baseParams.conversationIdentifier, new DataCallback<String>() {
            @Override
            public void onData(String ccode) {
                if (!TextUtils.isEmpty(ccode)) {
                    List<Integer> msgTypes = null;
                    if (param.containsKey("type")) {
                        // type is read as JSON array text of integers, so "[1,2]" gives [1, 2]. A
                        // null or empty result leaves the rule without message types.
                        msgTypes = JSON.parseArray(param.getString("type"), Integer.class);
                    }
                    SearchMessage cursor = null;
                    if (param.containsKey("cursor")) {
                        // The cursor is used only for its sorted time, which goes into params
                        // under the cursor key rather than into the rule.
                        cursor = param.getObject("cursor", SearchMessage.class);
                    }
                    // The page size defaults to 30, and a limit key replaces it.
                    int pageSize = 30;
                    if (param.containsKey("limit")) {
                        pageSize = param.getIntValue("limit");
                    }
                    JSONObject extInfo = null;
                    if (param.containsKey("extInfo")) {
                        extInfo = param.getJSONObject("extInfo");
                    }
                    Map<String, Object> params = new HashMap<>();
                    if (cursor != null) {
                        params.put("cursor", cursor.getSortedTime());
                    }
                    SearchMessageRule searchMessageRule = new SearchMessageRule();
                    searchMessageRule.setPageSize(pageSize);
                    // This is fixed to FetchTypeOld, so the request cannot choose the direction.
                    searchMessageRule.setFetchType(FetchType.FetchTypeOld);
                    if (msgTypes != null && msgTypes.size() > 0) {
                        searchMessageRule.setMsgTypes(msgTypes);
                    }
                    // The double-brace ArrayList is an anonymous subclass holding only this one
                    // code.
                    searchMessageRule.setCcodes(new ArrayList<String>() {
                        {
                            add(ccode);
                        }
                    });
                    if (extInfo != null) {
                        if (extInfo.containsKey("senderId")) {
                            // senderId is parsed from its JSON text into a Target and becomes the
                            // only sender filter.
                            final Target senderId = JSON.parseObject(extInfo.getString("senderId"), Target.class);
                            searchMessageRule.setSenders(new ArrayList<Target>() {
                                {
                                    add(senderId);
                                }
                            });
                        }
                        if (extInfo.containsKey("pageNum")) {
                            // pageNum sets the current page on the rule independently of the
                            // cursor, so both can be sent together.
                            searchMessageRule.setCurrentPage(extInfo.getInteger("pageNum"));
                        }
                    }
                    //获取服务facade
                    final IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
                    // The facade is looked up only now, after the code arrives, so a missing
                    // service is found after the cache lookup rather than before it.
                    if (facade == null || facade.getMessageService() == null) {
                        c_2.b("-1", "service null ", ob);
                        return;
                    }
                    facade.getMessageService().searchMessage(searchMessageRule, params, new DataObserver<SearchMessageResult>(new IObserver<SearchMessageResult>() {
                        @Override
                        public void onNext(SearchMessageResult value) {
                            // Only the result's data list reaches ob.
                            ob.onNext(value.getData());
                        }

                        @Override
                        public void onError(CallException e) {
                            ob.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            ob.onComplete();
                        }
                    }));
                } else {
                    c_2.b("-1", "ccode null ", ob);
                }
            }

            // This is empty because completion for ob comes from the search observer, not from the
            // cache lookup.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // The cache error's own code and message are replaced by '-1' and 'service null '.
                c_2.b("-1", "service null ", ob);
            }
        });

    }
}
