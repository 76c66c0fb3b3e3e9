/*
 * Adds form checks to request sending when a formId names a form in the engine's form manager. A
 * form that failed validation shows its error messages and cancels the request. A valid form's
 * params are merged into the request's parameters.
 */
package com.taobao.weapp.action.defaults;

import android.widget.Toast;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.form.WeAppForm;
import com.taobao.weapp.form.WeAppFormManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Action提交Form数据
 * <p/>
 * 提交前要验证Form数据合法性
 */
public class SubmitFormActionExecutor extends SendRequestActionExecutor {

    @Override
    protected WeAppRequest generateRequest(WeAppComponent component, WeAppActionDO actionDO) {
        WeAppRequest request = null;

        if (component == null || actionDO == null) {
            return request;
        }

        // The base request is built first, so the form is still checked when that request is null
        // for lack of an apiName.
        request = super.generateRequest(component, actionDO);
        String formId = actionDO.getParamString("formId", component);
        WeAppEngine engine = component.getEngine();
        if (!StringUtils.isEmpty(formId) && engine != null && engine.getFormManager() != null) {
            WeAppFormManager formManager = engine.getFormManager();
            WeAppForm weAppForm = formManager.getFormById(formId);

            if (weAppForm != null && !weAppForm.isValidateSuccess) {
                showValidateErrorToast(component, weAppForm.validateErrorMsgs);
                // A null request makes execute return false without clearing data or sending
                // anything.
                request = null;
            } else {
                if (weAppForm != null && weAppForm.params != null && request != null) {
                    Map<String, Serializable> params = request.paramMap;
                    if (params == null) {
                        // With no request params, the form's own map is assigned rather than
                        // copied. Otherwise putAll lets form values replace request values that
                        // have the same keys.
                        request.paramMap = weAppForm.params;
                    } else {
                        request.paramMap.putAll(weAppForm.params);

                        if (ConfigUtils.isApkDebugable()) {
                            WeAppLogUtils.print("put form param to request param map");
                        }
                    }
                }
            }
        }
        return request;
    }

    /**
     * Joins the messages with newlines, so ["a", "b"] shows as "a\nb" in one short toast. A null
     * or empty list shows nothing.
     */
    protected void showValidateErrorToast(WeAppComponent component, List<String> errorMsgs) {
        if (component == null || errorMsgs == null || errorMsgs.isEmpty()) {
            return;
        }
        StringBuilder msgString = new StringBuilder();
        msgString.append(errorMsgs.get(0));
        for (int i = 1; i < errorMsgs.size(); i++) {
            msgString.append("\n").append(errorMsgs.get(i));
        }

        Toast.makeText(component.getContext(), msgString.toString(), Toast.LENGTH_SHORT).show();
    }
}
