/*
 * A vertical container widget that fills itself from two named slots, "search" on top and "tabbar"
 * below. Each bind rebinds data to both slot widgets, but their views are appended only on the
 * first bind, while the layout is still empty.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

import java.io.Serializable;

public class RelationContentWidgetInstance extends WidgetInstance {
    @Override
    public View createView(Context context, RenderTemplate template) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    @Override
    public void bindData(Serializable object, ActionDispatcher actionDispatcher) {
        LinearLayout linearLayout = (LinearLayout) getView();
        // Taken before any view is added, so a later bind finds children and skips adding; the
        // slot views are never attached twice.
        boolean needSub = linearLayout.getChildCount() == 0;
        WidgetInstance search = createSlotWidgetIfNotExist("search");
        if(search != null) {
            bindSubViewData(search, "search");
            if(search.getView() != null) {
                if(needSub) {
                    linearLayout.addView(search.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        WidgetInstance tabbar = createSlotWidgetIfNotExist("tabbar");
        if(tabbar != null) {
            bindSubViewData(tabbar,"tabbar");
            if(tabbar.getView() != null && needSub) {
                // The tab bar asks for the parent's full height, while the search bar wraps its
                // content.
                linearLayout.addView(tabbar.getView(), LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

    }
}
