package android.taobao.windvane.embed;

// Stand-in for the WindVane web container class android.taobao.windvane.embed.BaseEmbedView: only what the app calls.
public class BaseEmbedView {
}
