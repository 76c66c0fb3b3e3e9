/*
 * Maps header actions onto the HeaderComponent held in mComponent. Each handler reads one key from
 * the event data, converts it, and forwards it to the matching component setter. Every handler is
 * annotated with threadMode "main" for the action framework. Color handlers add a "#" prefix, and
 * title and item handlers parse a JSON "vo" string into a DynamicViewVO. Visibility passes an
 * integer straight through.
 */
package com.taobao.message.container.ui.component.header;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.kit.util.ValueUtil;

public class HeaderActionBridge extends ActionBridge4Component<HeaderComponent> {

    @ActionMethod(
            threadMode = "main"
    )
    public void setBackgroundColor(ActionParam event) {
        // The prefix is added here, so a data value of "FF8800" reaches the component as
        // "#FF8800".
        String backgroundcolor = "#" + ValueUtil.getString(event.getData(), "color");
        mComponent.setBackgroundColor(backgroundcolor);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setFontColor(ActionParam event) {
        // This uses the same "#" prefixing as the background color, applied to the title font
        // color.
        String titlecolor = "#" + ValueUtil.getString(event.getData(), "color");
        mComponent.setFontColor(titlecolor);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setTitle(ActionParam event) {
        // fastjson builds the object through its no-arg constructor, not obtain(). Any of action,
        // actions, attr or style missing from the JSON therefore arrives as null.
        DynamicViewVO titlevo = JSON.parseObject(ValueUtil.getString(event.getData(), "vo"), DynamicViewVO.class);
        mComponent.setTitle(titlevo);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setSubTitle(ActionParam event) {
        DynamicViewVO subTitlevo = JSON.parseObject(ValueUtil.getString(event.getData(), "vo"), DynamicViewVO.class);
        mComponent.setSubTitle(subTitlevo);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setLeftItem(ActionParam event) {
        // The "vo" parsing matches the title handlers, and only the target setter differs.
        DynamicViewVO subTitlevo = JSON.parseObject(ValueUtil.getString(event.getData(), "vo"), DynamicViewVO.class);
        mComponent.setLeftItem(subTitlevo);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setRightItem(ActionParam event) {
        DynamicViewVO subTitlevo = JSON.parseObject(ValueUtil.getString(event.getData(), "vo"), DynamicViewVO.class);
        mComponent.setRightItem(subTitlevo);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setMoreItem(ActionParam event) {
        DynamicViewVO subTitlevo = JSON.parseObject(ValueUtil.getString(event.getData(), "vo"), DynamicViewVO.class);
        mComponent.setMoreItem(subTitlevo);
    }

    @ActionMethod(
            threadMode = "main"
    )
    public void setVisibility(ActionParam event) {
        // No conversion or range check happens here, and the raw integer under "visible" goes
        // straight to the component.
        mComponent.setVisibility(ValueUtil.getInteger(event.getData(), "visible"));
    }
}
