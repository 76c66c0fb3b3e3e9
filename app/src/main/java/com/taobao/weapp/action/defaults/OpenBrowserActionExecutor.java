/*
 * Opens a web page for the action's "url" parameter by firing an ACTION_VIEW intent whose URL
 * carries the action's query parameters.
 */
package com.taobao.weapp.action.defaults;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 打开浏览器
 *
 */
public class OpenBrowserActionExecutor extends WeAppActionExecutor {

    @Override
    public boolean execute(WeAppComponent view, WeAppActionDO action) {
        // Returns false without a parameter map or when "url" does not resolve to a String; title,
        // closePage and the "nativeParam" map are resolved too and handed to open.
        boolean result = false;
        Map<String, Object> params = action.param;
        if (params == null) {
            return false;
        }
        Object pageUrl = action.getParam("url", view);
        if (pageUrl != null && pageUrl instanceof String) {
            Object title = action.getParam("title", view);
            String closePage = action.getParamString("closePage", view);

            //组装querys
            Map<String, Serializable> querys = getParams(view, action);

            //组装native param
            Map<String, Serializable> nativeParams = getParams("nativeParam", view, action);
            String urlStr = pageUrl.toString();
            result = open(view, urlStr, title == null ? null : title.toString(), true, true, querys,
                    nativeParams, Boolean.TRUE.toString().equals(closePage));
        }
        return result;
    }

    public boolean open(WeAppComponent view, String urlStr, String title, boolean hideTitleBar, boolean withTTID,
                        Map<String, Serializable> querys, Map<String, Serializable> nativeParams,
                        boolean closePage) {
        // genURL merges the query map into the URL, which then becomes the intent's data with type
        // "text/html" in the browsable category.
        String urlWithParam = StringUtils.genURL(urlStr, querys);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(urlWithParam);
        intent.setDataAndType(content_url, "text/html");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A missing handler activity gives false instead of an exception; a started activity gives
        // true.
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
