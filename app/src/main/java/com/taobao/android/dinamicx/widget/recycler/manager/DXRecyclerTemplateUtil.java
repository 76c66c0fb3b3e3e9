/*
 * Static helpers that evaluate a template node's keyed data-parser expressions and write the
 * results back onto the node. getIfValue decides from one keyed expression whether a template
 * applies. getParentTemplateWidgetNode climbs from any node to the template cell that sits
 * directly under a DXRecyclerLayout. processTemplateProperties follows a config-center switch.
 * When the switch is on, it maps the cell's user id to its position, sets the data index and
 * parses attributes with one shared parser. When it is off, it falls back to processNameVersion.
 */
package com.taobao.android.dinamicx.widget.recycler.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXWidgetNodeParser;
import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.widget.DXRecyclerLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRecyclerTemplateUtil {

    /**
     * Created on the first parseTemplateWidgetNode call and reused by every later call.
     */
    private static DXWidgetNodeParser widgetNodeParser;

    /**
     * Returns the node's attrIf flag (nonzero means true) when there is no parser map. In that
     * case templateNode must be a DXTemplateWidgetNode, or the cast throws.
     */
    public static boolean getIfValue(@NonNull  DXWidgetNode templateNode, DXRuntimeContext dxRuntimeContext) {
        LongSparseArray<DXExprNode> dataParsersExprNode = templateNode.getDataParsersExprNode();
        if (dataParsersExprNode == null) {
            if (((DXTemplateWidgetNode) templateNode).getAttrIf() != 0) {
                return true;
            } else {
                return false;
            }
        }

        // A map that lacks the 795925L entry counts as true, as the final return shows.
        if (templateNode.getDataParsersExprNode().get(795925L) != null) {
            DXExprNode dxExprNode = templateNode.getDataParsersExprNode().get(795925L);
            Object result = null;
            try {
                // An exception is swallowed, so result stays null and the method returns false.
                result = dxExprNode.evaluate(null, dxRuntimeContext);
            } catch (Exception ex) {

            }
            // A String is true only if it equals "true", ignoring case, so "TRUE" gives true and
            // "yes" gives false. A Boolean is unboxed. Any other type, such as Integer 1, gives
            // false.
            if (result instanceof String) {
                return "true".equalsIgnoreCase((String) result);
            } else if (result instanceof Boolean) {
                return (boolean)result;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the start node first, then each ancestor. Returns the first DXTemplateWidgetNode
     * whose direct parent is a DXRecyclerLayout. For child → template → recycler, the template is
     * returned. A null input, or reaching a node with no parent, returns null.
     */
    public static DXTemplateWidgetNode getParentTemplateWidgetNode(DXWidgetNode nodeViewBinding) {
        if (nodeViewBinding != null) {
            while (true) {
                if (nodeViewBinding.getParentWidget() != null) {
                    DXWidgetNode parentViewBinding = nodeViewBinding.getParentWidget();
                    if (nodeViewBinding instanceof DXTemplateWidgetNode
                            && parentViewBinding instanceof DXRecyclerLayout) {
                        return (DXTemplateWidgetNode) nodeViewBinding;
                    }
                    nodeViewBinding = parentViewBinding;
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Parses attributes only, through the shared parser, then applies slot-id handling when a slot
     * id is present.
     */
    private static void parseTemplateWidgetNode(DXTemplateWidgetNode templateWidgetNode) {
        if (widgetNodeParser == null) {
            widgetNodeParser = new DXWidgetNodeParser();
        }
        widgetNodeParser.parseWidgetNodeAttrOnly(templateWidgetNode, true);
        if (!TextUtils.isEmpty(templateWidgetNode.getSlotId())) {
            templateWidgetNode.processContainsSlotIdTemplate();
        }
    }

    /**
     * A slot id takes priority: the method returns right after slot handling, so the name and
     * version expressions are never evaluated.
     */
    public static void processNameVersion(DXTemplateWidgetNode pageItem) {
        if (!TextUtils.isEmpty(pageItem.getSlotId())) {
            pageItem.processContainsSlotIdTemplate();
            return;
        }

        if (pageItem.getDataParsersExprNode() == null) return;

        if (pageItem.getDataParsersExprNode().get(36442092789L) != null) {
            DXExprNode nameExprNode = pageItem.getDataParsersExprNode().get(36442092789L);
            Object nameResult = null;
            try {
                // If evaluation fails, the attribute keeps its previous value.
                nameResult = nameExprNode.evaluate(null, pageItem.getDXRuntimeContext());
                if (nameResult instanceof String) {
                    // The name is stored only when the result is already a String.
                    pageItem.setStringAttribute(36442092789L, String.valueOf(nameResult));
                }
            } catch (Exception ex) {

            }
        }

        if (pageItem.getDataParsersExprNode().get(5435381891761953165L) != null) {
            DXExprNode nameExprNode = pageItem.getDataParsersExprNode().get(5435381891761953165L);
            Object versionResult = null;
            try {
                versionResult = nameExprNode.evaluate(null, pageItem.getDXRuntimeContext());
                // The version accepts any non-null result through String.valueOf, so Integer 3 is
                // stored as "3".
                if (versionResult != null) {
                    pageItem.setStringAttribute(5435381891761953165L, String.valueOf(versionResult));
                }
            } catch (Exception ex) {

            }
        }

    }

    public static void processTemplateProperties(DXTemplateWidgetNode pageItem, int position) {
        //1.解析出pageItem的UID
        //2.建立<UID，pageItem index>映射关系
        if (DXConfigCenter.isOpenFixTmallTempScroll()) {
            // The position map lives on the parent DXRecyclerLayout, so registration happens only
            // when the cell's direct parent is one.
            if (pageItem.getDataParsersExprNode() != null && pageItem.getParentWidget() instanceof DXRecyclerLayout) {
                if (pageItem.getDataParsersExprNode().get(10297924263834610L) != null) {
                    DXExprNode nameExprNode = pageItem.getDataParsersExprNode().get(10297924263834610L);
                    Object uidValue = null;
                    try {
                        uidValue = nameExprNode.evaluate(null, pageItem.getDXRuntimeContext());
                        if (uidValue instanceof String) {
                            pageItem.setStringAttribute(10297924263834610L, String.valueOf(uidValue));
                        }
                        // The id is read after the write above. An empty id registers nothing, and
                        // any exception skips registration without stopping the method.
                        if (!TextUtils.isEmpty(pageItem.getUserId())) {
                            ((DXRecyclerLayout) pageItem.getParentWidget()).getCellUserId2PositionMap().put(pageItem.getUserId(), position);
                        }
                    } catch (Exception ex) {

                    }
                }
            }
            // Runs whether or not an id was found. This branch never calls processNameVersion and
            // parses attributes through the shared parser instead.
            pageItem.setDataIndex(position);
            parseTemplateWidgetNode(pageItem);
        } else {
            processNameVersion(pageItem);
        }
    }

}
