/*
 * Translates a list of MessageUpdateData before the intercepted call runs. Each entry's code is
 * mapped through ImageTextMessageManager.getOriginMsgCode, and its conversation code and update
 * data are carried over. The copies go into a new list that replaces the first argument, so the
 * caller's list and its elements are not modified.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import android.taobao.windvane.extra.uc.MarqueeAdapter2;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.List;

public class UpdateMessageImageTextMessageInterceptor implements IMethodInterceptor {

    private ImageTextMessageManager imageTextMessageManager;

    public UpdateMessageImageTextMessageInterceptor(String identifier, String type){
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);

    }
    @Override
    public Object[] intercept(Object... params) {
        if(params.length==0){
            throw new RuntimeException("params is empty");
        }
        if(params[0]==null){
            return params;
        }
        if(params[0] instanceof List){
            // This cast is unchecked, so a List holding anything other than MessageUpdateData
            // fails with a ClassCastException inside the loop, not on this line.
            List<MessageUpdateData> list = (List<MessageUpdateData>) params[0];
            List<MessageUpdateData> resultList = new ArrayList<>();
            for(MessageUpdateData messageUpdateData : list){
                MessageUpdateData temp = new MessageUpdateData();
                temp.setCode(imageTextMessageManager.getOriginMsgCode(messageUpdateData.getCode()));
                temp.setConversationCode(messageUpdateData.getConversationCode());
                temp.setUpdate(messageUpdateData.getUpdate());
                resultList.add(temp);
            }

            // An empty input list produces an empty new list.
            params[0] = resultList;
        } else {
            throw new RuntimeException(MarqueeAdapter2.describeType(params[0], new StringBuilder("param[0] type = ")));
        }
        return params;
    }
}
