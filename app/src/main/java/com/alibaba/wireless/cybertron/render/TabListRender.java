/*
 * Builds a vertical LinearLayout from a page's components and gives each TabListComponent data
 * from the matching child of the page config's root component. The constructor takes options when
 * the context is a PageContext and the root fragment when the instance is a TabsSDKInstance, and
 * render passes that fragment to each tab component. The last TabListComponent rendered is kept,
 * so destroy can call onDestroy on it and clear the field. refresh and removeComponent only defer
 * to the base class unless the hook handles them.
 */
package com.alibaba.wireless.cybertron.render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.container.TabsSDKInstance;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

public final class TabListRender extends AbstractRenderer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null unless the instance is a TabsSDKInstance; tab components then receive a null parent
     * fragment.
     */
    public Fragment parentFragment;
    public TabListComponent tabComponent;

    public Map<String, String> options;

    public TabListRender(LayoutProtocolDO layout, CTSDKInstance instance) {
        super(layout, instance);
        if (instance.getContext() instanceof PageContext) {
            ((PageContext) instance.getContext()).getEventBus();
            options = instance.getOptions();
            instance.getContext();
        }
        if (instance instanceof TabsSDKInstance) {
            parentFragment = ((TabsSDKInstance) instance).getRootFragment();
        }
    }

    public TabListComponent getTabComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (TabListComponent) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return tabComponent;
        }
    }

    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            super.destroy();
            // After the first destroy the field is null, so a second destroy, or one with no tab
            // component, skips this step.
            if (tabComponent != null) {
                tabComponent.onDestroy();
                tabComponent = null;
            }
        }
    }

    public void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            super.refresh();
        }
    }

    public boolean removeComponent(RocUIComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, component})).booleanValue();
        } else {
            return super.removeComponent(component);
        }
    }

    public View render(NativePageComponent pageComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this, pageComponent});
        } else {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.linearlayout_host_layout, null);
            // Components and root children are matched by index. Example: a TabListComponent at
            // index 2 takes its data from child 2 of the root component.
            for (int i = 0; i < pageComponent.getUIComponents().size(); i++) {
                RocUIComponent component = pageComponent.getUIComponents().get(i);
                View view = component.getView();
                if (component instanceof TabListComponent) {
                    // Overwritten by each TabListComponent found, so only the last one is tracked
                    // for destroy.
                    tabComponent = (TabListComponent) component;
                    ComponentDO componentDO = (pageComponent.getPageConfig().getRootComponent().getChildren().get(i));
                    ISurgeon dataSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(dataSurgeon, "2")) {
                        dataSurgeon.surgeon$dispatch("2", new Object[]{this, tabComponent, componentDO});
                    } else {
                        ((TabListComponent) component).setParentFragment(parentFragment);
                        // Any exception while reading or parsing the data is caught and printed;
                        // the component is still added to the layout without data.
                        try {
                            // A non-empty data string is passed as is. Otherwise the extra info is
                            // used, merged with the data string only when that string is non-empty.
                            if (!TextUtils.isEmpty(componentDO.getComponentData())) {
                                String datas = componentDO.getComponentData();
                                ((TabListComponent) component).setData(datas);
                            } else {
                                JSONObject data = componentDO.getExtraInfo();
                                // With an empty data string and no extra info, the tab component
                                // receives no data at all.
                                if (data != null) {
                                    if (!TextUtils.isEmpty(componentDO.getComponentData())) {
                                        data.putAll(JSON.parseObject(componentDO.getComponentData()));
                                    }
                                    // The merged JSONObject is turned into a string and parsed
                                    // again to bind it to CTTabListDO.
                                    CTTabListDO ctTabListDO = JSON.parseObject(data.toJSONString(), CTTabListDO.class);
                                    ((TabListComponent) component).setData(ctTabListDO);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every component, tab or not, is added in page order, then attached, flushed and
                // marked in use.
                linearLayout.addView(view);
                component.attachComponent(component);
                component.flushView();
                component.setUsing(true);
            }
            return linearLayout;
        }
    }
}
