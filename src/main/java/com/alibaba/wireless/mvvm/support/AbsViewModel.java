/*
 * Base view model that forwards value reads and writes to its model and reacts to a view-created
 * event. The constructor registers the instance and its SyncManager on the EventBus. When a
 * ViewCreatedEvent is posted, onEvent runs the subclass hooks onCreate, onCreateViewSync and
 * onCreateAttrSync in that order, then passes the event to the SyncManager. The inner
 * SyncToViewBuilder records sync objects and registers them with the SyncManager's custom
 * register.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IModel;
import com.alibaba.wireless.mvvm.ISubViewModelCreator;
import com.alibaba.wireless.mvvm.IView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.event.ViewCreatedEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class AbsViewModel<V extends IView, M extends IModel,C extends ISubViewModelCreator> implements IViewModel{

    protected SyncManager syncManager;

    protected EventBus eventBus;

    protected V iView;

    protected M iModel;

    public AbsViewModel(V iView,M iModel){
        this(new SyncManager(),new EventBus(),iView,iModel);
    }

    public AbsViewModel(SyncManager syncManager,EventBus eventBus, V iView, M iModel) {
        this.syncManager = syncManager;
        this.eventBus = eventBus;
        this.iView = iView;
        this.iModel = iModel;
        // Both objects are registered with the same bus, so one posted ViewCreatedEvent reaches
        // this view model and the SyncManager.
        eventBus.register(this);
        eventBus.register(syncManager);
    }

    @Override
    public C getSubViewModelCreator(String index) {
        // The default always throws, so a subclass that uses sub-view-models must override this
        // method.
        throw new RuntimeException("Please override getSubPresentationModel in your custom ViewModel!");
    }

    @Override
    public V getView() {
        return iView;
    }

    @Override
    public M getModel() {
        return iModel;
    }

    @Override
    public Object getValue(String modelExpression) {
        return iModel.getValue(modelExpression);
    }

    @Override
    public void setValue(String modelExpression, Object value) {
        iModel.setValue(modelExpression,value);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public SyncManager getSyncManager() {
        return syncManager;
    }

    /**
     * PostThread delivery runs this handler on the thread that posts the event, synchronously with
     * the post call.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(ViewCreatedEvent event){
        onCreate(event);
        // The subclass hooks run before syncManager.handle, so any bindings they register are in
        // place when the SyncManager processes the event.
        onCreateViewSync();
        onCreateAttrSync();
        syncManager.handle(event);
    }

    /**
     * Each bind call starts a fresh builder, so recorded sync objects are not shared between
     * chains.
     */
    public SyncToViewBuilder bind(ISyncToView iSyncToView){
        return new SyncToViewBuilder(this).bind(iSyncToView);
    }

    public SyncToViewBuilder bind(IAttributesSync attributesSync){
        return new SyncToViewBuilder(this).bind(attributesSync);
    }

    public abstract void onCreate(ViewCreatedEvent event);

    public abstract void onCreateViewSync();

    public abstract void onCreateAttrSync();

    public class SyncToViewBuilder{
        /**
         * This is the object returned from onClass and onAttr so calls can keep chaining. It is
         * the outer instance when the builder comes from bind.
         */
        private AbsViewModel absViewModel;

        private IAttributesSync attributesSync;

        private ISyncToView syncToView;

        public SyncToViewBuilder(AbsViewModel absViewModel){
            this.absViewModel = absViewModel;
        }

        public SyncToViewBuilder bind(IAttributesSync attributesSync){
            this.attributesSync = attributesSync;
            return SyncToViewBuilder.this;
        }

        public SyncToViewBuilder bind(ISyncToView syncToView){
            this.syncToView = syncToView;
            return SyncToViewBuilder.this;
        }

        /**
         * Registers the attribute-sync recorded by bind(IAttributesSync), which is null if that
         * bind was never called on this builder.
         */
        public AbsViewModel onClass(Class cls){
            syncManager.getCustomRegister().register(cls,attributesSync);
            return absViewModel;
        }

        public AbsViewModel onAttr(Class cls,String attrName){
            // Expects an attribute-sync already registered for cls, for instance through onClass,
            // and binds the recorded view-sync to attrName on it.
            IAttributesSync attributesSync = syncManager.getCustomRegister().getAttributeSync(cls);
            attributesSync.bind(attrName,syncToView);
            return absViewModel;
        }
    }
}
