/*
 * Builds a vertical page widget with two slots, "navigator" on top and "content" below. On each
 * bindData it obtains both slot widgets and rebinds their data, but adds their views to the layout
 * only when the layout has no children yet, so repeated binds refresh data without stacking views.
 * A slot whose widget or view is null is skipped.
 */
package com.taobao.message.lab.comfrm.render.layout;

import android.widget.LinearLayout;

import com.taobao.message.lab.comfrm.annotation.Export;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.ViewService;
import com.taobao.message.lab.comfrm.render.WidgetCreator;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

import java.io.Serializable;

@Export(name = "widget.common.layout.frame")
public class PageWidgetCreator implements WidgetCreator<WidgetInstance> {

    @Override
    public WidgetInstance createWidgetInstance(ViewService viewService, String initState) {
        final LinearLayout layout = new LinearLayout(viewService.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return new WidgetInstance(layout, viewService) {
            @Override
            public void bindData(Serializable state, ActionDispatcher actionDispatcher) {
                // Checked once before either slot is added, so both slots are added in the same
                // first bind; if that bind adds nothing, the next bind tries again.
                boolean addViewToParent =  layout.getChildCount()==0;
                WidgetInstance navigatorWidget =  createSlotWidgetIfNotExist("navigator");
                if(navigatorWidget!=null){
                    bindSubViewData(navigatorWidget,"navigator");
                    if(navigatorWidget.getView()!=null&&addViewToParent){
                        // Navigator is added first so it sits on top, full width and only as tall
                        // as its content.
                        layout.addView(navigatorWidget.getView(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                }
                WidgetInstance contentWidget =   createSlotWidgetIfNotExist("content");
                if(contentWidget!=null){
                    bindSubViewData(contentWidget,"content");
                    if(contentWidget.getView()!=null&&addViewToParent){
                        // Content is full width and takes the height left below the navigator.
                        layout.addView(contentWidget.getView(),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        };
    }
}
