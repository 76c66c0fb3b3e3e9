// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.AeComposition: an
// After-Effects style composition read from a theme script: version, bounds, frame range and rate, background
// colour, its layers (the app's Layer type, kept as given) and assets, fonts and markers. Keeps what init() is given.
package com.taobao.ugcvision.liteeffect.script.ae;

public class AeComposition {
    private String version;
    private android.graphics.Rect bounds;
    private float startFrame;
    private float endFrame;
    private float frameRate;
    private int bgColor;
    private java.util.List<?> layers;
    private androidx.collection.LongSparseArray<?> layerMap;
    private java.util.Map<String, ? extends java.util.List<?>> precomps;
    private java.util.Map<String, ResourceAsset> images;
    private androidx.collection.SparseArrayCompat<FontCharacter> characters;
    private java.util.Map<String, Font> fonts;
    private java.util.List<Marker> markers;

    public AeComposition() { }

    public void init(String version, android.graphics.Rect bounds, int startFrame, float endFrame, int frameRate, int bgColor,
                     java.util.List<?> layers, androidx.collection.LongSparseArray<?> layerMap,
                     java.util.Map<String, ? extends java.util.List<?>> precomps, java.util.Map<String, ResourceAsset> images,
                     androidx.collection.SparseArrayCompat<FontCharacter> characters, java.util.Map<String, Font> fonts,
                     java.util.List<Marker> markers) {
        this.version = version;
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.bgColor = bgColor;
        this.layers = layers;
        this.layerMap = layerMap;
        this.precomps = precomps;
        this.images = images;
        this.characters = characters;
        this.fonts = fonts;
        this.markers = markers;
    }

    public String getVersion() { return version; }
    public android.graphics.Rect getBounds() { return bounds; }
    public float getStartFrame() { return startFrame; }
    public float getEndFrame() { return endFrame; }
    public float getFrameRate() { return frameRate; }
    public int getBgColor() { return bgColor; }

    /** The composition's layers, as the app's Layer list it gave. */
    @SuppressWarnings("unchecked")
    public <L> java.util.List<L> getLayers() { return (java.util.List<L>) layers; }

    /** The layer with the given id, or null. */
    @SuppressWarnings("unchecked")
    public <L> L layerModelForId(long id) { return layerMap == null ? null : (L) layerMap.get(id); }

    @SuppressWarnings("unchecked")
    public <L> java.util.List<L> getPrecomps(String id) { return precomps == null ? null : (java.util.List<L>) precomps.get(id); }

    public java.util.Map<String, ResourceAsset> getImages() { return images; }
    public androidx.collection.SparseArrayCompat<FontCharacter> getCharacters() { return characters; }
    public java.util.Map<String, Font> getFonts() { return fonts; }
    public java.util.List<Marker> getMarkers() { return markers; }

    /** Milliseconds from the composition's start to the given frame. */
    public long frameToMillis(float frame) {
        return frameRate <= 0 ? 0 : (long) ((frame - startFrame) / frameRate * 1000);
    }
}
