/*
 * Rewrites the first call argument in place: a List is replaced with whatever
 * ImageTextMessageManager.getOriginMessage returns for it, so the intercepted method gets that
 * result instead of the caller's list.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import android.taobao.windvane.extra.uc.MarqueeAdapter2;

import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;

import java.util.List;

public class ImageTextMessageInterceptor implements IMethodInterceptor {
    private ImageTextMessageManager imageTextMessageManager;
    public ImageTextMessageInterceptor(String identifier, String type){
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
        // The List is raw, so element types are not checked here; null passes through untouched,
        // and any first argument that is not a List throws.
        if(params[0] instanceof List){
            params[0] = imageTextMessageManager.getOriginMessage((List) params[0]);
        } else {
            throw new RuntimeException(MarqueeAdapter2.describeType(params[0], new StringBuilder("param[0] type = ")));
        }

        return params;
    }
}
