package android.taobao.windvane.export.cache.memory.model;

// Stand-in for the WindVane web container class android.taobao.windvane.export.cache.memory.model.ResourceItemModel: only what the app calls.
public interface ResourceItemModel {
    Object mode = null;
    Object src = null;
    Object type = null;
}
