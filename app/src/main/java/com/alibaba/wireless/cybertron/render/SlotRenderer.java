/*
 * Builds the root view for a slot page from a NativePageComponent's UI components and later tears
 * those components down. render keeps the page component so that destroy can call onDestroy on the
 * same components. A single component, or a list headed by a snackbar container, is used directly
 * as the host view; otherwise every component view is stacked in an inflated LinearLayout.
 * generateLayoutParams turns a component's height into FrameLayout parameters. Each method first
 * offers the call to the instrumentation hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.cybertron.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.component.container.CTSnackbarContainerComponent;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class SlotRenderer extends AbstractRenderer {
    /**
     * Instrumentation hook; when InstrumentAPI.support reports a method id as supported, that
     * method's work is dispatched to it instead.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Page last passed to render; destroy reads it, so components are only destroyed if render ran
     * first.
     */
    private NativePageComponent mPageComponent;

    public SlotRenderer(LayoutProtocolDO protocolDO, CTSDKInstance instance) {
        super(protocolDO, instance);
    }

    @Override
    public View render(NativePageComponent pageComponent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, pageComponent});
        }
        // Stored before the empty check, so even an empty page replaces the previous one for
        // destroy.
        mPageComponent = pageComponent;
        //1.render data
        if (pageComponent != null && pageComponent.getUIComponents() != null && pageComponent.getUIComponents().size() != 0) {
            List<RocUIComponent> componentList = pageComponent.getUIComponents();
            View hostView = null;
            // Only the first component is rendered on this path, even when further components
            // follow a snackbar container at index 0.
            if (componentList.size() == 1 || componentList.get(0) instanceof CTSnackbarContainerComponent) {
                RocUIComponent component = componentList.get(0);
                // A snackbar container is handed the slot's listener to report later, while a
                // Dinamic component is reported finished at once and has useNewExpose turned off.
                if(instance instanceof SlotSDKInstance && component instanceof CTSnackbarContainerComponent){
                    ((CTSnackbarContainerComponent)component).setSlotComponentRenderListener(((SlotSDKInstance)instance).getComponentRenderListener());
                }else if(instance instanceof SlotSDKInstance && component instanceof DinamicUIComponent) {
                    ((SlotSDKInstance) instance).getComponentRenderListener().onComponentRenderFinish(true, component);
                    component.useNewExpose = false;
                }
                hostView = component.getView();
                component.attachComponent(component);
                component.flushView();
                component.setUsing(true);
            } else {
                // Inflated with a null root, so the caller decides the layout params when
                // attaching the returned view.
                LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.linearlayout_host_layout, null);
                hostView = linearLayout;
                for (RocUIComponent component : pageComponent.getUIComponents()) {
                    View componentView = component.getView();
                    linearLayout.addView(componentView);
                    component.attachComponent(component);
                    component.flushView();
                    component.setUsing(true);
                }
            }
            return hostView;
        } else {
            // A null page, a null list or an empty list all log a warning and return null rather
            // than a view.
            Log.w(CybertronConfig.LOG_TAG, "component is empty");
            return null;
        }

    }

    /**
     * Returns FrameLayout params sized by the component's height; an existing
     * FrameLayout.LayoutParams keeps its margins and gravity, but its height is always replaced by
     * the component height.
     */
    protected FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params, RocUIComponent uiComponent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FrameLayout.LayoutParams)$surgeonFlag.surgeon$dispatch("2", new Object[]{this, params, uiComponent});
        }
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams result = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
            result.gravity = ((FrameLayout.LayoutParams) params).gravity;
            result.height = uiComponent.getHeight();
            return result;
        } else {
            // Only a positive height is used; for example, a height of 120 gives MATCH_PARENT by
            // 120, while 0, a negative value or a null component gives MATCH_PARENT by
            // WRAP_CONTENT.
            if(uiComponent!=null && uiComponent.getHeight() > 0){
                return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, uiComponent.getHeight());
            }
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }



    @Override
    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The base teardown runs before the components are destroyed.
        super.destroy();
        if (mPageComponent != null && mPageComponent.getUIComponents() != null) {
            for (RocUIComponent component : mPageComponent.getUIComponents()) {
                component.onDestroy();
            }
        }
    }
}
