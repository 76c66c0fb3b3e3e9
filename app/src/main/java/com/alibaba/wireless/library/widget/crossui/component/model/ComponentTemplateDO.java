/*
 * A component template: raw text that ComponentStore wraps in braces and parses, plus the
 * resulting WeAppComponentDO once parsing succeeds.
 */
package com.alibaba.wireless.library.widget.crossui.component.model;

import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.HashMap;
import java.util.Map;

public class ComponentTemplateDO {
    private String componentTemplateId;
    /**
     * Body of a JSON object without its outer braces, since ComponentStore adds them before
     * parsing.
     */
    private String template;
    private Map<String, Object> styleBinding = new HashMap<>();
    /**
     * Null until ComponentStore parses the template; getWeexComponentTemplate can return entries
     * where it is still null.
     */
    private WeAppComponentDO templateDO;

    public String getComponentTemplateId() {
        return componentTemplateId;
    }

    public void setComponentTemplateId(String componentTemplateId) {
        this.componentTemplateId = componentTemplateId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplateDO(WeAppComponentDO templateDO){ this.templateDO = templateDO; }

    public WeAppComponentDO getTemplateDO(){ return this.templateDO; }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Map<String, Object> getStyleBinding() {
        return styleBinding;
    }

    public void setStyleBinding(Map<String, Object> styleBinding) {
        this.styleBinding = styleBinding;
    }
}
