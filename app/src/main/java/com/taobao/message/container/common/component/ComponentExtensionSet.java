/*
 * Groups extensions looked up by name in ComponentExtensionManager and forwards each lifecycle
 * hook and event to them. onCreate must run before the other hooks, since it alone fills the list.
 * It takes the names from registerExtensions, drops any in the exclusive set, and calls each
 * extension's onCreate. The exclusive set is handed down to nested sets, in onCreate or in
 * componentWillMount depending on a config switch read at construction. Events stop at the first
 * extension that claims them.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class ComponentExtensionSet<C extends AbsComponent> extends ComponentExtension<C> {
    /**
     * Filled only by onCreate, in the iteration order of the set returned by registerExtensions;
     * names the manager cannot resolve are skipped.
     */
    private List<IComponentExtension> mExtensions = new ArrayList<>();
    /**
     * Names removed from this set's registration; null until exclusiveExtensions is called on it.
     */
    private Set<String> mExclusiveExtensions;

    private boolean exclusiveSwitch = false;

    public ComponentExtensionSet() {
        /**
         * 扩展互斥开关，默认开启
         */
        String exclusiveSwitchKey = "exclusiveSwitch";
        String exclusiveSwitchConfig = ConfigCenterManager.getBusinessConfig(exclusiveSwitchKey,"1");
        // Any config value other than "1" turns the switch off, and a missing value defaults to
        // "1". When on, nested sets get the exclusions in onCreate before registering their own
        // extensions, so the names are filtered there too. When off, nested sets get them only in
        // componentWillMount, after their lists are already built.
        exclusiveSwitch = "1".equals(exclusiveSwitchConfig);
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        super.componentDidMount();

        for (IComponentExtension extension : mExtensions) {
            extension.componentDidMount();
        }
    }

    @CallSuper
    @Override
    public void componentWillReceiveProps() {
        super.componentWillReceiveProps();

        for (IComponentExtension extension : mExtensions) {
            extension.componentWillReceiveProps();
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        for (IComponentExtension extension : mExtensions) {
            extension.componentWillUnmount();
        }
    }

    @CallSuper
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The first extension returning true stops the loop, so later extensions never see the
        // event. super here is ComponentExtension, which returns false, so the result equals
        // whether some extension claimed the event.
        boolean handled = false;
        for (IComponentExtension extension : mExtensions) {
            if (extension.handleEvent(event)) {
                handled = true;
                break;
            }
        }
        if (!handled) {
            if (!super.handleEvent(event)) {
                return false;
            }
        }
        return true;
    }

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Same first-wins rule as handleEvent, applied to intercept.
        boolean intercept = false;
        for (IComponentExtension extension : mExtensions) {
            if (extension.intercept(event)) {
                intercept = true;
                break;
            }
        }
        if (!intercept) {
            if (!super.intercept(event)) {
                return false;
            }
        }
        return true;
    }

    @CallSuper
    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        for (IComponentExtension extension : mExtensions) {
            extension.onReceive(notifyEvent);
        }
    }

    @CallSuper
    @Override
    public void onCreate(final OpenContext context) {
        super.onCreate(context);

        // When exclusions exist, removeAll edits the returned set itself, so that set must be
        // mutable.
        Set<String> extensions = registerExtensions();

        if (!CollectionUtil.isEmpty(mExclusiveExtensions)) {
            extensions.removeAll(mExclusiveExtensions);
        }

        if (extensions != null && extensions.size() > 0) {
            for (String key : extensions) {
                // Example: registered {a, b, c} with exclusions {b} leaves {a, c}; if the manager
                // has no entry for c, only a is added.
                IComponentExtension extension = ComponentExtensionManager.instance().getExtension(key);
                if (extension != null) {
                    mExtensions.add(extension);
                }
            }
        }
        /**
         * 互斥开关开启时，在onCreate中把互斥集合传递给子ExtensionSet
         */
        for (IComponentExtension extension : mExtensions) {
            if(exclusiveSwitch && extension instanceof ComponentExtensionSet &&
                    !CollectionUtil.isEmpty(mExclusiveExtensions)){
                ((ComponentExtensionSet) extension).exclusiveExtensions(mExclusiveExtensions);
            }

            // Nested sets receive the exclusions, when the switch allows, before their own
            // onCreate, so their registration is filtered as well.
            extension.onCreate(context);
        }
    }

    @CallSuper
    @Override
    public void componentWillMount(@NonNull C component) {
        super.componentWillMount(component);

        for (IComponentExtension extension : mExtensions) {
            // With the switch off, the exclusions reach nested sets only here, after their
            // onCreate has already run.
            if(!exclusiveSwitch && extension instanceof ComponentExtensionSet &&
                    !CollectionUtil.isEmpty(mExclusiveExtensions)){
                ((ComponentExtensionSet) extension).exclusiveExtensions(mExclusiveExtensions);
            }

            // A positive delay posts this extension's componentWillMount through MDCUtil, so it
            // mounts after its siblings. Other hooks, such as componentDidMount, can reach it
            // before that posted call runs.
            if (extension.delayInitTime() > 0) {
                MDCUtil.postDelayed(() -> runComponentWillMount(extension, component), extension.delayInitTime());
            } else {
                extension.componentWillMount(component);
            }
        }
    }

    private static void runComponentWillMount(IComponentExtension extension, AbsComponent component) {
        extension.componentWillMount(component);
    };

    public void exclusiveExtensions(Set<String> names){
        // Stores the parent's set by reference, so every nested set shares the same instance.
        this.mExclusiveExtensions = names;
    }

    /**
     * Names to look up in ComponentExtensionManager; when exclusions are set, the returned set is
     * edited in place.
     */
    public abstract Set<String> registerExtensions();
}
