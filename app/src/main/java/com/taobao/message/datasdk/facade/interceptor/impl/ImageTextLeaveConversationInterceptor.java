/*
 * When the first call argument is a String conversation code, this interceptor tells the
 * ImageTextMessageManager for this identifier and type that the conversation was left. It works
 * the same way as the enter interceptor and returns the arguments unchanged.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import android.taobao.windvane.extra.uc.MarqueeAdapter2;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;

public class ImageTextLeaveConversationInterceptor implements IMethodInterceptor {
    private ImageTextMessageManager imageTextMessageManager;
    public ImageTextLeaveConversationInterceptor(String identifier, String type){
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
    }

    @Override
    public Object[] intercept(Object... params) {
        if(params.length==0){
            throw new RuntimeException("params is empty");
        }
        // A null first argument passes through without a notification; no arguments, or a first
        // argument that is not a String, throws a RuntimeException.
        if(params[0]==null){
            return params;
        }
        if(params[0] instanceof String){
            imageTextMessageManager.leaveConversation((String) params[0]);
        } else {
            throw new RuntimeException(MarqueeAdapter2.describeType(params[0], new StringBuilder("param[0] type = ")));
        }
        return params;
    }
}
