/*
 * Two action handlers that take a URL-encoded "url" parameter, decode it and hand it to a Nav
 * built on the application obtained from Env. autologinopen and open make the same Nav call; open
 * also returns an Intent in its result. Both report success whatever happens to the URL.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.Env;

import java.util.Map;

public class H5Page implements IkeepClassForProguard {

    @WANGWANG
    @WANGX
    public ActionResult autologinopen(Context context, Map<String, String> map, final Map<String, Object> property){
        ActionResult result = new ActionResult();

        //handle map data
        String url = map.get("url");
        if(!TextUtils.isEmpty(url)){
            url = Uri.decode(url);
        }

        // Nav is built on the application rather than on the passed context, which this method
        // does not use.
        Application currentApplication = Env.getApplication();
        Nav nav = new Nav(currentApplication);
        nav.e(url);


        result.setSuccess(true);

        return result;
    }


    @WANGWANG
    @WANGX
    public ActionResult open(Context context, Map<String, String> map, final Map<String, Object> property){
        ActionResult result = new ActionResult();

        //handle map data
        String url = map.get("url");
        if(!TextUtils.isEmpty(url)){
            url = Uri.decode(url);
        }

        // No data is put into this Intent before it is set on the result below.
        Intent intent = new Intent();


        Application currentApplication = Env.getApplication();
        Nav nav = new Nav(currentApplication);

        nav.e(url);

        result.setIntent(intent);

        result.setSuccess(true);

        return result;
    }
}
