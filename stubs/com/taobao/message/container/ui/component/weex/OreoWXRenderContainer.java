// Stand-in for the message SDK class com.taobao.message.container.ui.component.weex.OreoWXRenderContainer
// (outside code, not in the tree): the transparent Weex render container WeexComponent creates. The engine itself is not here.
package com.taobao.message.container.ui.component.weex;

import android.content.Context;

import com.taobao.weex.RenderContainer;

public class OreoWXRenderContainer extends RenderContainer {
    public OreoWXRenderContainer(Context context) {
        super(context);
    }
}
