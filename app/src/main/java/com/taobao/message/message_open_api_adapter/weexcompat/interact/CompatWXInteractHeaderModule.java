/*
 * Exposes header-control methods to Weex JavaScript, each of which wraps its argument in a
 * NotifyEvent with a fixed header event name and sends it to the container through
 * WeexEventHelper, using the Weex instance's context. The title, subtitle and item setters first
 * convert the JS map into a DynamicViewVO through compat. The color and visibility setters pass
 * their raw value in strArg0 or intArg0.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.Map;

public class CompatWXInteractHeaderModule extends MessageBaseWXModule {

    @JSMethod
    public void setTitle(Map<String, Object> param) {
        DynamicViewVO vo = compat(param);
        NotifyEvent event = new NotifyEvent("event.header.title.set", vo);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setSubTitle(Map<String, Object> param) {
        // Only subtitle updates are throttled: a call that UiUtils.isFastDoubleClick(300) flags as
        // too soon after an earlier one is dropped without sending an event.
        if (UiUtils.isFastDoubleClick(300)) {
            return;
        }
        DynamicViewVO vo = compat(param);
        NotifyEvent event = new NotifyEvent("event.header.subTitle.set", vo);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setLeftItem(Map<String, Object> param) {
        DynamicViewVO vo = compat(param);
        NotifyEvent event = new NotifyEvent("event.header.left.set", vo);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setRightItem(Map<String, Object> param) {
        DynamicViewVO vo = compat(param);
        NotifyEvent event = new NotifyEvent("event.header.right.set", vo);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setMoreItem(Map<String, Object> param) {
        DynamicViewVO vo = compat(param);
        NotifyEvent event = new NotifyEvent("event.header.more.set", vo);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setBackgroundColor(String hex) {
        // The color string is forwarded unchecked; parsing it is left to whoever receives the
        // event.
        NotifyEvent event = new NotifyEvent("event.header.bgColor.set");
        event.strArg0 = hex;
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setFontColor(String hex) {
        NotifyEvent event = new NotifyEvent("event.header.fontColor.set");
        event.strArg0 = hex;
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    @JSMethod
    public void setVisibility(int state) {
        // The int is passed through as-is in intArg0, with no range check here.
        NotifyEvent event = new NotifyEvent("event.header.visible.set");
        event.intArg0 = state;
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }

    /**
     * Builds a fresh DynamicViewVO from the old flat parameter keys; param must not be null. attr
     * is always created, while style and action exist only when their keys are present.
     */
    private DynamicViewVO compat(Map<String, Object> param) {
        DynamicViewVO vo = new DynamicViewVO();
        vo.attr = new Attr();
        // The style value is turned into a string with String.valueOf and parsed as JSON into
        // Style.
        if (param.containsKey("style") && param.get("style") != null) {
            vo.style = JSON.parseObject(String.valueOf(param.get("style")), Style.class);
        }
        // The Action is created whenever the key exists, even if its value is null, and
        // actionValue stays null when absent.
        if (param.containsKey("actionType")) {
            vo.action = new Action();
            vo.action.actionType = (String) param.get("actionType");
            vo.action.actionValue = (String) param.get("actionValue");
        }
        boolean isRichText = false;
        if (param.containsKey("imageType")) {
            vo.attr.viewType = (String) param.get("imageType");
            if ("url".equals(vo.attr.viewType)) {
                vo.attr.viewType = "webImage";
            }
        }
        // Because textType is applied after imageType, it wins when both are given: imageType
        // "url" plus textType "text" yields viewType "text".
        if (param.containsKey("textType")) {
            vo.attr.viewType = (String) param.get("textType");
            if ("richtext".equals(param.get("textType"))) {
                isRichText = true;
            }
        }
        // If both image and text are present, the text branch below overwrites this viewValue.
        if (param.containsKey("image")) {
            vo.attr.viewValue = (String) param.get("image");
        }
        if (param.containsKey("text")) {
            // The default pill styling applies only when no type key produced a non-empty
            // viewType: 82 by 50, font 24, white text, corner radius 180 and a two-stop gradient.
            // It replaces any style parsed from the "style" key.
            if (TextUtils.isEmpty(vo.attr.viewType)) {
                vo.attr.viewType = "text";
                vo.style = new Style();
                vo.style.width = 82;
                vo.style.height = 50;
                vo.style.fontSize = 24;
                vo.style.fontColor = "#FFFFFF";
                vo.style.bgCornerRadius = 180;
                vo.style.bgGradientColor = new Style.BgGradientColor();
                vo.style.bgGradientColor.colorArr = new ArrayList<>();
                vo.style.bgGradientColor.colorArr.add("#FFFF9000");
                vo.style.bgGradientColor.colorArr.add("#FFFF5000");
            }
            if (isRichText) {
                // Rich text arrives as a JSON array of items. Each item's attr gets the new keys:
                // viewValue from text (or else image), and viewType from textType, or else from
                // imageType with "url" mapped to "webImage".
                JSONArray array = JSON.parseArray(String.valueOf(param.get("text")));
                // For a null or empty array, viewValue keeps any earlier value, such as one taken
                // from image.
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj != null) {
                            JSONObject attrObj = obj.getJSONObject("attr");
                            if (attrObj != null) {
                                if (attrObj.containsKey("image")) {
                                    attrObj.put("viewValue", attrObj.get("image"));
                                }
                                if (attrObj.containsKey("text")) {
                                    attrObj.put("viewValue", attrObj.get("text"));
                                }
                                if (attrObj.containsKey("imageType")) {
                                    if ("url".equals(attrObj.get("imageType"))) {
                                        attrObj.put("viewType", "webImage");
                                    } else {
                                        attrObj.put("viewType", attrObj.get("imageType"));
                                    }
                                }
                                if (attrObj.containsKey("textType")) {
                                    attrObj.put("viewType", attrObj.get("textType"));
                                }
                            }
                        }
                    }
                    // The rewritten items are serialized back into one JSON string for viewValue.
                    vo.attr.viewValue = array.toJSONString();
                }
            } else {
                // The cast requires a String; any other value type makes the cast throw
                // ClassCastException.
                vo.attr.viewValue = (String) param.get("text");
            }
        }
        return vo;
    }
}
