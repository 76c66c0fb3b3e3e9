/*
 * Forwards three main-thread actions to the bridged background component. Each one reads a single
 * string from the action data: the "color" key becomes a solid root color, and the "url" key
 * becomes the back or fore image.
 */
package com.taobao.message.container.ui.component.background;

import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.kit.util.ValueUtil;

public class BackgroundActionBridge extends ActionBridge4Component<BackgroundComponent> {

    private static final String TAG = "BackgroundActionBridge";


    @ActionMethod(threadMode = "main")
    public void setBackground(ActionParam param) {
        // The stored value gets a "#" prefix, so data such as color "FF6600" reaches the component
        // as "#FF6600" for Color.parseColor.
        mComponent.setBackground("#" + ValueUtil.getString(param.getData(), "color"));
    }

    @ActionMethod(threadMode = "main")
    public void setBackground4BackImage(ActionParam param) {
        mComponent.setBackground4BackImage(ValueUtil.getString(param.getData(), "url"));
    }

    @ActionMethod(threadMode = "main")
    public void setBackground4ForeImage(ActionParam param) {
        mComponent.setBackground4ForeImage(ValueUtil.getString(param.getData(), "url"));
    }

}
