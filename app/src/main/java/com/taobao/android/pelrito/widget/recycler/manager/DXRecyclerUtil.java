/*
 * Static helpers for widget nodes inside a recycler layout. One walks up the parent chain to the
 * template node held directly by a DXRecyclerLayout. The other two read entries from a node's
 * data-parser expression map by fixed keys and evaluate them against the runtime context: one
 * turns an entry into a boolean, and the other writes two evaluated results back as string
 * attributes. A missing map, a missing entry or a throwing evaluation does not propagate: the
 * helpers return a default or leave the node unchanged.
 */
package com.taobao.android.pelrito.widget.recycler.manager;

import android.text.TextUtils;

import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.pelrito.widget.DXRecyclerLayout;
import com.taobao.android.pelrito.widget.DXTemplateWidgetNode;
import com.taobao.android.pelrito.widget.DXWidgetNode;

public class DXRecyclerUtil {

    /**
     * 根据DXWidgetNode向上查找到last被DXRecyclerLayout管理的DXTemplateWidgetNode，找不到时返回null
     */
    public static DXTemplateWidgetNode getParentTemplateWidgetNode(DXWidgetNode last) {
        if (last == null) {
            return null;
        }

        DXWidgetNode parent = last.getParentWidget();

        // Invariant: parent is the parent of last. The first node whose class is
        // DXTemplateWidgetNode and whose direct parent is a DXRecyclerLayout is returned. For
        // example, with leaf -> A(template) -> B(recycler), A is returned. Reaching the root
        // without a match gives null.
        while (parent != null) {
            if (last instanceof DXTemplateWidgetNode && parent instanceof DXRecyclerLayout) {
                return (DXTemplateWidgetNode) last;
            }
            last = parent;
            parent = last.getParentWidget();

        }
        return null;
    }

    /**
     * Returns true when there is no expression map or no entry under the key. Otherwise a String
     * result gives true only for "true", ignoring case, and a Boolean gives its own value.
     * Anything else gives false, including the null left behind when evaluation throws.
     */
    public static boolean getIfValue(DXWidgetNode widgetNode, DXRuntimeContext dxRuntimeContext) {

        if (widgetNode.getDataParsersExprNode() == null) {
            return true;
        }

        if (widgetNode.getDataParsersExprNode().get(795925L) != null) {
            DXExprNode dxExprNode = widgetNode.getDataParsersExprNode().get(795925L);
            Object result = null;
            try {
                result = dxExprNode.evaluate(null,dxRuntimeContext);
            }catch (Exception e) {

            }
            if (result instanceof String) {
                return Boolean.valueOf("true".equalsIgnoreCase((String) result));
            } else if (result instanceof Boolean) {
                return ((Boolean) result).booleanValue();
            } else {//无效值，不显示
                return false;
            }
        }else {
            return true;
        }
    }

    /**
     * 将在模板外部设置的名字，version单独处理
     */
    public static void processNameVersion(DXTemplateWidgetNode node) {
        // A node with a non-empty slot id is handled only by processContainsSlotIdTemplate, and
        // the expression-based updates below are skipped for it.
        if (!TextUtils.isEmpty(node.getSlotId())) {
            node.processContainsSlotIdTemplate();
            return;
        }
        if (node.getDataParsersExprNode() == null) {
            return;
        }

        if (null != node.getDataParsersExprNode().get(36442092789L)) {//对名字和版本号单独处理
            DXExprNode exprNode = node.getDataParsersExprNode().get(36442092789L);
            try {
                Object result = exprNode.evaluate(null, node.getDXRuntimeContext());
                // This key is written back only for a String result; any other type leaves the
                // attribute as it was.
                if (result instanceof String) {
                    node.setStringAttribute(36442092789L, String.valueOf(result));
                }
            } catch (Exception e) {

            }
        }
        if (null != node.getDataParsersExprNode().get(5435381891761953165L)) {//对名字和版本号单独处理
            DXExprNode exprNode = node.getDataParsersExprNode().get(5435381891761953165L);
            try {
                Object result = exprNode.evaluate(null, node.getDXRuntimeContext());
                // Unlike the key above, any non-null result is accepted here and turned into text
                // with String.valueOf.
                if (null != result) {
                    node.setStringAttribute(5435381891761953165L, String.valueOf(result));
                }
            } catch (Exception e) {

            }
        }


    }

}
