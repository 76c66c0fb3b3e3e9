/*
 * Pushes new data into a widget tree's root runtime context and re-renders it, and separately
 * lists the refs and exported methods found in a tree. refresh merges the incoming keys into the
 * existing data object, while render replaces its contents. Both then call renderTemplate. If the
 * root sits inside a template node, that template is reset and handed to the nearest recycler
 * ancestor's updateItem. Otherwise the ancestor chain and the subtree get their state flags reset,
 * and the render pipeline runs from the topmost ancestor.
 */
package com.alibaba.wireless.cyber.v2.dx.muise;

import android.taobao.zenlarex.extra.uc.c_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.DXRenderOptions;
import com.taobao.android.pelrito.DXRenderPipeline;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.widget.DXLayout;
import com.taobao.android.pelrito.widget.DXRecyclerLayout;
import com.taobao.android.pelrito.widget.DXTemplateWidgetNode;
import com.taobao.android.pelrito.widget.DXViewPager;
import com.taobao.android.pelrito.widget.DXWidgetNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that push new data into a PelriTo widget tree, reset the per-node render state
 * and re-render from the right ancestor.
 */
public class DXWidgetUtil {
   // Hot-patch hook: when a patch supports a method, the call is dispatched to it instead.
   private static transient ISurgeon $surgeonFlag;

