/*
 * Keeps the components of one Activity in a concurrent map keyed by name plus optional business
 * id, and hands them out as Observables: a cached entry is emitted at once, otherwise the async
 * factory loads and instantiates the class by name. Before the lookup, getComponent fills empty
 * ComponentInfo fields from the config found through the bound OpenContext. A freshly loaded
 * component gets an id and action bridge and is stored with putIfAbsent, and only the instance
 * that stays in the map receives onCreate. bindOpenContext supplies the context used for config
 * lookup and onCreate; injectComponent stores already-built components directly.
 */
package com.taobao.message.container.dynamic.component;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.dynamic.BaseAsyncFactory;
import com.taobao.message.container.dynamic.IAsyncFactory;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description :  component factory, provider a data & view source to application layer
 *
 */
public class ComponentFactory implements IComponentFactory {
    private final static String TAG = "ComponentFactory";
    /**
     * invalid
     */
    public static final int NULL_NAME = -100;
    /**
     * With NULL_NAME these are the return codes of injectComponent(component, id): a negative
     * value names the first check that failed, SUCCESS means the component was stored.
     */
    public static final int NULL_COMPONENT = -101;
    public static final int NULL_VIEW = -102;
    public static final int INVALID_VERSION = -103;
    public static final int SUCCESS = 1;
    /**
     * component map
     */
    private ConcurrentHashMap<String, IComponentized> mComponentById = new ConcurrentHashMap<>();
    /**
     * context
     */
    private Activity mContext;

    /**
     * component factory
     */
    private IAsyncFactory<IComponentized> mFactory;

    /**
     * openContext
     */
    private OpenContext mOpenContext;


    /** resolveComponent for a loaded component, as the callers outside this class reach it. */
    public static IComponentized attachComponent(ComponentFactory factory, String bizId, ComponentInfo spaceInfo, String key,
                                                 IComponentized component) throws Exception {
        return factory.resolveComponent(bizId, spaceInfo, key, component);
    }

    /**
     * For an AbsComponent, sets the business id (allocating one when bizId is null), copies it
     * into spaceInfo when that has none, and attaches any registered action bridge; spaceInfo must
     * then be non-null. The key is used as given, so an id allocated here does not change it.
     */
    private IComponentized resolveComponent(String bizId, ComponentInfo spaceInfo, String key, IComponentized component) throws Exception{
        IComponentized target;
        if (component instanceof AbsComponent) {
            if (bizId == null) {
                bizId = ComponentUniqueAllocator.allocId();
            }

            ((AbsComponent)component).setId(bizId);
            if (spaceInfo.bizId == null) {
                spaceInfo.bizId = bizId;
            }

            ActionBridge4Component actionBridge = ActionManager.instance().getComponentActionBridge(component.getName());
            if (actionBridge != null) {
                ((AbsComponent)component).addActionBridge(actionBridge);
            }
        }
        // First writer wins: if two loads race for the same key, the second gets back the first
        // one's instance, and callers detect this by comparing the result with the argument.
        target = mComponentById.putIfAbsent(key, component);
        if (null != target) {
            return target;
        }
        return component;
    }


    @Override
    public Observable<IComponentized> getComponent(String name) {
        return getComponent(name, null);
    }

    @Nullable
    @Override
    public IComponentized getComponentFromMemory(String name) {
        return getComponentFromMemory(name, null);
    }

    @Override
    public int injectComponent(IComponentized component) {
        // onCreate runs with the bound OpenContext before the checks in the two-argument overload;
        // the id passed on is the component's own id for an AbsComponent, null otherwise.
        component.onCreate(new RuntimeContext(mOpenContext));
        return injectComponent(component, ( component instanceof AbsComponent) ? ((AbsComponent)component).getId() : null);
    }

    @Nullable
    @Override
    public IComponentized pollComponentFromMemory(String name) {
        return pollComponentFromMemory(name, null);
    }

    @Override
    public Observable<IComponentized> getComponent(String name, String unique) {
        ComponentInfo spaceInfo = new ComponentInfo();
        spaceInfo.name = name;
        spaceInfo.bizId = unique;
        return getComponent(spaceInfo);
    }

    @Nullable
    @Override
    public IComponentized getComponentFromMemory(String name, String unique) {
        // Uses the same key getComponent and injectComponent store under, so name and unique must
        // match the values used there.
        return mComponentById.get(ComponentUniqueAllocator.allocKey(name, unique));
    }

    @Nullable
    @Override
    public IComponentized pollComponentFromMemory(String name, String unique) {
        // Removes the entry, so a later getComponent for the same key loads a new instance.
        return mComponentById.remove(ComponentUniqueAllocator.allocKey(name, unique));
    }

    /**
     * create provider
     * @param context
     */
    public ComponentFactory(Activity context) {
        this.mContext = context;
        // The default factory gets the Application context and the "servicehub" tag.
        this.mFactory = new BaseAsyncFactory<>(context.getApplication());
    }

