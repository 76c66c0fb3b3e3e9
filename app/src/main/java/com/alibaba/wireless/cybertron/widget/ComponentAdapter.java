/*
 * Shows a list of RocUIComponent objects in a FramePageLayout, where each component already owns
 * its view. View types come from the component itself or are derived from its scope and remembered
 * per scope. onCreateViewHolder hands out the first unused component of a type, and
 * onBindViewHolder attaches the component at a position to that holder's component and refreshes
 * its view. setComponents replaces the list and notifies observers, and the lifecycle methods
 * forward page events to every component.
 */
package com.alibaba.wireless.cybertron.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import logging.AppLog;

public final class ComponentAdapter extends FramePageLayout.Adapter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Maps each non-empty scope to the view type given to it; it is never cleared, so types stay
     * stable across setComponents calls.
     */
    public final HashMap viewTypeByScope = new HashMap();
    /**
     * Null until setComponents runs; getItemCount then reports 0, but getItemViewType needs the
     * list set.
     */
    public ArrayList components;

    @Override
    public final int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        ArrayList list = this.components;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        RocUIComponent component = (RocUIComponent) this.components.get(position);
        ISurgeon surgeon = $surgeonFlag;
        int viewType;
        if (InstrumentAPI.support(surgeon, "5")) {
            viewType = ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this, component})).intValue();
        } else {
            // An explicit type other than -1 wins; otherwise the type is derived from the scope,
            // and components without a scope share -1.
            if (component.getViewType() != -1) {
                viewType = component.getViewType();
            } else {
                String scope = component.getScope();
                if (TextUtils.isEmpty(scope)) {
                    viewType = -1;
                } else if (this.viewTypeByScope.containsKey(scope)) {
                    viewType = ((Integer) this.viewTypeByScope.get(scope)).intValue();
                } else {
                    // A new scope starts from its hash code; if another scope already holds that
                    // value it is raised by one until free, e.g. hash 100 with 100 and 101 taken
                    // gives 102, which is stored for the scope.
                    viewType = scope.hashCode();
                    component.setViewType(Integer.valueOf(viewType));
                    // Move past view types already taken by other scopes
                    if (this.viewTypeByScope.containsValue(Integer.valueOf(viewType))) {
                        if (!this.viewTypeByScope.containsKey(scope)) {
                            while (this.viewTypeByScope.containsValue(Integer.valueOf(viewType))) {
                                ++viewType;
                            }
                        }
                    }

                    this.viewTypeByScope.put(scope, Integer.valueOf(viewType));
                }
            }
        }

        return viewType;
    }

    @Override
    public final void onBindViewHolder(FramePageLayout.ViewHolder viewHolder, int position) {
        ComponentViewHolder holder = (ComponentViewHolder) viewHolder;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        try {
            // holder.component is the component chosen in onCreateViewHolder; the component at
            // this position is attached to it, and its data is bound and flushed into that view.
            RocUIComponent boundComponent = holder.component;
            RocUIComponent component = (RocUIComponent) this.components.get(position);
            component.onBindView(boundComponent);
            holder.bindComponent(component);
            boundComponent.setUsing(true);
            boundComponent.attachComponent(component);
            boundComponent.bindData(component.getData());
            boundComponent.flushView();
            // Exposure tracking runs only when the component asks for it and uses the new exposure
            // path; containers pass false as the last argument.
            if ((component.shouldExpose) && (component.useNewExpose)) {
                ExposeHelper.exposeComponent(boundComponent.getView(), component, position, !component.isContainer);
            }
        } catch (Exception e) {
            // Any failure is caught and logged, so FramePageLayout keeps building the remaining
            // items.
            android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("onBindViewHolder 组件挂了:"), "a");
        }
    }

    @Override
    public final ComponentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ComponentViewHolder holder;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ComponentViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        RocUIComponent component = null;
        try {
            // Take the first component of this view type that is not in use yet
            int index;
            for (index = 0; true; ++index) {
                if (index >= this.getItemCount()) {
                    break;
                }

                // If every matching component is already in use, component keeps the last match;
                // if none matches it stays null, and the NullPointerException below lands in the
                // catch, which returns a holder with an empty View.
                if (viewType == this.getItemViewType(index)) {
                    component = (RocUIComponent) this.components.get(index);
                    if (!component.isUsing()) {
                        break;
                    }
                }
            }

            component.setUsing(true);
            View view = component.getView();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // Existing params get WRAP_CONTENT width; views without params get defaults later
                // from FramePageLayout.
                layoutParams.width = -2;
            }

            holder = new ComponentViewHolder(view);
            holder.component = component;
            return holder;
        } catch (Exception e) {
            AppLog.errorText("a", "onCreateViewHolder 组件挂了:" + e.getMessage());
            holder = new ComponentViewHolder(new View(AppUtil.getApplication()));
            return holder;
        }
    }

    public final void dispatchLifecycleEvent(int event) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(event)});
            return;
        }
        ArrayList list = this.components;
        if (list != null) {
            for (Object item : list) {
                RocUIComponent component = (RocUIComponent) item;
                // Codes 0 to 5 map to onCreate, onStart, onResume, onPause, onStop and onDestroy
                // in that order; any other code does nothing, and a null list is skipped.
                switch (event) {
                    case 0: {
                        component.onCreate();
                        break;
                    }
                    case 1: {
                        component.onStart();
                        break;
                    }
                    case 2: {
                        component.onResume();
                        break;
                    }
                    case 3: {
                        component.onPause();
                        break;
                    }
                    case 4: {
                        component.onStop();
                        break;
                    }
                    case 5: {
                        component.onDestroy();
                        break;
                    }
                }
            }
        }
    }

    public final void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        this.dispatchLifecycleEvent(5);
    }

    public final void pause() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        this.dispatchLifecycleEvent(3);
    }

    public final void setComponents(ArrayList components) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, components});
            return;
        }
        // The caller's list is copied, so its later changes are not seen; the notification makes
        // an observing FramePageLayout rebuild all its views.
        this.components = new ArrayList(components);
        this.notifyAdapterChanged();
    }

    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        this.dispatchLifecycleEvent(2);
    }

    public static final class ComponentViewHolder extends FramePageLayout.ViewHolder {
        private static transient ISurgeon $surgeonFlag;

        public RocUIComponent component;

        public ComponentViewHolder(View itemView) {
            super(itemView);
        }

        // Does nothing unless patched at runtime
        public final void bindComponent(RocUIComponent component) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, component});
            }
        }
    }

}
