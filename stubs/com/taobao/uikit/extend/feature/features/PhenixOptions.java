// Stand-in for the UI kit class PhenixOptions: only what the app calls. The options an image view hands to its
// Phenix load (thumbnail, bitmap processors, small-image preload, priorities), kept as they were given; each
// setter returns the options so calls chain.
package com.taobao.uikit.extend.feature.features;

public class PhenixOptions {
    public int thumbnailType;
    public boolean thumbnailOnly;
    public com.taobao.phenix.bitmap.BitmapProcessor[] bitmapProcessors;
    public boolean preloadWithSmall;
    public boolean scaleFromLarge;
    public String priorityModuleName;
    public int schedulePriority;
    public int memoryCachePriority;
    public int diskCachePriority;

    public PhenixOptions asThumbnail(int type, boolean thumbnailOnly) {
        this.thumbnailType = type;
        this.thumbnailOnly = thumbnailOnly;
        return this;
    }
    /** Keeps the processors that are Phenix BitmapProcessors, in order. */
    public PhenixOptions bitmapProcessors(Object... processors) {
        java.util.List<com.taobao.phenix.bitmap.BitmapProcessor> l = new java.util.ArrayList<>();
        if (processors != null) for (Object p : processors) if (p instanceof com.taobao.phenix.bitmap.BitmapProcessor) l.add((com.taobao.phenix.bitmap.BitmapProcessor) p);
        this.bitmapProcessors = l.toArray(new com.taobao.phenix.bitmap.BitmapProcessor[0]);
        return this;
    }
    public PhenixOptions preloadWithSmall(boolean preload) { this.preloadWithSmall = preload; return this; }
    public PhenixOptions scaleFromLarge(boolean scale) { this.scaleFromLarge = scale; return this; }
    public PhenixOptions priorityModuleName(String name) { this.priorityModuleName = name; return this; }
    public PhenixOptions schedulePriority(int priority) { this.schedulePriority = priority; return this; }
    public PhenixOptions memoryCachePriority(int priority) { this.memoryCachePriority = priority; return this; }
    public PhenixOptions diskCachePriority(int priority) { this.diskCachePriority = priority; return this; }
}
