/*
 * Collects the bindings found on inflated views and links them to view-model data in two stages:
 * view-creation work first, then wiring attributes to fields once data has loaded. The binders for
 * each view class live in the static REGISTER, which every instance shares, while attribute and
 * animation bindings are kept per instance. The constructor subscribes to the view model's event
 * bus, so an ON_DATA_LOADED lifecycle event triggers bindAttributesToViewModel. Bindings must
 * therefore be added before onViewCreated and before data loads, or they are not picked up.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SyncManager {
    // 所有的绑定关系都在这里管理
    public static SyncRegister REGISTER = new SyncRegister();
    /**
     * 绑定了组件的许多属性。
     */
    private List<AttributesBinding> attributeBindingsList = new ArrayList<AttributesBinding>();
    private List<AnimateBinding> animateBindings = new ArrayList<AnimateBinding>();
    private IViewModel iViewModel;

    public SyncManager(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
        // Registering here is what lets onEvent fire; without it, attributes would never be bound
        // to the view model.
        iViewModel.getEventBus().register(this);
    }

    public void bind(AttributesBinding attributeBinding) {
        // Bindings with no attributes are dropped, so an empty binding handed in by the parser is
        // never iterated later.
        if (attributeBinding.hasAttributes()) {
            attributeBindingsList.add(attributeBinding);
        }
    }

    public void bind(EventBinding eventBinding) {
        // Event bindings are not stored; they attach themselves at once through the shared
        // registry.
        eventBinding.bind(REGISTER);
    }

    public void bind(AnimateBinding animateBinding) {
        animateBindings.add(animateBinding);
    }

    /**
     * View创建完毕之后会回调
     */
    public void onViewCreated() {
        // Each attribute binding gets its view-creation callback before any animation runs.
        for (AttributesBinding binding : attributeBindingsList) {
            binding.onCreateView(REGISTER);
        }
        for (AnimateBinding animateBinding : animateBindings) {
            if (isNeedExecuteAnim(animateBinding.getAttrName(), "viewCreated")) {
                animateBinding.executeSync(REGISTER);
            }
        }
    }

    public boolean isNeedExecuteAnim(String attrName, String filter) {
        // The part after the first underscore picks the stage. A name with no underscore runs at
        // viewCreated, while "anim_x" runs only when filter is "x". Anything after a second
        // underscore is ignored.
        String[] animStrs = attrName.split("_");
        if (animStrs.length < 2) {
            // 没有后缀时默认在viewCreated时执行
            return "viewCreated".equals(filter);
        } else {
            return animStrs[1].equals(filter);
        }
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(LifecycleEvent event) {
        if (event.getAction() == LifecycleEvent.Action.ON_DATA_LOADED) {
            // 数据加载完毕后，做数据绑定
            bindAttributesToViewModel();
        }
    }

    /**
     * 扫描view，查找到需要和ViewModel数据层绑定的数据项，数据被修改的回调监听。
     */
    public void bindAttributesToViewModel() {
        for (AttributesBinding binding : attributeBindingsList) {
            for (String bindingAttrName : binding.getAttributes().keySet()) {
                String xPath = binding.getAttributes().get(bindingAttrName);
                bindAttributeToViewModel(binding.getView(), bindingAttrName, xPath, iViewModel);
            }
        }
    }

    private void bindAttributeToViewModel(View view, String bindingAttrName, String xPath, IViewModel iViewModel) {
        ISyncToView syncToView = findSyncToView(view, bindingAttrName);
        if (syncToView != null) {
            AttributeObserver attributeObserver = new AttributeObserver(view, xPath, iViewModel, syncToView);
            IObserableField field = iViewModel.getValue(xPath);
            if (field != null) {
                // Observers are cleared before this one is added, so a repeated data-loaded event
                // does not stack observers on the field.
                field.deleteObservers();
                field.addObserver(attributeObserver);
                // 通知一次
                field.notifyDataChange();
            }
        }

        // The model-side binder is looked up separately from the view-side one, so an attribute
        // can have either, both or neither.
        ISyncToModel syncToModel = findSyncToModel(view, bindingAttrName);
        if (syncToModel != null) {
            syncToModel.bind(view, xPath, iViewModel);
        }
    }

    public ISyncToView findSyncToView(View view, String bindingAttrName) {
        return findAttributeSync(view.getClass()).getSyncToView(bindingAttrName);
    }

    public ISyncToModel findSyncToModel(View view, String bindingAttrName) {
        return findAttributeSync(view.getClass()).getSyncToModel(bindingAttrName);
    }

    private IAttributesSync findAttributeSync(Class cls) {
        Class clazz = cls;
        // Walks up from the view's class through its superclasses and returns the first registered
        // binder set. For example, a TextView subclass with no entry of its own uses the one
        // registered for TextView. View itself is checked last, after the loop ends.
        while (clazz != null && View.class != clazz) {
            IAttributesSync iAttributesSync = REGISTER.getAttributeSync(clazz);
            if (iAttributesSync != null) {
                return iAttributesSync;
            }
            clazz = clazz.getSuperclass();
        }
        return REGISTER.getAttributeSync(View.class);
    }
}
