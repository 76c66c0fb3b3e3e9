/*
 * A label component rendered by Weex: when rendering succeeds, it makes sure its view has frame
 * layout parameters and then marks rendering as finished.
 */
package com.taobao.avplayer.component.weex;

import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.weex.WXSDKInstance;

public class DWWXLabelComponent extends DWWXComponent {

    public DWWXLabelComponent(DWContext context, DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
        super(context, dwInteractiveObject, screenType);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        FrameLayout.LayoutParams labelLayoutParams = (FrameLayout.LayoutParams) mComView.getLayoutParams();
        // A view with no parameters falls back to wrap-content in both directions, while existing
        // parameters are kept and reapplied unchanged.
        if (labelLayoutParams == null) {
            labelLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        mComView.setLayoutParams(labelLayoutParams);
        // The finished flag is set only after the layout parameters are in place.
        mRenderFinished = true;
    }
}
