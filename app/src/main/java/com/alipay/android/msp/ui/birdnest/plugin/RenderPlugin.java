/*
 * Acts as a template plugin whose only job is forwarding render messages. It draws an empty View,
 * and when its "src" attribute is set it parses the value as JSON and passes the "data" object
 * with its biz id to RenderUtils.
 */
package com.alipay.android.msp.ui.birdnest.plugin;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.msp.ui.birdnest.render.RenderUtils;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class RenderPlugin extends AbsFBPlugin {
    private int mBizId;

    public RenderPlugin(int i) {
        LogUtil.record(4, "RenderPlugin", "RenderPlugin_oncreate");
        this.mBizId = i;
    }

    @Override
    public View createView(Context context) {
        return new View(context);
    }

    @Override
    public boolean updateAttr(String str, String str2) {
        // The name is compared outside the try, so a null name throws to the caller. Other
        // attributes are ignored, and every call reports true.
        if (str.equals("src")) {
            try {
                LogUtil.record(4, "updateAttr_src", str2);
                JSONObject parseObject = JSON.parseObject(str2);
                if (parseObject != null) {
                    RenderUtils.sendRenderMsg(parseObject.getJSONObject("data"), this.mBizId);
                }
            } catch (Throwable th) {
                LogUtil.printExceptionStackTrace(th);
            }
        }
        return true;
    }
}
