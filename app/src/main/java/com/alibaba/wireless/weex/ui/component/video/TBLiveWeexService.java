/*
 * Tells Weex which class renders a component type: "video" maps to TBLiveWeexVideoComponent, and
 * every other type gets null. onBind returns null, so binding yields no interface.
 */
package com.alibaba.wireless.weex.ui.component.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.IExternalComponentGetter;
import com.taobao.weex.ui.component.WXComponent;

public class TBLiveWeexService extends Service  implements IExternalComponentGetter {

    @Override
    public Class<? extends WXComponent> getExternalComponentClass(String type, WXSDKInstance instance) {
        if ("video".equals(type)) {
            return TBLiveWeexVideoComponent.class;
        } else {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