    /**
     * create provider
     * @param context
     */
    public ComponentFactory(Activity context, IAsyncFactory<IComponentized> customFactory) {
        this.mContext = context;
        // A null custom factory falls back to the same default as the one-argument constructor.
        if (customFactory != null) {
            this.mFactory = customFactory;
        } else {
            this.mFactory = new BaseAsyncFactory<>(context.getApplication());
        }
    }

    @Override
    public int injectComponent(IComponentized component, String id) {
        if (component == null) {
            return NULL_COMPONENT;
        }
        if (TextUtils.isEmpty(component.getName())) {
            return NULL_NAME;
        }
        // Only negative versions are rejected; zero is accepted.
        if (component.getVersion() < 0) {
            return INVALID_VERSION;
        }

        // With a null or empty id the component keeps its own id, but the map key is still built
        // from the id given here.
        if (component instanceof AbsComponent && !TextUtils.isEmpty(id)) {
            ((AbsComponent)component).setId(id);
        }
        // put replaces any entry already under this key, unlike the putIfAbsent in
        // resolveComponent.
        mComponentById.put(ComponentUniqueAllocator.allocKey(component.getName(), id), component);
        return SUCCESS;
    }

    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        String name = componentInfo.name;
        String bizId = componentInfo.bizId;
        String key = ComponentUniqueAllocator.allocKey(name, bizId);
        // mOpenContext is dereferenced here, so bindOpenContext must be called before this method.
        ComponentConfigurableInfo config = ConfigEditor.getConfig(mOpenContext.getParam(), bizId);
        if (config != null) {
            // Each of the five fields is taken from the config only when the caller left it empty
            // and the config has a value; for example, empty props with config props "x" becomes
            // "x", while a non-empty caller value always wins.
            if (TextUtils.isEmpty(componentInfo.bizData) && !TextUtils.isEmpty(config.bizData)) {
                componentInfo.bizData = config.bizData;
            }
            if (TextUtils.isEmpty(componentInfo.props) && !TextUtils.isEmpty(config.props)) {
                componentInfo.props = config.props;
            }
            if (TextUtils.isEmpty(componentInfo.extensions) && !TextUtils.isEmpty(config.extensions)) {
                componentInfo.extensions = config.extensions;
            }
            if (TextUtils.isEmpty(componentInfo.exclusiveExtensions) && !TextUtils.isEmpty(config.exclusiveExtensions)) {
                componentInfo.exclusiveExtensions = config.exclusiveExtensions;
            }
            if (TextUtils.isEmpty(componentInfo.actions) && !TextUtils.isEmpty(config.actions)) {
                componentInfo.actions = config.actions;
            }
        }
        // A cached hit is emitted as-is; the merged fields only reach a newly created component
        // through onCreate.
        IComponentized component = mComponentById.get(key);
        if (component != null) {
            return Observable.just(component);
        } else {
            // A one-element array lets the map step tell doOnNext whether this load's instance was
            // the one stored, since lambdas can only capture effectively final locals.
            final boolean[] created = new boolean[1];
            return this.mFactory.loadTargetAsync(name).map(loaded -> {
                        IComponentized resolved = resolveComponent(bizId, componentInfo, key, loaded);
                        // An identity check: true only when putIfAbsent kept the instance just
                        // loaded.
                        created[0] = resolved == loaded;
                        return resolved;
                    })
                    .subscribeOn(MainThreadScheduler.create()).doOnNext(component1 -> {
                        // An instance stored by another load was already created there, so
                        // onCreate is skipped here.
                        if (!created[0]) {
                            return;
                        }
                        OpenContext openContext = null;
                        // Falls back to the OpenContext found through the Activity when none is
                        // bound.
                        if (mOpenContext == null) {
                            openContext = MDCUtil.getOpenContextFromContext(mContext);
                        } else {
                            openContext = mOpenContext;
                        }

                        // In debug builds a missing context throws inside doOnNext, which reaches
                        // subscribers as onError; otherwise it is logged and onCreate still runs
                        // with a null context.
                        if (openContext == null) {
                            MessageLog.e(TAG, "OpenContext is null when onCreate !!! Your activity or fragment should implement INeedDynamicContainer");
                            if (Env.isDebug()) {
                                throw new IllegalArgumentException("OpenContext is null when onCreate !!! Your activity or fragment should implement INeedDynamicContainer");
                            }
                        }
                        component1.onCreate(new RuntimeContext(openContext, componentInfo));
                    });
        }
    }

    @Override
    public void bindOpenContext(OpenContext openContext) {
        this.mOpenContext = openContext;
    }

    @Override
    public List<IComponentized> getAllComponentsFromMemory() {
        List<IComponentized> components = new ArrayList<>();
        // Returns a snapshot copy; later map changes do not affect the list, and iterating
        // ConcurrentHashMap values never throws on concurrent updates.
        components.addAll(mComponentById.values());
        return components;
    }
}
