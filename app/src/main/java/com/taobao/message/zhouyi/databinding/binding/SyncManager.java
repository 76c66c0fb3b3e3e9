/*
 * Coordinates all bindings for one view model. bind keeps attribute bindings that have attributes
 * and all animate bindings, but runs event bindings at once. onViewCreated runs each attribute
 * binding's create step and the animations meant for view creation. When the view model's event
 * bus delivers ON_DATA_LOADED on the main thread, every attribute key of every kept binding is
 * bound both ways. An AttributeObserver on the field at the key's path carries changes to the
 * view, and an ISyncToModel, if one is registered, carries view changes back. Every lookup goes
 * through the static REGISTER.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.eventbus.Subscribe;
import com.taobao.message.kit.eventbus.ThreadMode;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SyncManager 功能职责:
 * 绑定Manager中,记录所有与View的绑定关系,在onDataLoaded里与iViewModel进行绑定,register注册，订阅on_data_loaded消息，回调里绑定.
 */

public class SyncManager {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Static and shared, so a sync registered here applies to every SyncManager.
     */
    public static SyncRegister REGISTER = new SyncRegister();

    private List<AttributesBinding> attributeBindingsList = new ArrayList<>();
    private List<AnimateBinding> animateBindings = new ArrayList<>();
    /**
     * Records the fields whose old observers were already removed during the current bind pass. It
     * is emptied at the start of each pass.
     */
    private Set<IObserableField> clearedFields = new HashSet<>();
    private IViewModel iViewModel;

    public SyncManager(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
        // Registration lets onEventMainThread receive this view model's lifecycle events.
        iViewModel.getEventBus().register(this);
    }

    public void bind(AttributesBinding attributesBinding) {
        // Bindings without attributes are dropped, so they never reach onViewCreated or the
        // data-loaded pass.
        if (attributesBinding.hasAttributes()) {
            attributeBindingsList.add(attributesBinding);
        }
    }

    public void bind(EventBinding eventBinding) {
        eventBinding.executeBinding(REGISTER);
    }

    public void bind(AnimateBinding animateBinding) {
        this.animateBindings.add(animateBinding);
    }

    public void onViewCreated() {
        for (AttributesBinding binding : attributeBindingsList) {
            binding.onCreateView(REGISTER);//在viewCreated中执行的specialAttr
        }

        for (AnimateBinding animateBinding : animateBindings) {
            // Only animations whose name marks them for view creation run here.
            if(isNeedExecuteAnim(animateBinding.getAttrName(), "viewCreated")){
                animateBinding.executeSync(REGISTER);
            }
        }
    }

    /**
     * Splits on "_" and compares the second token. So "fade_viewCreated" matches "viewCreated",
     * "fade" with no underscore matches only "viewCreated", and "fade_dataLoaded_x" compares
     * "dataLoaded".
     */
    public boolean isNeedExecuteAnim(String attr, String prefix) {
        String[] array = attr.split("_");
        if(array.length<2){
            return "viewCreated".equals(prefix);
        }
        String value = array[1];

        if(value.equals(prefix)){
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LifecycleEvent data) {
        // Every other lifecycle action is ignored.
        if (data.getAction() == LifecycleEvent.Action.ON_DATA_LOADED) {
            bindAttributesToViewModel();
        }
    }

    public void bindAttributesToViewModel() {
        // Emptied so that a new pass removes each field's old observers once more before adding
        // fresh ones.
        clearedFields.clear();
        for (AttributesBinding attributesBinding : attributeBindingsList) {
            for (String key : attributesBinding.getAttributes().keySet()) {
                String path = attributesBinding.getAttributes().get(key);
                bindAttributeToViewModel(attributesBinding.getView(), key, path, iViewModel);
            }
        }
    }

    private void bindAttributeToViewModel(final View view, String key, String path, IViewModel iViewModel) {
        // With no view sync for this key, the model-to-view direction is skipped, but the
        // view-to-model lookup below still runs.
        ISyncToView iSyncToView = findSyncToView(view, key);
        if (iSyncToView != null) {
            AttributeObserver attributeObserver = new AttributeObserver(view, path, iViewModel, iSyncToView);
            // A path that resolves to no field leaves this attribute without a model-to-view link.
            IObserableField field = iViewModel.getValue(path);
            if (field != null) {
                // Existing observers on the field are removed once per bind pass so a rebind does
                // not leave duplicates, while views bound in the same pass keep their observers.
                if (clearedFields.add(field)) {
                    field.deleteObservers();
                }
                field.addObserver(attributeObserver);
                // This runs after addObserver, so the new observer is registered when the
                // notification fires.
                field.notifyDataChange();
            }
        }
        //上面是ViewModel To View,下面是View To ViewModel
        ISyncToModel iSyncToModel = findSyncToModel(view, key);
        if (iSyncToModel != null) {
            // This does not depend on a view sync or a field being found above.
            iSyncToModel.bind(view, path, iViewModel);
        }
    }

    public ISyncToView findSyncToView(View view, String key) {
        IAttributesSync iAttributesSync = findAttributeSync(view.getClass());
        // If no attribute sync exists for the view's classes or for View, iAttributesSync is null
        // and this throws.
        return iAttributesSync.getSyncToView(key);
    }

    public ISyncToModel findSyncToModel(View view, String key) {
        return findAttributeSync(view.getClass()).getSyncToModel(key);

    }

    /**
     * The same superclass walk as AttributesBinding uses, but always against REGISTER.
     */
    private IAttributesSync findAttributeSync(Class clz) {
        Class currentClz = clz;
        while (currentClz != null && View.class != currentClz) {
            IAttributesSync attributesSync = REGISTER.getAttributeSync(currentClz);
            if (attributesSync != null) {
                return attributesSync;
            }
            currentClz = currentClz.getSuperclass();
        }
        return REGISTER.getAttributeSync(View.class);
    }
}
