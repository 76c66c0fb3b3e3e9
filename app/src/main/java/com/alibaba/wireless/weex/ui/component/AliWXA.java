/*
 * Turns the div component into a link. Once the host view is set up, a click listener reads the
 * href attribute at click time and passes it to the "event" module's openURL method through the
 * bridge. It then records the spm attribute as a button click. Both attributes are accepted in
 * setProperty without any view work, so they are only read back from attrs.
 */
package com.alibaba.wireless.weex.ui.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.utils.WXLogUtils;

/**
 * 阿里无线WXA
 */
public class AliWXA extends WXDiv {

    private static final String SPM = "spm";
    /**
     * Reads attrs on every click, so the latest href and spm values set on the component are used.
     */
    private WXComponent.OnClickListener mClickListener = new WXComponent.OnClickListener() {
        @Override
        public void onHostViewClick() {
            if (getAttrs().get("href") != null) {
                JSONArray array = new JSONArray();
                array.add(getAttrs().get("href"));
                // Module calls take their arguments as a JSON array, so the single href becomes a
                // one-element array; spm is logged only after this call is dispatched.
                WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(getInstanceId(), "event", "openURL", array);
                uploadSpm();
            } else {
                WXLogUtils.d("WXA", "Property href is empty.");
            }
        }
    };

    public AliWXA(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXA(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }


    /**
     * Returning true marks href and spm as handled, so the parent div never processes them; every
     * other key falls through to WXDiv.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "href":
            case SPM:
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @Override
    protected void onHostViewInitialized(WXFrameLayout host) {
        super.onHostViewInitialized(host);
        // Registered after the parent's own host-view setup has run.
        addClickListener(mClickListener);
    }

    private void uploadSpm() {
        // Logs only a non-empty String spm; a null or non-String value, such as a number, is
        // skipped.
        if (getAttrs().get(SPM) != null && getAttrs().get(SPM) instanceof String) {
            String spm = (String) getAttrs().get(SPM);
            if (!TextUtils.isEmpty(spm)) {
                UTLog.pageButtonClick(spm);
            }
        }
    }
}
