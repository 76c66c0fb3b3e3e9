/*
 * Turns a mini-app share request into a JSON payload for the host's share menu and dispatches it
 * as the "showShareMenu" event of "share" through EventService. Title, description, image and URL
 * are copied straight from ShareInfo, and useToken is always set to true.
 */
package com.alibaba.wireless.container.miniapp.proxy;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.event.service.EventService;

public class ShareProxyImpl implements IShareProxy {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void share(Context context, Page page, ShareInfo shareInfo, final IShareListener iShareListener) {

        JSONObject pureJsonObject = new JSONObject();
        pureJsonObject.put("useToken", true);
        pureJsonObject.put("shareTitle", shareInfo.title);
        pureJsonObject.put("shareContent", shareInfo.desc);
        pureJsonObject.put("sharePicUrl", shareInfo.imageUrl);
        pureJsonObject.put("shareUrl", shareInfo.url);
        // shareSource defaults to "miniapp" when extraParams is null or lacks the key; if the key
        // is present, its value is copied even when that value is null.
        if (shareInfo.extraParams != null && shareInfo.extraParams.containsKey("shareSource")) {
            pureJsonObject.put("shareSource", shareInfo.extraParams.getString("shareSource"));
        } else {
            pureJsonObject.put("shareSource", "miniapp");
        }


        // shareTemplate is copied whenever extraParams exists, so a missing template is stored as
        // null; the button names are added only when their keys are present.
        if (shareInfo.extraParams != null) {
            pureJsonObject.put("shareTemplate", shareInfo.extraParams.get("shareTemplate"));
        }
        if (shareInfo.extraParams != null && shareInfo.extraParams.containsKey("leftButtonName")) {
            pureJsonObject.put("leftButtonName", shareInfo.extraParams.getString("leftButtonName"));
        }
        if (shareInfo.extraParams != null && shareInfo.extraParams.containsKey("rightButtonName")) {
            pureJsonObject.put("rightButtonName", shareInfo.extraParams.getString("rightButtonName"));
        }
        // fastjson's toJSONString leaves out null-valued entries by default, so absent fields do
        // not appear in the event string.
        EventService.getInstance().callEvent(context, "share", "showShareMenu", pureJsonObject.toJSONString(), null);
    }
}
