/*
 * Binds templates to a page's components in two ways. Components whose render type is "weex" get
 * their templates fetched by id through ROCHelper, and all other components are bound directly
 * with their template id string.
 */
package com.alibaba.wireless.v5.roc.binding;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.library.widget.crossui.util.ROCHelper;
import com.alibaba.wireless.v5.roc.component.RocComponent;
import com.alibaba.wireless.v5.roc.component.RocPageComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateBindingManager extends BaseBindingManager {

    public TemplateBindingManager(RocPageComponent component) {
        super(component);
    }

    @Override
    public void bind() {
        super.bind();
        List<String> toLoadTempList = new ArrayList<String>();
        // Keyed by template id, so if two weex components share an id, the later one replaces the
        // earlier in the map and only it is bound from the fetched result.
        Map<String, RocComponent> componentMap = new HashMap<String, RocComponent>();
        for (RocComponent rocComponent : this.mComponentDOs) {
            if(rocComponent.getComponentDO().getRenderType().equals("weex")){
                toLoadTempList.add(rocComponent.getComponentDO().getComponentTemplateId());
                componentMap.put(rocComponent.getComponentDO().getComponentTemplateId(),rocComponent);
            }else {
                rocComponent.bindTemplate(rocComponent.getComponentDO().getComponentTemplateId());
            }
        }

        // Runs after the loop, so every non-weex component is bound before any weex template.
        loadTemplate(toLoadTempList,componentMap);

    }

    private void loadTemplate(List<String> toLoadTempList,final Map<String, RocComponent> componentMap) {
        // An empty list skips the fetch entirely.
        if(toLoadTempList.size()!=0){
            Map<String, ComponentTemplateDO> templateResult = ROCHelper.getComponentTemplates(toLoadTempList);
            Iterator<Map.Entry<String, ComponentTemplateDO>> iter = templateResult.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry<String, ComponentTemplateDO> entry = iter.next();
                String componentTemplateId = entry.getKey();
                ComponentTemplateDO component = entry.getValue();
                // Each returned template is matched back to its component by the id it was
                // requested with.
                RocComponent comp = componentMap.get(componentTemplateId);
                comp.bindTemplate(component.getTemplate());
            }
        }

    }
}
