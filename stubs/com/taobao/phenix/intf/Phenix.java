// Stand-in for the Phenix image-loading SDK class Phenix: only what the app calls. It loads images from
// files, content URIs and resources (PhenixCreator); a remote image gets the placeholder (no network here).
package com.taobao.phenix.intf;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();
    private final java.util.List<Object> localSchemeHandlers = new java.util.ArrayList<>();
    private android.content.Context context;

    public static Phenix instance() { return INSTANCE; }

    public Phenix with(android.content.Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public android.content.Context applicationContext() { return context; }

    public void build() { }

    public PhenixCreator load(String url) { return new PhenixCreator(context, url); }

    public PhenixCreator load(Object module, String url) { return new PhenixCreator(context, url); }

    /** Preloading fetches nothing here: remote images are not loaded. */
    public PhenixCreator preload(String bizName, Object urls) { return new PhenixCreator(context, null); }

    public void cancel(PhenixTicket ticket) {
        if (ticket != null) ticket.cancel();
    }

    private final DiskCacheBuilder diskCacheBuilder = new DiskCacheBuilder();
    private final MemCacheBuilder memCacheBuilder = new MemCacheBuilder();

    public DiskCacheBuilder diskCacheBuilder() { return diskCacheBuilder; }

    public MemCacheBuilder memCacheBuilder() { return memCacheBuilder; }

    /** The disk caches of loaded images: there is no file-system image cache here, so the supplier holds none. */
    public static class DiskCacheBuilder {
        private final com.taobao.phenix.cache.disk.DiskCacheSupplier supplier = new com.taobao.phenix.compat.alivfs.AlivfsDiskCacheSupplier();

        public com.taobao.phenix.cache.disk.DiskCacheSupplier build() { return supplier; }
    }

    /** The memory cache of decoded images. */
    public static class MemCacheBuilder {
        private final com.taobao.phenix.cache.LruCache cache = new com.taobao.phenix.cache.LruCache();

        public com.taobao.phenix.cache.LruCache build() { return cache; }
    }

    public Object registerLocalSchemeHandler(Object handler) {
        if (handler != null && !localSchemeHandlers.contains(handler)) localSchemeHandlers.add(handler);
        return handler;
    }

    public void unregisterLocalSchemeHandler(Object handler) { localSchemeHandlers.remove(handler); }
}
