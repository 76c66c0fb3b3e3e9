/*
 * Turns a JSON component description into a ComponentModel and drives it through parsing and
 * rendering. parser deserializes the source and has TemplateParser assign refs. It then walks the
 * template tree with the style and data consumers. Next it builds the body through a
 * CreateBodyAction, first for the DOM stage and then for the render stage. Finally it stores the
 * DOM context on the returned model.
 */
package com.alibaba.wireless.dynamic.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.dynamic.NDRenderManager;
import com.alibaba.wireless.dynamic.dom.action.CreateBodyAction;
import com.alibaba.wireless.dynamic.dom.action.DOMActionContextImpl;
import com.alibaba.wireless.dynamic.protocol.ComponentModel;

/**
 * 组建转化解析器
 */
public class ComponentParser {

    private String mInstanceId;
    private NDRenderManager mWXRenderManager;

    public ComponentParser(String instanceId, NDRenderManager manager) {
        this.mInstanceId = instanceId;
        this.mWXRenderManager = manager;
    }

    public ComponentModel parser(String source) {
        // If the source parses to null, TemplateParser skips it, but the template access in the
        // tree walk below throws a NullPointerException.
        ComponentModel componentDO = JSON.parseObject(source, ComponentModel.class);
        // 模版解析
        TemplateParser.parser(componentDO);
        // Refs are assigned before this walk because DataDOConsumer records its observers under
        // each node's ref.
        StyleParser.StyleDOConsumer consumer = new StyleParser.StyleDOConsumer(componentDO);
        DataParser.DataDOConsumer dataConsumer = new DataParser.DataDOConsumer(componentDO);
        componentDO.template.traverseTree(consumer, dataConsumer);
        CreateBodyAction createBodyAction = new CreateBodyAction(componentDO.template);
        DOMActionContextImpl domActionContext = new DOMActionContextImpl(mInstanceId, mWXRenderManager);
        // DOM测试
        createBodyAction.executeDom(domActionContext);
        // batch is called after executeDom and before executeRender, and the render context is
        // looked up by the same instance id the DOM context was built with.
        domActionContext.batch();
        // TODO Render测试
        createBodyAction.executeRender(mWXRenderManager.getRenderContext(mInstanceId));
        componentDO.setDomActionContext(domActionContext);
        return componentDO;
    }
}
