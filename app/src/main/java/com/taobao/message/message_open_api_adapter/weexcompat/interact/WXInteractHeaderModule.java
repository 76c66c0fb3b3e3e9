/*
 * Lets a Weex script set the chat header's left, more and right items, title and subtitle. Each
 * setter converts the script map into a DynamicViewVO and sends it in a header event through
 * WeexEventHelper.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;
import java.util.Map;

public class WXInteractHeaderModule extends MessageBaseWXModule {
    @JSMethod
    public void setLeftItem(Map<String, Object> params) {
        // The map is serialised to JSON and read back with fastjson, so its keys bind to
        // DynamicViewVO properties by name.
        DynamicViewVO header = JSON.parseObject(JSON.toJSONString(params), DynamicViewVO.class);
        // The VO goes into the event's constructor, and the event name alone tells the container
        // which header slot to fill.
        NotifyEvent event = new NotifyEvent("event.header.left.set", header);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);

    }
    @JSMethod
    public void setMoreItem(Map<String, Object> params) {
        DynamicViewVO header = JSON.parseObject(JSON.toJSONString(params),DynamicViewVO.class);
        NotifyEvent event = new NotifyEvent("event.header.more.set", header);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }
    @JSMethod
    public void setRightItem(Map<String, Object> params) {
        DynamicViewVO header = JSON.parseObject(JSON.toJSONString(params),DynamicViewVO.class);
        NotifyEvent event = new NotifyEvent("event.header.right.set", header);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }
    @JSMethod
    public void setSubTitle(Map<String, Object> params) {
        DynamicViewVO header = JSON.parseObject(JSON.toJSONString(params),DynamicViewVO.class);
        NotifyEvent event = new NotifyEvent("event.header.subTitle.set", header);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }
    @JSMethod
    public void setTitle(Map<String, Object> params) {
        DynamicViewVO header = JSON.parseObject(JSON.toJSONString(params),DynamicViewVO.class);
        NotifyEvent event = new NotifyEvent("event.header.title.set", header);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }
    @JSMethod
    public void setVisible(boolean visible) {

    }
    @JSMethod
    public void setBackgroundImage(String backgroundImage) {

    }
    @JSMethod
    public void setBgGradientColor(List<String> color, String angle) {

    }
    @JSMethod
    public void setBackgroundColor(String backgroundColor) {

    }
    @JSMethod
    public void setFontColor(String fontColor) {

    }
}
