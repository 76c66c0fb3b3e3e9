/*
 * Renders an ad overlay from a Weex bundle read through DWFileUtil under the fixed name
 * "hello.js", passing the interactive object's JS data as the page's init data.
 */
package com.taobao.avplayer.component.weex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWFileUtil;
import com.taobao.weex.common.WXRenderStrategy;

public class DWWXAdImgComponent extends DWWXComponent {

    public DWWXAdImgComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObj, DWVideoScreenType screenType) {
        super(dwContext, dwInteractiveObj, screenType);
    }

    @Override
    public void renderView() {
        String jsUrl = "hello.js";
        String jsFile = DWFileUtil.loadFileContent(jsUrl, mContext);
        // An empty or unreadable bundle means nothing is rendered.
        if(TextUtils.isEmpty(jsFile)) {return;}
        String jsData = mDWInteractiveObject.getJsData();
        if(TextUtils.isEmpty(jsData)) {
            jsData = "{}";
        }
        // Missing data becomes an empty object, and the four edge keys are removed so the page
        // gets only the other fields.
        JSONObject jsonObject = JSONObject.parseObject(jsData);
        jsonObject.remove("left");
        jsonObject.remove("top");
        jsonObject.remove("right");
        jsonObject.remove("bottom");
        getWXSDKInstance().render("Page_DWVideo_Component", jsFile, null, jsonObject.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
    }
}
