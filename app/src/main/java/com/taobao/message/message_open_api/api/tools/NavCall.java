/*
 * Opens a URL through Nav using the Context found in flutterContext, optionally for a result and
 * with a page transition. url and a non-null context are required. A requestCode makes the
 * navigation go through forResult with that code. An animation name matching the BOTTOM, RIGHT or
 * FADE type of PageAnimationType sets the matching pair of transition resources right after
 * navigation starts, and any other name leaves the default transition.
 */
package com.taobao.message.message_open_api.api.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.PageAnimationType;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(
        name = "toolAPI.navUtils.nav"
)
public class NavCall implements ICall<Void> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<Void> observer) {
        final Context context = (Context)flutterContext.get("context");
        if(!params.containsKey("url") || null == context){
            observer.onError(new CallException("invalid params !!!"));
            return ;
        }
        String url = params.getString("url");

        if(params.containsKey("requestCode")) {
            Nav.from(context).forResult(params.getInteger("requestCode")).toUri(url);
        } else {
            Nav.from(context).toUri(url);
        }

        // overridePendingTransition has to follow the start of the new page to take effect, so
        // this comes after toUri. It requires the Context to be an Activity.
        if(params.containsKey("animation")){
            String type = params.getString("animation");
            Activity activity = (Activity)context;
            if(PageAnimationType.BOTTOM.getType().equals(type)){
                activity.overridePendingTransition(R.anim.slide_bottom_out, R.anim.slide_out_top);
            } else if(PageAnimationType.RIGHT.getType().equals(type)){
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else if(PageAnimationType.FADE.getType().equals(type)){
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        observer.onComplete();
    }
}
