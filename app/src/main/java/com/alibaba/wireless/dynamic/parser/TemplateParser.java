/*
 * Gives template nodes ref strings before the style and data passes run. The root always becomes
 * "_root". When the root has children, a RefCreate with the prefix "node_" is stored on the model
 * and numbers every descendant depth-first, so the refs are distinct within one model.
 */
package com.alibaba.wireless.dynamic.parser;

import com.alibaba.wireless.dynamic.protocol.ComponentModel;
import com.alibaba.wireless.dynamic.protocol.TemplateModel;

/**
 * 模版解析与组装
 */
public class TemplateParser {

    public static void parser(ComponentModel componentDO) {
        if (componentDO != null && componentDO.template != null) {
            generateRootRef(componentDO);
            // If the root has no children, refCreate is not set here, but generateComponentRef
            // then returns without using it.
            generateComponentRef(componentDO.template, componentDO.refCreate);
        }
    }

    public static void generateRootRef(ComponentModel componentDO) {
        componentDO.template.ref = "_root";
        int size = componentDO.template.childCount();
        if (size != 0) {
            RefCreate refDomCreate = new RefCreate("node_");
            componentDO.refCreate = refDomCreate;
        }
    }

    public static void generateComponentRef(TemplateModel templateDO, RefCreate refCreate) {
        int size = templateDO.childCount();
        if (size != 0) {
            // Numbering is pre-order: each child is numbered before its subtree, and its subtree
            // before the next sibling. A root with children A (which has children A1 and A2) and B
            // gives A=node_1, A1=node_2, A2=node_3 and B=node_4.
            for (int i = 0; i < size; i++) {
                TemplateModel childTemplate = templateDO.children.get(i);
                refCreate.assembleRef(childTemplate);
                int count = childTemplate.childCount();
                if (count > 0) {
                    generateComponentRef(childTemplate, refCreate);
                }
            }
        }
    }

    public static class RefCreate {

        private int mRefCount = 0;
        private String mRefPrefix = "";

        public RefCreate(String refPrefix) {
            mRefPrefix = refPrefix;
        }

        public void assembleRef(TemplateModel templateDO) {
            synchronized (this) {
                // The counter is incremented before use, so numbering starts at 1; the lock makes
                // each increment and its assignment one step per RefCreate instance.
                mRefCount++;
                templateDO.ref = mRefPrefix + mRefCount;
            }
        }
    }
}
