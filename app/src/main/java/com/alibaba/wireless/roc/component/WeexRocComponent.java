/*
 * Weex ROC component that takes two type names from its style binding and adapts its template
 * before use. When bindTemplate receives a ComponentTemplateDO, it stores the template as
 * mJsBundle and fills the replace_componentId and replace_dataComponentId placeholders with ids
 * from the data binding's "param" object. getCellType and getWeexComponentType return the type
 * names.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.util.DataBindingUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理组件绑定相关的数据，
 */
public class WeexRocComponent extends BaseWeexRocComponent {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays "" until bindStyle finds a style binding; after that it holds the "androidCellType"
     * entry, which becomes null when a standard Map lacks that key.
     */
    private String mCellType = "";
    private String mComponentType = "";

    public WeexRocComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }

    public WeexRocComponent(Context context, ComponentDO componentDO,  IComponentListener componentListener) {
        super(context, componentDO, componentListener);
    }

    @Override
    public void bindData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }

        super.bindData(data);
    }

    @Override
    public void bindStyle(Object styleDO) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, styleDO});
            return;
        }

        super.bindStyle(styleDO);
        // With no style binding, both type fields keep their previous values.
        Map<String, Object> object = mComponentDO.getStyleBinding();
        if (object == null) {
            return;
        }

        mCellType = (String) object.get("androidCellType");
        mComponentType = (String) object.get("weexComponentType");
    }

    @Override
    public void bindTemplate(Object templateDO) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, templateDO});
            return;
        }

        // Any other template type is ignored entirely, including the base binding.
        if (templateDO instanceof ComponentTemplateDO) {
            super.bindTemplate(templateDO);
            mJsBundle = ((ComponentTemplateDO) templateDO).getTemplate();
            HashMap object = DataBindingUtil.getDataBinding(getDataBinding());
            // Without a data binding, the template is kept exactly as loaded.
            if (object == null) {return;}
            JSONObject param = (JSONObject) object.get("param");
            if (param != null && !TextUtils.isEmpty(mJsBundle)) {
                String componentId = (String) param.get("componentId");
                if (!TextUtils.isEmpty(componentId)) {
                    // String.replace swaps every occurrence: with componentId "c1",
                    // "x/replace_componentId/replace_componentId" becomes "x/c1/c1". An empty or
                    // missing id leaves the placeholder in place.
                    mJsBundle = mJsBundle.replace("replace_componentId", componentId);
                }
                // This runs after the componentId pass, which cannot have changed the
                // "replace_dataComponentId" placeholder because that text does not contain
                // "replace_componentId".
                String dataComponentId = (String)param.get("dataComponentId");
                if (!TextUtils.isEmpty(dataComponentId)) {
                    mJsBundle = mJsBundle.replace("replace_dataComponentId", dataComponentId);
                }
            }
        }
    }

    public String getCellType() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }

        return mCellType;
    }

    public String getWeexComponentType() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        return mComponentType;
    }
}
