/*
 * Expands each template node's class list into concrete style entries. StyleDOConsumer, given the
 * component model, looks up every class name of a node in the model's style map. It merges each
 * matching StyleModel into the node's own style, creating that style when it is absent. The static
 * parser method has an empty body.
 */
package com.alibaba.wireless.dynamic.parser;

import com.alibaba.wireless.dynamic.protocol.ComponentModel;
import com.alibaba.wireless.dynamic.protocol.StyleModel;
import com.alibaba.wireless.dynamic.protocol.TemplateModel;

import java.util.List;
import java.util.Map;

/**
 * 样式解析
 * 
 * ClassList - 样式集合,映射到Style定义
 */
public class StyleParser {

    public static void parser(ComponentModel componentDO) {
    }

    public static class StyleDOConsumer implements
            TemplateModel.Consumer {

        private ComponentModel mComponentDO;

        public StyleDOConsumer(ComponentModel theComponentDO) {
            mComponentDO = theComponentDO;
        }

        @Override
        public void accept(TemplateModel templateDO) {
            applyClassList(templateDO, mComponentDO.style);
        }

        public void applyClassList(TemplateModel templateDO,
                Map<String, StyleModel> styleDOMap) {
            // Nodes are left untouched when the model defines no styles or the node names no
            // classes, so no empty style is created for them.
            if (styleDOMap == null || styleDOMap.size() == 0) {
                return;
            }
            List<String> classList = templateDO.classList;
            if (classList == null || classList.size() == 0) {
                return;
            }
            StyleModel styleDO = templateDO.style;
            if (styleDO == null) {
                styleDO = new StyleModel();
                templateDO.style = styleDO;
            }
            // Classes are merged in list order and unknown names are skipped; for classList
            // ["a","b"], b's entries are merged after a's.
            for (String key : classList) {
                if (styleDOMap.get(key) != null) {
                    styleDO.putAll(styleDOMap.get(key));
                }
            }
        }
    }
}
