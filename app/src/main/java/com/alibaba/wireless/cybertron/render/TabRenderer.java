/*
 * Renders a tab page by stacking every UI component view in a vertical host layout and feeding tab
 * components their tab data. The constructor caches the event bus, options and context from a
 * PageContext, and the root fragment from a TabSDKInstance. During render, each CTTabBaseComponent
 * receives the parent fragment and data taken from the page config child at the same index, and
 * the last one found is kept for getTabComponent and destroy. Each method first offers the call to
 * the instrumentation hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.cybertron.render;

import android.content.Context;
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
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.container.TabSDKInstance;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class TabRenderer extends AbstractRenderer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Last tab component seen in render; null before render and after destroy.
     */
    private CTTabBaseComponent mTabComponent;
    /**
     * The event bus, options and context are only set when the instance context is a PageContext;
     * otherwise they stay null.
     */
    private EventBus mEventBus;
    private Map<String, String> mOptions;
    private Context context;
    /**
     * Root fragment of a TabSDKInstance, passed to tab components as their parent; null for other
     * instance types.
     */
    private Fragment mParent;

    public TabRenderer(LayoutProtocolDO protocolDO, CTSDKInstance instance) {
        super(protocolDO, instance);
        if (instance.getContext() instanceof PageContext) {
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
            context = instance.getContext();
        }
        if (instance instanceof TabSDKInstance) {
            mParent = ((TabSDKInstance) instance).getRootFragment();
        }
    }

    /**
     * init tab view
     */
    @Override
    public View render(NativePageComponent pageComponent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, pageComponent});
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.linearlayout_host_layout, null);
        // UI components and the root component's config children are matched by index, so both
        // lists must be in the same order.
        for (int i = 0; i < pageComponent.getUIComponents().size(); i++) {
            RocUIComponent component = pageComponent.getUIComponents().get(i);
            View view = component.getView();
            if (component instanceof CTTabBaseComponent) {
                // With several tab components, each one is given data, but only the last stays
                // referenced here.
                mTabComponent = (CTTabBaseComponent) component;
                setCTTabComponent(mTabComponent, pageComponent.getPageConfig().getRootComponent().getChildren().get(i));
            }
            linearLayout.addView(view);
            // The view is added to the host before attachComponent, flushView and setUsing(true)
            // run, in the same order the slot renderer uses.
            component.attachComponent(component);
            component.flushView();
            component.setUsing(true);
        }
        return linearLayout;
    }

    /**
     * 设置tab的数据
     *
     * @param componentDO
     */
    private void setCTTabComponent(CTTabBaseComponent ctTabComponent, ComponentDO componentDO) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, ctTabComponent, componentDO});
            return;
        }
        // The parent fragment is set before any data, so it is still set even if parsing below
        // fails.
        ctTabComponent.setParentFragment(mParent);
        try {
            //设置local数据
            if (!TextUtils.isEmpty(componentDO.getComponentData())) {
                // A non-empty componentData string is handed over raw, and extraInfo is not
                // consulted.
                ctTabComponent.setData(componentDO.getComponentData());
            } else {
                JSONObject jsonObject = componentDO.getExtraInfo();
                if (jsonObject != null) {
                    JSONObject componentData = JSON.parseObject(componentDO.getComponentData());
                    if (componentData != null) {
                        // putAll lets keys from componentData overwrite keys of the same name in
                        // extraInfo before the merged object is converted to CTTabListDO.
                        jsonObject.putAll(componentData);
                    }
                    CTTabListDO tabListDO = JSON.parseObject(jsonObject.toJSONString(), CTTabListDO.class);
                    ctTabComponent.setData(tabListDO);
                }
            }
        } catch (Exception e) {
            // Parse or setData failures are only printed; the component keeps whatever data it
            // had, and render continues.
            e.printStackTrace();
        }
    }

    public CTTabBaseComponent getTabComponent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (CTTabBaseComponent) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns null until render finds a tab component, and again after destroy.
        return mTabComponent;
    }

    @Override
    public void refresh() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // No tab-specific refresh work is added; the base refresh does all of it.
        super.refresh();
    }


    @Override
    public boolean removeComponent(RocUIComponent uiComponent) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, uiComponent});
        }
        // Removal is delegated entirely to the base renderer, and mTabComponent is not cleared
        // here.
        return super.removeComponent(uiComponent);
    }


    @Override
    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.destroy();
        if (mTabComponent != null) {
            mTabComponent.onDestroy();
            // Cleared so getTabComponent returns null after teardown and a second destroy does not
            // destroy the component again.
            mTabComponent = null;
        }
    }
}
