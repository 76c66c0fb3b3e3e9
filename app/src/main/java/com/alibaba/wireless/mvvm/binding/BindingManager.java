/*
 * Holds a view model's attribute and animation bindings and applies them in two phases.
 * AttributeBinder feeds it through the add methods. notifyViewCreated applies the attribute
 * bindings and runs the animations tagged for view creation. When the view model's event bus posts
 * ON_DATA_LOADED, onEvent links each bound attribute with its observable field in both directions.
 * The sync register is static, so every manager uses the same sync lookups.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;

final public class BindingManager {
    public static final SyncRegister syncRegister = new SyncRegister();
    public final IViewModel viewModel;
    public final ArrayList attributeBindings = new ArrayList<AttributeBinding>();
    public final ArrayList animationBindings = new ArrayList<AnimationBinding>();

    public BindingManager(IViewModel viewModel) {
        this.viewModel = viewModel;
        // Registering on the bus is what lets onEvent receive this view model's LifecycleEvents.
        this.viewModel.getEventBus().register(this);
    }

    public final void addAnimation(AnimationBinding animation) {
        animationBindings.add(animation);
    }

    public final void addAttributes(AttributeBinding attributes) {
        if (!attributes.getAttributes().isEmpty()) attributeBindings.add(attributes);
    }

    public final void addEvent(EventBinding evb) {
        // Events are bound right away rather than stored, so they take effect before
        // notifyViewCreated.
        evb.bind(syncRegister);
    }

    // Walks up the view class hierarchy; falls back to the sync registered for View
    public final IAttributesSync findSync(Class aClass) {
        Class nextClass = aClass;
        IAttributesSync sync = null;
        // The search stops at View itself, so a View-level sync is used only as the fallback. For
        // a direct TextView subclass with no entry, it tries the subclass, then TextView, then
        // falls back to View.
        while (nextClass != null) {
            if (View.class == nextClass) {
                break;
            }
            sync = syncRegister.getAttributeSync(nextClass);
            if (sync != null) break;
            nextClass = nextClass.getSuperclass();
        }
        if (sync == null) {
            sync = syncRegister.getAttributeSync(View.class);
        }
        return sync;
    }


    public final void notifyViewCreated() {
        Iterator atIt = attributeBindings.iterator();
        AttributeBinding atBinding;
        while (atIt.hasNext()) {
            atBinding = (AttributeBinding) atIt.next();
            atBinding.bindAttributes(syncRegister);
        }
        Iterator aIt = this.animationBindings.iterator();
        while (aIt.hasNext()) {
            AnimationBinding temp = (AnimationBinding) aIt.next();
            String tag = temp.getMethod();
            // The tag is split on underscores. A tag with no second part, or whose second part is
            // "viewCreated", runs now; "anim_viewCreated" runs, while "anim_dataLoaded" does not.
            if (tag.split("_").length < 2 || tag.split("_")[1].equals("viewCreated")) {
                temp.execute(syncRegister);
            }
        }
    }


    /**
     * PostThread runs this handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(LifecycleEvent event) {
        if (event.getAction() == LifecycleEvent.Action.ON_DATA_LOADED) {
            Iterator atIt = attributeBindings.iterator();
            AttributeBinding atBinding;
            while (atIt.hasNext()) {
                atBinding = (AttributeBinding) atIt.next();
                Iterator keyIt = atBinding.getAttributes().keySet().iterator();
                while (keyIt.hasNext()) {
                    String key = (String) keyIt.next();
                    String value = atBinding.getAttributes().get(key);
                    View view = atBinding.getView();
                    IAttributesSync syncer = findSync(view.getClass());
                    ISyncToView syncToView = syncer.getSyncToView(key);
                    if (syncToView != null) {
                        // The attribute value names a view-model field; it is looked up by that
                        // name and, if present, receives this observer.
                        PropertyBinding observer = new PropertyBinding(view, value, viewModel, syncToView);
                        IObserableField attributeReal = viewModel.getValue(value);
                        if (attributeReal != null) {
                            // replaces any observers bound earlier
                            attributeReal.deleteObservers();
                            attributeReal.addObserver(observer);
                            // Notifying right after attaching pushes the field's current value
                            // into the view.
                            attributeReal.notifyDataChange();
                        }
                    }
                    // This is the reverse direction, where view changes write back to the model.
                    // It is looked up separately from the view-direction sync, so an attribute may
                    // have either one or both.
                    ISyncToModel syncToModel = findSync(view.getClass()).getSyncToModel(key);
                    if (syncToModel != null) {
                        syncToModel.bind(view, value, viewModel);
                    }
                }
            }
        }
    }
}
