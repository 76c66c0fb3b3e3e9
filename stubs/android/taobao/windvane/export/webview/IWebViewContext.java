package android.taobao.windvane.export.webview;

// Stand-in for the WindVane interface IWebViewContext: what a web view knows of the page it shows
// (its real URL, whether it was rendered ahead, its performance record).
public interface IWebViewContext {
    void setRealUrl(String url);

    boolean isClientPrerender();

    void notifyPrerenderSuccess();

    IWebViewPageModel getWebViewPageModel();

    void addPrerenderAttachEventListener(PrerenderAttachEventListener listener);

    interface PrerenderAttachEventListener {
        void onAttach(String attachedUrl);
    }
}
