package android.taobao.windvane.export.network;

// Stand-in for the WindVane web container class android.taobao.windvane.export.network.RequestCallback: only what the app calls.
public interface RequestCallback {
}
