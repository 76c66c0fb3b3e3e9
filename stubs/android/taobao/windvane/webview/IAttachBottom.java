package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.IAttachBottom: told when a web view is scrolled to the bottom of its page.
public interface IAttachBottom {
    void onAttachBottom();
}
