/*
 * Builds one Android view from a NativePageComponent's UI components and later tears those
 * components down. render stores the page component in a field, and destroy walks that same field
 * to call onDestroy on each component, so destroy reaches only the components from the latest
 * render. A single component, or a list whose first entry is a SlotListComponent, is returned as
 * its own view. Otherwise every component's view is stacked in an inflated LinearLayout. Both
 * overridden methods first ask InstrumentAPI about the static ISurgeon and, when it supports the
 * key, forward the call to it and skip their own body.
 */
package com.alibaba.wireless.cybertron.render;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.util.AppUtil;

import list.component.SlotListComponent;
import logging.AppLog;

import java.util.List;

public final class ComponentRender extends AbstractRenderer {
    /**
     * Static hook read at the top of each method: when InstrumentAPI.support accepts the key,
     * surgeon$dispatch receives this plus the arguments instead of the local code running.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Written by render, even when null, and read by destroy.
     */
    public NativePageComponent pageComponent;

    public ComponentRender(LayoutProtocolDO layout, CTSDKInstance instance) {
        super(layout, instance);
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            super.destroy();
            // These checks cover a destroy before any render and a page with no component list.
            if (pageComponent != null && pageComponent.getUIComponents() != null) {
                final List<RocUIComponent> components = pageComponent.getUIComponents();

                for (RocUIComponent component : components) {
                    component.onDestroy();
                }
            }
        }
    }

    @Override
    public View render(NativePageComponent pageComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, pageComponent});
        } else {
            // Stored before the empty check, so a later destroy also sees a page that rendered
            // nothing.
            this.pageComponent = pageComponent;
            if (pageComponent == null ||
                    pageComponent.getUIComponents() == null || pageComponent.getUIComponents().size() == 0) {
                AppLog.warnText("cybertron", "component is empty");
                return null;
            }

            View view;
            // Example: with three components where index 0 is a SlotListComponent, only that first
            // component is shown; the other two are never attached, flushed or marked in use.
            if (pageComponent.getUIComponents().size() == 1 || (pageComponent.getUIComponents().get(0) instanceof SlotListComponent)) {
                RocUIComponent component = pageComponent.getUIComponents().get(0);
                // Under a SlotSDKInstance, a slot list gets the instance's render listener to
                // report through later, while a Dinamic component is reported finished at once
                // with true.
                if (instance instanceof SlotSDKInstance && component instanceof SlotListComponent) {
                    ((SlotListComponent) component).setRenderListener(((SlotSDKInstance) instance).getComponentRenderListener());
                } else if (instance instanceof SlotSDKInstance && component instanceof DinamicUIComponent) {
                    ((SlotSDKInstance) instance).getComponentRenderListener().onComponentRenderFinish(true, component);
                    //插件形式返回的不使用新埋点
                    component.useNewExpose = false;
                }
                view = component.getView();
                // Both branches run the same steps in the same order: attach, flush, then mark as
                // in use.
                component.attachComponent(component);
                component.flushView();
                component.setUsing(true);
            } else {
                // Inflated from the application context with no parent view, so the caller decides
                // where it is attached.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.linearlayout_host_layout, null);
                for (RocUIComponent component : pageComponent.getUIComponents()) {
                    linearLayout.addView(component.getView());
                    component.attachComponent(component);
                    component.flushView();
                    component.setUsing(true);
                }
                view = linearLayout;
            }

            return view;
        }
    }
}
