package android.taobao.windvane.export.cache.memory.model;

// Stand-in for the WindVane web container class android.taobao.windvane.export.cache.memory.model.ResourceItemModel: one resource a page's manifest lists for warm-up: its src, type and mode.
public class ResourceItemModel {
    public String src;
    public String type;
    public String mode;
}