   /**
    * Resets the state bits of a node and its whole subtree, depth first. Bits 1, 4 and 256 are set
    * and bits 2, 2048 and 4096 are cleared. Visibility is set to 0.
    */
   public static void clearInitFlag(DXWidgetNode node, boolean isManuallyRefresh) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{node, Boolean.valueOf(isManuallyRefresh)});
         return;
      }
      if(node != null) {
         node.setVisibility(0);
         node.unsetStatFlag(2);
         node.setStatFlag(1);
         node.setStatFlag(4);
         node.setStatFlag(256);
         node.unsetStatFlag(2048);
         node.unsetStatFlag(4096);
         // A non-manual refresh ends with bit 4 cleared, because it was set just above. For
         // example, with isManuallyRefresh false the node ends with 16384 set and 4 and 32
         // cleared.
         if(!isManuallyRefresh) {
            node.setStatFlag(16384);
            node.unsetStatFlag(4);
            node.unsetStatFlag(32);
         }

         if(node instanceof DXLayout) {
            DXLayout layout = (DXLayout)node;
            List<DXWidgetNode> itemWidgetNodes = layout.getOriginItems();
            // Original items are restored only when some exist and either the node has no children
            // or the layout handles list data and that list is non-empty. Otherwise the current
            // children are kept.
            if(itemWidgetNodes != null && !itemWidgetNodes.isEmpty() && (node.getChildren() == null || node.getChildren().isEmpty() || layout.isHandleListData() && layout.getListData() != null && !layout.getListData().isEmpty())) {
               node.removeAllChild();
               Iterator<DXWidgetNode> itemIterator = itemWidgetNodes.iterator();

               while(itemIterator.hasNext()) {
                  DXWidgetNode item = itemIterator.next();
                  node.addChild(item, false);
               }
            }
         }

         // This runs after any rebuild, so the restored items are the children whose flags get
         // reset.
         for(int i = 0; i < node.getChildrenCount(); ++i) {
            clearInitFlag(node.getChildAt(i), isManuallyRefresh);
         }

      }
   }

   /**
    * Walks up the parent chain and returns the topmost node, the one without a parent. Every
    * ancestor gets bit 16384 set and bits 8 and 32 cleared, but the starting node is left
    * untouched. If the starting node is already the root, it is returned as is.
    */
   public static DXWidgetNode clearInitFlagForParent(DXWidgetNode widgetNode, boolean isManuallyRefresh) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "4")) {
         return (DXWidgetNode)surgeon.surgeon$dispatch("4", new Object[]{widgetNode, Boolean.valueOf(isManuallyRefresh)});
      } else if(widgetNode == null) {
         return null;
      } else {
         DXWidgetNode parent = widgetNode.getParentWidget();
         if(parent != null) {
            parent.setStatFlag(16384);
            parent.unsetStatFlag(8);
            parent.unsetStatFlag(32);
            return clearInitFlagForParent(parent, isManuallyRefresh);
         } else {
            // Only the topmost node gets refresh type 1, and only on a manual refresh.
            if(isManuallyRefresh) {
               widgetNode.updateRefreshType(1);
            }

            return widgetNode;
         }
      }
   }

   /**
    * Returns null when the context, its widget node or the tree root is missing. Otherwise it
    * returns an array, possibly empty, with one entry per node that has a ref.
    */
   public static JSONArray getMethods(DXRuntimeContext context) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "7")) {
         return (JSONArray)surgeon.surgeon$dispatch("7", new Object[]{context});
      } else if(context == null) {
         return null;
      } else if(context.getWidgetNode() == null) {
         return null;
      } else {
         DXWidgetNode root = context.getWidgetNode().queryRootWidgetNode();
         if(root == null) {
            return null;
         } else {
            JSONArray methods = new JSONArray();
            parseRefFromWidgetNode(root, methods);
            return methods;
         }
      }
   }

   /**
    * Pre-order traversal that appends to the shared array. A node without a ref adds nothing, but
    * its descendants are still visited.
    */
   private static void parseRefFromWidgetNode(DXWidgetNode node, JSONArray methods) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{node, methods});
         return;
      }
      if(node != null) {
         String ref = node.getRef();
         JSONArray methodArray = node.exportMethods();
         if(!TextUtils.isEmpty(ref)) {
            JSONObject refObj = c_2.c("ref", ref);
            // A node with a ref but no exported methods still gets an entry, with an empty methods
            // array.
            refObj.put("methods", methodArray != null?methodArray:new JSONArray());
            methods.add(refObj);
         }

         List<DXWidgetNode> children = null;
         // View pagers are walked through their item widget nodes instead of their current
         // children.
         if(node instanceof DXViewPager) {
            children = ((DXViewPager)node).getItemWidgetNodes();
         } else {
            children = node.getChildren();
         }

         if(children != null) {
            Iterator<DXWidgetNode> childIterator = children.iterator();

            while(childIterator.hasNext()) {
               DXWidgetNode child = childIterator.next();
               parseRefFromWidgetNode(child, methods);
            }
         }

      }
   }

   /**
    * Merges data key by key into the root context's data: keys in data overwrite, and other keys
    * stay. When data is null, nothing is merged and nothing is rendered.
    */
   public static void refresh(JSONObject data, DXWidgetNode node, boolean global) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{data, node, Boolean.valueOf(global)});
         return;
      }
      if(node != null) {
         if(data != null) {
            DXWidgetNode rootNode = node.queryRootWidgetNode();
            if(rootNode != null) {
               DXRuntimeContext runtimeContext = rootNode.getDXRuntimeContext();
               if(runtimeContext != null) {
                  JSONObject oldData = runtimeContext.getData();
                  if(oldData != null) {
                     Iterator<Map.Entry<String, Object>> entryIterator = data.entrySet().iterator();

                     while(entryIterator.hasNext()) {
                        Map.Entry<String, Object> entry = entryIterator.next();
                        if(entry != null) {
                           oldData.put(entry.getKey(), entry.getValue());
                        }
                     }
                  } else {
                     // With no existing data, the incoming object itself is handed to setData.
                     runtimeContext.setData(data);
                  }
               }
            }

            // With global true, rendering starts at the given node; otherwise it starts at the
            // root. The same flag is passed on as isManuallyRefresh. A null root makes
            // renderTemplate do nothing.
            renderTemplate(!global ? rootNode : node, rootNode, global);
         }
      }
   }

   /**
    * Unlike refresh, this renders even when data is null. In that case the existing data is just
    * emptied, or setData receives null.
    */
   public static void render(JSONObject data, DXWidgetNode node, boolean global) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{data, node, Boolean.valueOf(global)});
         return;
      }
      if(node != null) {
         DXWidgetNode rootNode = node.queryRootWidgetNode();
         if(rootNode != null) {
            DXRuntimeContext runtimeContext = rootNode.getDXRuntimeContext();
            if(runtimeContext != null) {
               JSONObject oldData = runtimeContext.getData();
               if(oldData != null) {
                  // The existing data is emptied and refilled in place rather than replaced.
                  oldData.clear();
                  if(data != null) {
                     oldData.putAll(data);
                  }
               } else {
                  runtimeContext.setData(data);
               }
            }
         }

         renderTemplate(!global ? rootNode : node, rootNode, global);
      }
   }

   /**
    * Nothing happens unless both nodes are present and the refreshed node has a runtime context.
    */
   private static void renderTemplate(DXWidgetNode refreshNode, DXWidgetNode rootWidgetNode, boolean global) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{refreshNode, rootWidgetNode, Boolean.valueOf(global)});
         return;
      }
      if(refreshNode != null && rootWidgetNode != null) {
         DXRuntimeContext context = refreshNode.getDXRuntimeContext();
         if(context != null) {
            // The root's parent being a template node means the tree is embedded in an enclosing
            // template. That template is reset instead of the refreshed subtree.
            if(rootWidgetNode.getParentWidget() instanceof DXTemplateWidgetNode) {
               DXTemplateWidgetNode templateWidgetNode = (DXTemplateWidgetNode)rootWidgetNode.getParentWidget();
               templateWidgetNode.updateRefreshType(1);
               clearInitFlag(templateWidgetNode, global);

               // Climbs from the template to its first recycler-layout ancestor and asks it to
               // update the template as an item. Only a recycler ancestor triggers an update on
               // this path.
               for(DXWidgetNode parentWidgetNode = templateWidgetNode; parentWidgetNode.getParentWidget() != null; parentWidgetNode = parentWidgetNode.getParentWidget()) {
                  if(parentWidgetNode.getParentWidget() instanceof DXRecyclerLayout) {
                     ((DXRecyclerLayout)parentWidgetNode.getParentWidget()).updateItem(templateWidgetNode);
                     return;
                  }
               }
            } else {
               // Ancestors are flagged before the subtree is reset. Rendering then starts from the
               // topmost ancestor, not from refreshNode.
               DXWidgetNode parent = clearInitFlagForParent(refreshNode, global);
               clearInitFlag(refreshNode, global);
               renderWidget(parent, context.getRootView(), context);
            }

         }
      }
   }

   /**
    * Runs the pipeline on widgetNode only when the node, context, root view and pipeline are all
    * present.
    */
   private static void renderWidget(DXWidgetNode widgetNode, DXRootView rootView, DXRuntimeContext context) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{widgetNode, rootView, context});
         return;
      }
      if(widgetNode != null && context != null && rootView != null) {
         DXRenderPipeline renderPipeline = context.getDxRenderPipeline();
         if(renderPipeline != null) {
            // The sub-context is cloned from the widget node's own context and bound to that node.
            // The pipeline comes from the caller's context.
            DXRuntimeContext subContext = widgetNode.getDXRuntimeContext().cloneWithWidgetNode(widgetNode);
            // Renders as a control event from stage 2 through stage 9, sized by the root width and
            // height specs of the caller's context.
            DXRenderOptions options = (new DXRenderOptions.Builder()).withIsControlEvent(true).withFromStage(2).withToStage(9).withWidthSpec(context.getRootWidthSpec()).withHeightSpec(context.getRootHeightSpec()).build();
            renderPipeline.renderWidget(widgetNode, rootView.getFlattenWidgetNode(), rootView, subContext, options);
         }
      }
   }
}
