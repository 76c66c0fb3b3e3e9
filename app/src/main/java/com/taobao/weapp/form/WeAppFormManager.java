/*
 * Looks up a form definition in the engine's protocol by id and runs each of its parameters
 * through WeAppFormParamManager, which writes values into one shared map. The result is wrapped in
 * a WeAppForm. On failure it carries only the error messages. On success it carries only the map.
 * The form's validate type decides whether errors accumulate over all parameters or stop the loop
 * at the first failing one.
 */
package com.taobao.weapp.form;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppFormParamDO;
import com.taobao.weapp.form.param.WeAppFormParamManager;
import com.taobao.weapp.form.validate.WeAppFormValidateType;
import com.taobao.weapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppFormManager {

    protected WeAppEngine mEngine;
    
    public WeAppFormManager(WeAppEngine engine) {
        this.mEngine = engine;
    }

    /**
     * Returns null when no form is found for the id.
     */
    public WeAppForm getFormById(String formId) {
        WeAppFormDO form = getFormDOById(formId);
        if (form != null) {
            WeAppForm waf = new WeAppForm();
            waf.formDO = form;
            waf.isValidateSuccess = true;
            List<String> validateErrorMsgs = new ArrayList<String>();
            Map<String, Serializable> param = new HashMap<String, Serializable>();
            WeAppFormValidateType vt = WeAppFormValidateType.getType(form.validateType);
            for (WeAppFormParamDO item : form.params) {
                List<String> temp = WeAppFormParamManager.parseParamAndPutToMap(mEngine, form, item, param);
                if (temp !=null && temp.size() > 0) {
                    validateErrorMsgs.addAll(temp);
                }
                // Checked after every parameter, so with a breaking validate type the first
                // parameter that yields errors ends the loop and the rest are never parsed.
                if (validateErrorMsgs.size() > 0 && vt.isBreak()) {
                    break;
                }
            }
            if (!validateErrorMsgs.isEmpty()) {
                waf.isValidateSuccess = false;
                waf.validateErrorMsgs = validateErrorMsgs;
                return waf;
            }
            waf.isValidateSuccess = true;
            waf.params = param;
            return waf;
        }
        return null;
    }

    /**
     * 对form进行校验，并返回校验错误信息列表
     * @param formId 表单id
     * @return 错误信息列表
     */
    public List<String> validateFormById(String formId) {
        // Returns null both for an unknown form and for a form that validated cleanly, because
        // validateErrorMsgs is only set on failure.
        WeAppForm form = getFormById(formId);
        return form == null ? null : form.validateErrorMsgs;
    }

    /**
     * A missing engine, protocol or forms map, or an empty id, yields null instead of throwing.
     */
    public WeAppFormDO getFormDOById(String formId) {
        if (mEngine != null && mEngine.getProtocol() != null && mEngine.getProtocol().forms != null
                && !StringUtils.isEmpty(formId)) {
            return mEngine.getProtocol().forms.get(formId);
        }
        return null;
    }

    public void destory() {
    }

}
