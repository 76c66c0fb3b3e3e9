package mtop;

import plugin.cache.ManagedPluginCache;
import plugin.cache.PluginContext;

/**
 * A cache plugin that decides which mtop requests it takes over. A subclass recognises its own
 * requests and pages; whatever it leaves to this base is not taken over.
 */
public abstract class BaseMtopInterceptor extends ManagedPluginCache {

    public BaseMtopInterceptor(PluginContext context) {
        super(context);
    }

    /** The plugin to hand the request to; null, as here, when none takes it. */
    @Override
    public String interceptMtop(Object... args) {
        return null;
    }

    /** Whether the page with this id is taken over. */
    public abstract boolean isInterceptable(String pageId);
}
