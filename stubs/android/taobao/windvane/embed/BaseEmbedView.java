package android.taobao.windvane.embed;

// Stand-in for the WindVane web container class android.taobao.windvane.embed.BaseEmbedView: a native view embedded in a page (a bridge plugin that also owns a view): it keeps its parameters (size, object parameters), makes its view once with generateView, and hears the page's lifecycle.
public class BaseEmbedView extends android.taobao.windvane.jsbridge.WVApiPlugin {
    /** The parameters the page gives the embedded view. */
    public static class EmbedViewParams {
        public String mId;
        public String mType;
        public int mWidth;
        public int mHeight;
        public java.util.HashMap<String, Object> mObjectParam = new java.util.HashMap<String, Object>();
    }

    protected EmbedViewParams params = new EmbedViewParams();
    /** The id the page gave this view; events sent to the page carry it. */
    protected String id;
    /** The page the view is embedded in. */
    protected android.taobao.windvane.webview.IWVWebView webView;

    @Override
    public void initialize(android.content.Context context, android.taobao.windvane.webview.IWVWebView webView) {
        super.initialize(context, webView);
        this.webView = webView;
    }
    protected android.view.View mView;
    private final java.util.Map<String, String> paramValues = new java.util.HashMap<String, String>();

    /** Makes the view (the first time) and answers it. */
    public android.view.View getView() {
        if (mView == null && mContext != null) {
            mView = generateView(mContext);
        }
        return mView;
    }

    protected android.view.View generateView(android.content.Context context) { return null; }

    protected String getViewType() { return params.mType; }

    /** The page changed some of the view's parameters: each property gets the value at its index. */
    public void onParamChanged(String[] properties, String[] values) {
        if (properties == null || values == null) return;
        for (int i = 0; i < properties.length && i < values.length; i++) {
            paramValues.put(properties[i], values[i]);
        }
    }

    public String getParam(String name) { return paramValues.get(name); }

    public void onVisibilityChanged(int visibility) {
        if (mView != null) mView.setVisibility(visibility);
    }

    public void onAttachedToWebView() {}

    public void onDetachedFromWebView() {}
}
