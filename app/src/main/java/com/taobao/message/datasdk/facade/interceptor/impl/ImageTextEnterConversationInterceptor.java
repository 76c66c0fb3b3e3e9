/*
 * Intercepts a call whose first argument is a conversation code, tells the shared
 * ImageTextMessageManager for this identifier and type that the conversation was entered, and
 * returns the arguments unchanged.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import android.taobao.windvane.extra.uc.MarqueeAdapter2;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;

public class ImageTextEnterConversationInterceptor implements IMethodInterceptor {

    private ImageTextMessageManager imageTextMessageManager;
    public ImageTextEnterConversationInterceptor(String identifier, String type){
        imageTextMessageManager = ImageTextMessageManager.getInstance(identifier, type);
    }

    @Override
    public Object[] intercept(Object... params) {
        /** 传递consveration code*/
        if(params.length==0){
            throw new RuntimeException("params is empty");
        }
        // A null code is allowed and skips the notification, while an empty argument array or a
        // first argument that is not a String throws a RuntimeException.
        if(params[0]==null){
            return params;
        }
        if(params[0] instanceof String){
            imageTextMessageManager.enterConversation((String) params[0]);
        } else {
            throw new RuntimeException(MarqueeAdapter2.describeType(params[0], new StringBuilder("param[0] type = ")));
        }
        return params;
    }
}
