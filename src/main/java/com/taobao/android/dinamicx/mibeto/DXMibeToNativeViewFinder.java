/*
 * Turns a binding element string into an Android view. The element is reduced to a user id; this
 * maps to the root view itself, and any other id is searched for in the widget tree behind the
 * root view, taken from a DXRootView's flattened node or from the view's widget-node tag. The
 * search runs only when that tree's root matches the expanded node of the enclosing DXRootView.
 * The view is read from the found node's reference node, and null is returned whenever any step
 * finds nothing.
 */
package com.taobao.android.dinamicx.mibeto;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.bindingx.plugin.android.NativeViewFinder;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Resolves a binding element string to an Android view by matching a user id within the PelriTo
 * widget tree.
 */
public class DXMibeToNativeViewFinder implements NativeViewFinder {

    @Override
    public View findViewBy(View rootView, String element) {
            if(rootView == null || TextUtils.isEmpty(element)) return null;
            String targetUserId = DXMibeToManager.splitElement(element);
            if (DXMibeToConstant.THIS.equalsIgnoreCase(targetUserId)) {
                return rootView;
            }

            View targetView = null;
            DXWidgetNode flattenWidget = getFlattenWidget(rootView);
            if(flattenWidget == null || flattenWidget.getReferenceNode() == null) {
                return null;
            }
            DXWidgetNode expandWidgetNode = flattenWidget.getReferenceNode();
            DXWidgetNode rootWidgetNode = expandWidgetNode.queryRootWidgetNode();
            DXRootView dxRootView = getDXRootView(rootView);
            // Guards against a widget tree that belongs to a different root than the DXRootView
            // containing rootView; on a mismatch the method returns null.
            if(dxRootView != null && dxRootView.getExpandWidgetNode() == rootWidgetNode) {
                DXWidgetNode targetWidgetNode = expandWidgetNode.queryWTByUserId(targetUserId);
                // If the first query finds no node, or one without a reference node, a second
                // query by the same user id is tried.
                if(targetWidgetNode == null || targetWidgetNode.getReferenceNode() == null) {
                    targetWidgetNode = expandWidgetNode.queryWidgetNodeByUserId(targetUserId);
                }
                if(targetWidgetNode != null && targetWidgetNode.getReferenceNode() != null && targetWidgetNode.getReferenceNode().getWRView() != null) {
                    targetView = targetWidgetNode.getReferenceNode().getWRView().get();
                }
            }
            return targetView;
    }

    private DXWidgetNode getFlattenWidget(View rootView) {
        DXWidgetNode flattenWidgetNode = null;
        if(rootView != null) {
            if(rootView instanceof DXRootView) {
                flattenWidgetNode = ((DXRootView) rootView).getFlattenWidgetNode();
            }
            else {
                Object tag = rootView.getTag(DXWidgetNode.TAG_WIDGET_NODE);
                if(tag instanceof DXWidgetNode) {
                    flattenWidgetNode = (DXWidgetNode) tag;
                }
            }
        }
        return flattenWidgetNode;
    }

    private DXRootView getDXRootView(View view){
        DXRootView dxRootView = null;
        if(view != null) {
            if(view instanceof DXRootView) {
                dxRootView = (DXRootView) view;
            }
            else {
                // Climbs parent links until a DXRootView is reached or there is no parent, in
                // which case null is returned.
                while (view.getParent() != null && !(view instanceof DXRootView)) {
                    view = (View) (view.getParent());
                }
                if(view instanceof DXRootView) {
                    dxRootView = (DXRootView) view;
                }
            }
        }
        return dxRootView;
    }

}
