package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.AliNetworkAdapter: only what the app calls.
public class AliNetworkAdapter {
}
