/*
 * Hands a URL to Nav from the given context, optionally with a request code, and then applies an
 * optional page transition animation. A missing url or a null context goes to d.c instead. In
 * every other case the observer completes right after the calls return, with no result value.
 */
package com.taobao.message.feature.api.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.PageAnimationType;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.navUtils.nav" )
public class NavCall implements ICall<Void> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<Void> callBack) {
        Context context = (Context) extraParams.get("context");
        if(!params.containsKey("url") || context==null){
            d.c("invalid params !!!",callBack);
        } else{
            String url = params.getString("url");
            if(params.containsKey("requestCode")){
                // The request code goes to nav.a before nav.e receives the url, and without
                // requestCode nav.e is called directly on the object from Nav.b.
                int requestCode = params.getInteger("requestCode");
                Nav nav = Nav.b(context);
                nav.a(requestCode);
                nav.e(url);
            } else {
                Nav.b(context).e(url);
            }
            if(params.containsKey("animation")){
                String animation = params.getString("animation");
                // The animation branch needs an Activity because overridePendingTransition is an
                // Activity method and is called after the navigation call. A value matching none
                // of BOTTOM, RIGHT or FADE leaves the transition unchanged.
                Activity activity = (Activity) context;
                if (PageAnimationType.BOTTOM.getType().equals(animation)) {
                    activity.overridePendingTransition(R.anim.slide_bottom_out,  R.anim.slide_out_top);
                } else if (PageAnimationType.RIGHT.getType().equals(animation)) {
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if (PageAnimationType.FADE.getType().equals(animation)) {
                    activity.overridePendingTransition(R.anim.fade_in,  R.anim.fade_out);

                }
            }
            callBack.onComplete();
        }
    }
}
