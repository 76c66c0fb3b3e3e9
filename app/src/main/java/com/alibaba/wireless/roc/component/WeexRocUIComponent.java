/*
 * Weex ROC UI component that reads its data-binding JSON and takes componentId and dataComponentId
 * from its "param" object. It then posts a render of the stored template with those values as the
 * JSON options. An outside refresh runs the base refresh, then fires an "update" event on the root
 * Weex component through WXSDKManager.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;

import java.io.StringReader;
import java.util.HashMap;

public class WeexRocUIComponent extends BaseWeexRocUIComponent {

    public WeexRocUIComponent(Context context) {
        super(context);
    }

    @Override
    protected void renderComponent() {
        super.renderComponent();
        HashMap data = getDataBinding(mRocComponent.getDataBinding());

        final JSONObject param = data != null ? (JSONObject)data.get("param") : null;
        // Rendering is skipped entirely when there is no param object or no template.
        if (param != null && !TextUtils.isEmpty(mWXTemplate)) {
            //渲染
            String componentId = (String)param.get("componentId");
            final JSONObject jsParam = new JSONObject();
            // Only non-empty ids are copied, so an absent id leaves its key out of the options
            // instead of sending an empty value.
            if (!TextUtils.isEmpty(componentId)) {
                jsParam.put("componentId", componentId);
            }
            String dataComponentId = (String)param.get("dataComponentId");
            if (!TextUtils.isEmpty(dataComponentId)) {
                jsParam.put("dataComponentId", dataComponentId);
            }

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    WeexRocUIComponent.this.render(mWXTemplate, jsParam.toJSONString());
                }
            });
        }
    }

    @Override
    protected void refreshWeexData() {
        super.refreshWeexData();
        if (mWaEngine != null) {
            //对外的刷新
            if (mWaEngine.getRootComponent() != null) {
                WXComponent component = mWaEngine.getRootComponent();
                if (component != null) {
                    HashMap<String, Object> options = new HashMap<>();
                    WXSDKManager.getInstance().fireEvent(component.getInstanceId(), component.getRef(), "update", options);
                }
            }
        }
    }

    private HashMap getDataBinding(String dataBinding) {
        if (!TextUtils.isEmpty(dataBinding)) {
            // If the text contains a "dataBinding": key, one object is read starting right after
            // it; for example, {"dataBinding":{"param":{}}} is read from {"param":{}}. Otherwise
            // the whole string is parsed as the map.
            int index = dataBinding.indexOf("\"dataBinding\":");
            if (index != -1) {
                dataBinding = dataBinding.substring(index + "\"dataBinding\":".length());
                return new JSONReader(new StringReader(dataBinding)).readObject(HashMap.class);
            }
            return JSONObject.parseObject(dataBinding, HashMap.class);
        }
        return null;
    }
}
