// Stand-in for the Phenix image-loading SDK class PhenixCreator: only what the app calls. One image request:
// a file path, file://, content:// or res:// address is decoded here; any other (remote) address gets the
// placeholder and a failure event, as there is no network.
package com.taobao.phenix.intf;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixCreator {
    private final android.content.Context context;
    private final String url;
    private final java.util.Map<String, String> loaderExtras = new java.util.HashMap<>();
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private int placeholderResId;
    private int errorResId;
    /** The request's own settings (priority, flags): kept, not acted on here. */
    public final com.taobao.phenix.request.a_2 a = new com.taobao.phenix.request.a_2();

    public PhenixCreator(android.content.Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public PhenixCreator() { this(null, null); }

    private final java.util.List<com.taobao.phenix.bitmap.BitmapProcessor> bitmapProcessors = new java.util.ArrayList<>();

    public PhenixCreator addLoaderExtra(String key, String value) { loaderExtras.put(key, value); return this; }
    /** Answers only from what is at hand, never from the network (the only kind of load made here). */
    public PhenixCreator onlyCache() { return this; }
    /** Only the memory cache is asked when set; nothing is ever cached in memory here, so such a request misses it. */
    public PhenixCreator memOnly(boolean memOnly) { this.memOnly = memOnly; return this; }
    private boolean memOnly;
    private IPhenixListener<com.taobao.phenix.intf.event.MemCacheMissPhenixEvent> memCacheMissListener;
    /** Told when a memory-only request misses the memory cache. */
    public PhenixCreator memCacheMissListener(IPhenixListener<com.taobao.phenix.intf.event.MemCacheMissPhenixEvent> listener) { memCacheMissListener = listener; return this; }
    private IPhenixListener<com.taobao.phenix.intf.event.PrefetchEvent> completeListener;
    /** Told once the request is done, whether every image was had. */
    public PhenixCreator completeListener(IPhenixListener<com.taobao.phenix.intf.event.PrefetchEvent> listener) { completeListener = listener; return this; }
    public PhenixCreator asThumbnail(int kind, boolean enable) { return this; }
    /** Processors applied, in order, to the decoded bitmap (those that are Phenix BitmapProcessors). */
    public PhenixCreator bitmapProcessors(Object... processors) {
        bitmapProcessors.clear();
        if (processors != null) for (Object p : processors) if (p instanceof com.taobao.phenix.bitmap.BitmapProcessor) bitmapProcessors.add((com.taobao.phenix.bitmap.BitmapProcessor) p);
        return this;
    }
    /** A small version is never preloaded here (the image is decoded once). */
    public PhenixCreator preloadWithSmall(boolean b) { return this; }
    public PhenixCreator error(int resId) { errorResId = resId; return this; }
    public PhenixCreator forceAnimationToBeStatic(boolean b) { return this; }
    public PhenixCreator limitSize(Object view, int width, int height) { return this; }
    /** The image is decoded at its own size here, whatever view it goes to. */
    public PhenixCreator limitSize(Object view) { return this; }
    public PhenixCreator load(Object module, String url) { return new PhenixCreator(context, url); }
    public PhenixCreator placeholder(int resId) { placeholderResId = resId; return this; }
    /** The URL of a secondary image (a placeholder picture) that stands for the image until it is loaded. */
    private String secondaryUrl;
    public PhenixCreator secondary(String url) { secondaryUrl = url; return this; }
    public PhenixCreator releasableDrawable(boolean b) { return this; }
    /** Each load here decodes its own drawable, so it is never shared between targets. */
    public PhenixCreator notSharedDrawable(boolean b) { return this; }
    public PhenixCreator scaleFromLarge(boolean b) { return this; }
    public PhenixCreator memoryCachePriority(int priority) { return this; }

    @SuppressWarnings("unchecked")
    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) { succListener = listener; return this; }

    @SuppressWarnings("unchecked")
    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) { failListener = listener; return this; }

    /** Decodes a local image, or answers null for a remote or unreadable one. */
    android.graphics.drawable.BitmapDrawable decode() {
        if (url == null || url.isEmpty()) return null;
        try {
            android.graphics.Bitmap bitmap = null;
            if (url.startsWith("content://") || url.startsWith("android.resource://")) {
                if (context == null) return null;
                try (java.io.InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(url))) {
                    bitmap = android.graphics.BitmapFactory.decodeStream(in);
                }
            } else if (url.startsWith("res://")) {
                if (context == null) return null;
                String id = url.substring(url.lastIndexOf('/') + 1);
                bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(id));
            } else if (url.startsWith("file://") || url.startsWith("/")) {
                // Read through a plain stream: BitmapFactory.decodeFile's own close needs java.io opened to Robolectric on Java 17.
                try (java.io.InputStream in = new java.io.FileInputStream(url.startsWith("/") ? url : android.net.Uri.parse(url).getPath())) {
                    bitmap = android.graphics.BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap == null) return null;
            for (com.taobao.phenix.bitmap.BitmapProcessor p : bitmapProcessors) {
                android.graphics.Bitmap out = p.process(url, null, bitmap);
                if (out != null) bitmap = out;
            }
            return new com.taobao.phenix.cache.memory.f(context != null ? context.getResources() : null, bitmap);
        } catch (Exception e) {
            android.util.Log.w("Phenix", "cannot decode " + url, e);
            return null;
        }
    }

    public PhenixTicket fetch() {
        PhenixTicket ticket = new PhenixTicket(url);
        if (memOnly) {
            if (memCacheMissListener != null) memCacheMissListener.onHappen(new com.taobao.phenix.intf.event.MemCacheMissPhenixEvent());
            return ticket;
        }
        android.graphics.drawable.BitmapDrawable drawable = decode();
        if (drawable != null) {
            if (succListener != null) succListener.onHappen(new SuccPhenixEvent(ticket, url, drawable));
        } else if (failListener != null) {
            failListener.onHappen(new FailPhenixEvent(ticket, url, "404"));
        }
        if (completeListener != null) {
            com.taobao.phenix.intf.event.PrefetchEvent event = new com.taobao.phenix.intf.event.PrefetchEvent();
            event.allSucceeded = drawable != null;
            completeListener.onHappen(event);
        }
        ticket.done();
        return ticket;
    }

    public PhenixTicket into(android.widget.ImageView view) { return into(view, 0, 0); }

    public PhenixTicket into(android.widget.ImageView view, int width, int height) {
        PhenixTicket ticket = new PhenixTicket(url);
        if (memOnly) {
            if (memCacheMissListener != null) memCacheMissListener.onHappen(new com.taobao.phenix.intf.event.MemCacheMissPhenixEvent());
            return ticket;
        }
        android.graphics.drawable.BitmapDrawable drawable = decode();
        if (view != null) {
            if (drawable != null) view.setImageDrawable(drawable);
            else if (placeholderResId != 0) view.setImageResource(placeholderResId);
            else if (errorResId != 0) view.setImageResource(errorResId);
        }
        ticket.done();
        return ticket;
    }
}
