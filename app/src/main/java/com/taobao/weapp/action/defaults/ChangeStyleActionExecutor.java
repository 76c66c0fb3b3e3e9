/*
 * Applies a style-change action: it picks the target component from the viewId parameter, falling
 * back to the component running the action, then merges the styleBinding parameter map into that
 * target's configurable style binding. Missing parameters or an unknown target give false, and a
 * non-empty binding gives true.
 */
package com.taobao.weapp.action.defaults;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppStyleBindingDO;

import java.io.Serializable;
import java.util.Map;

/**
 * 修改样式
 *
 */

public class ChangeStyleActionExecutor extends WeAppActionExecutor {

    @SuppressWarnings("unchecked")
    @Override
    public boolean execute(WeAppComponent view, WeAppActionDO action) {
        boolean result = false;
        if (view != null && action != null && view.getEngine() != null) {
            Map<String, Object> params = action.param;
            if (params == null || params.isEmpty()) {
                return false;
            }

            Object viewId = action.param.get("viewId");
            WeAppComponent resultView;
            // With no viewId, the action restyles the component that triggered it.
            if (viewId == null) {
                resultView = view;
            } else {
                resultView = view.getEngine().findViewById(viewId);
            }

            //如果目标组件不存在, 直接返回失败
            if (resultView == null) {
                return false;
            }
            // The lookup goes through view, the component running the action, not resultView.
            Map<String, Serializable> StyleBinding = getParams("styleBinding", view, action);
            if (StyleBinding != null && !StyleBinding.isEmpty()) {
                WeAppComponentDO viewDO = resultView.getConfigurableViewDO();
                if (viewDO != null && StyleBinding != null && !StyleBinding.isEmpty()) {
                    // A component without a binding gets an empty one so the merge can go ahead.
                    if (viewDO.styleBinding == null) {
                        viewDO.styleBinding = new WeAppStyleBindingDO();
                    }
                    // Marks the component so its style is applied again; existing keys are
                    // overwritten by the merge.
                    resultView.styleChanged = true;
                    viewDO.styleBinding.putAll(StyleBinding);
                }
                // This is set whenever the binding is non-empty, even if the target has no
                // configurable DO and nothing was merged.
                result = true;
            }
        }
        return result;
    }

}
