/*
 * Converts a LayoutProtocolDO into a CTPageProtocol. Page-level fields are copied across, and each
 * top-level component becomes a child of a new root CTWrapComponentDO. componentDOTransfer
 * converts a single component and calls itself on that component's children, so the whole
 * component tree is rebuilt as CTWrapComponentDO nodes. The input objects are only read, never
 * changed.
 */
package com.alibaba.wireless.cybertron.adapter;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.CTWrapComponentDO;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;
import java.util.List;

public class LayoutProtocolAdapter {

    /**
     * layoutProtocol 转为对应的cybertron布局协议
     * ctPageProtocol
     *
     * @param layoutProtocolDO
     * @return
     */


    public CTPageProtocol protocolTransfer(LayoutProtocolDO layoutProtocolDO) {
        CTPageProtocol ctPageProtocol = new CTPageProtocol();
        // A null input still returns a non-null protocol, with no fields set and no root
        // component.
        if (layoutProtocolDO == null) {
            return ctPageProtocol;
        }
        // The layout name becomes the page id.
        ctPageProtocol.setPid(layoutProtocolDO.getName());
        ctPageProtocol.setSpmb(layoutProtocolDO.getSpmb());
        ctPageProtocol.setTitle(layoutProtocolDO.getTitle());
        ctPageProtocol.setPageLayoutType(layoutProtocolDO.getPageLayoutType());
        ctPageProtocol.setPrefetchPageDataCacheKey(layoutProtocolDO.getPrefetchPageDataCacheKey());
        ctPageProtocol.setCacheTime(layoutProtocolDO.getCacheTime());
        ctPageProtocol.setRenderType(layoutProtocolDO.getRenderType());
        ctPageProtocol.setPreRenderCache(layoutProtocolDO.isRenderCache());

        CTWrapComponentDO ctWrapComponentDO = new CTWrapComponentDO();
        List<ComponentDO> children = new ArrayList<>();
        // A null component list gives a root whose children list is empty rather than null.
        if (layoutProtocolDO.getComponents() != null) {
            for (CTComponentDO ctComponentDO : layoutProtocolDO.getComponents()) {
                children.add(componentDOTransfer(ctComponentDO));
            }
        }
        ctWrapComponentDO.setChildren(children);

        ctPageProtocol.setRootComponent(ctWrapComponentDO);
        ctPageProtocol.setDataBinding(layoutProtocolDO.getDataBinding());

        return ctPageProtocol;
    }

    /**
     * ComponentDO 转为对应的cybertron组件协议
     * ctComponentDo
     *
     * @param componentDO
     * @return
     */

    public CTWrapComponentDO componentDOTransfer(CTComponentDO componentDO) {
        CTWrapComponentDO ctComponentDo = new CTWrapComponentDO();
        // The explicit id takes precedence; componentId is the fallback when id is null or empty.
        if (!TextUtils.isEmpty(componentDO.getId())) {
            ctComponentDo.setComponentId(componentDO.getId());
        } else {
            ctComponentDo.setComponentId(componentDO.getComponentId());
        }
        ctComponentDo.setRenderType(componentDO.getRenderType());
        ctComponentDo.setComponentType(componentDO.getComponentType());
        ctComponentDo.setSpmc(componentDO.getSpmc());
        // The data binding is stored in its JSON string form, not as an object.
        if (componentDO.getDataBinding() != null) {
            ctComponentDo.setDataBinding(componentDO.getDataBinding().toJSONString());
        }
        // Optional fields like this one are set only when non-null, so the target keeps its own
        // defaults; the fields copied without a check can be set to null.
        if (componentDO.getDataMapping() != null) {
            ctComponentDo.setDataMapping(componentDO.getDataMapping());
        }
        if (componentDO.getStyleBinding() != null) {
            ctComponentDo.setStyleBinding(componentDO.getStyleBinding());
        }
        ctComponentDo.setLayoutBinding(componentDO.getLayoutBinding());
        if (componentDO.getComponentData() != null) {
            ctComponentDo.setComponentData(componentDO.getComponentData());
        }
        if (componentDO.getPrefetchPageLayout() != null) {
            ctComponentDo.setPrefetchPageLayout(componentDO.getPrefetchPageLayout());
        }
        if (componentDO.getArrangement() != null) {
            ctComponentDo.setArrangement(componentDO.getArrangement());
        }
        ctComponentDo.setTemplateUrl(componentDO.getTemplateUrl());
        ctComponentDo.setCombineDependencies(componentDO.getCombineDependencies());
        ctComponentDo.setVersion(componentDO.getVersion());
        ctComponentDo.setBuiltInTemplate(componentDO.isBuiltInTemplate());
        ctComponentDo.setExtraInfo(componentDO.getExtraInfo());


        // Children are set only when the list is non-empty, so a leaf keeps the CTWrapComponentDO
        // default. The root, by contrast, always receives a list.
        if (componentDO.getChildren() != null && componentDO.getChildren().size() > 0) {
            List<ComponentDO> children = new ArrayList<>();
            for (CTComponentDO ctComponentDO : componentDO.getChildren()) {
                children.add(componentDOTransfer(ctComponentDO));
            }
            ctComponentDo.setChildren(children);
        }

        return ctComponentDo;
    }
}
