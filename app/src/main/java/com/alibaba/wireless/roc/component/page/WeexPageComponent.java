/*
 * Turns each child of the page's root component into a Weex-backed component and records each
 * child's template id in the same order. The id list is created in init, so init must run before
 * createRocComponents. Binding applies styles first and then templates.
 */
package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.WeexRocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;

import java.util.ArrayList;
import java.util.List;

public class WeexPageComponent extends PageComponent {
    /**
     * Holds one entry per root child in child order, with duplicates and null ids kept. It is null
     * until init runs.
     */
    private List<String> mTemplateIds;

    public WeexPageComponent(Context mContext, PageConfigDO pageContainerDO) {
        super(mContext, pageContainerDO);
    }

    @Override
    public void init() {
        super.init();
        mTemplateIds = new ArrayList<>();
    }

    @Override
    public List<RocComponent> createRocComponents() {
        List<RocComponent> rocComponents = new ArrayList<>();

        // When there is no root component the result is an empty list, and no template ids are
        // recorded.
        if (mPageContainerDO.getRootComponent() == null) {
            return rocComponents;
        }

        List<ComponentDO> children = mPageContainerDO.getRootComponent().getChildren();
        for (ComponentDO componentDO : children) {
            String templateId = componentDO.getComponentTemplateId();
            // The id is added before the null check below, so if an override of createRocComponent
            // returns null, this list can hold more entries than the returned component list.
            mTemplateIds.add(templateId);

            RocComponent rocComponent = createRocComponent(componentDO);
            if (rocComponent != null) {
                rocComponents.add(rocComponent);
            }
        }
        return rocComponents;
    }

    @Override
    public RocComponent createRocComponent(ComponentDO componentDO) {
        return new WeexRocComponent(mContext, componentDO);
    }

    public List<String> getTemplateIds() {
        return mTemplateIds;
    }

    @Override
    public void binding() {
        // Style binding runs before template binding.
        mStyleBindingManager.bind();
        mTemplateBindingManager.bind();
    }
}
