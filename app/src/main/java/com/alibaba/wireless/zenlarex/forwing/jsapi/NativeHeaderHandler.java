/*
 * Forwards title-bar and header requests from a web page to native code by posting an EventModel2
 * on the default EventBus, using the action as its name and the raw params string as its data. The
 * ACTION_ constants name the actions that receivers can expect, but execute posts any non-empty
 * action without checking it against them. handler returns null for every call.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import app.webview.WvResult;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import de.greenrobot.event.EventBus;

import webview.event.EventModel2;

/**
 * 设置 native title
 *
 */
public class NativeHeaderHandler extends AliWvApiPlugin implements AliWvJsInterface {

    //webview的背景颜色
    public static final String ACTION_SET_BACKGROUND_COLOR = "setBackgroundColor";
    //webview的背景图片
    public static final String ACTION_SET_BACKGROUND_IMAGE = "setBackgroundImage";
    
    public static final String ACTION_SET_LABEL = "setLabel";
    
    public static final String ACTION_SET_LABEL_COLOR = "setLabelColor";
    
    public static final String ACTION_SET_STYLE = "setStyle";
    
    public static final String ACTION_SET_STYLE_STANDARD = "setStyleStandard";

    //设置按钮
    public static final String ACTION_SET_BUTTON_ITEMS = "setButtonItems";

    //设置标题
    public static final String ACTION_SET_HEADER_PARAM = "setHeaderParam";
    
    //设置导航栏按钮
    public static final String ACTION_SET_IMAGE = "setImage";
    
    //设置title栏目相关内容
    public static final String ACTION_SET_MENU_ITEMS = "setMenuItems";

    public static final String DATA = "data";

    @Override
    public boolean execute(String action, String paramsStr, WVCallBackContext wvCallBackContext) {
       //将参数传送到Native
        if(TextUtils.isEmpty(action)){
            return false;
        }
        // paramsStr is passed on unparsed, and may be empty or null.
        EventModel2 eventModel = new EventModel2(action, paramsStr);
        // Receivers get the webview the request came from along with the action and its data.
        eventModel.webView = wvCallBackContext.getWebview();
        EventBus.getDefault().post(eventModel);
        // Any non-empty action is posted and reported as handled, including names not among the
        // constants above.
        return true;
    }

	@Override
	public WvResult handler(AliWvContext context, String... params) {
		return null;
	}

}
