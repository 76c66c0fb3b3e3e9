// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerBaseView: only what the app calls.
package com.alibaba.poplayer.factory.view.base;

public class PopLayerBaseView<T, U> extends android.widget.FrameLayout {
    public PopLayerBaseView(android.content.Context context) {
        super(context);
    }

    public PopLayerBaseView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayerBaseView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void destroy() { }
    public void destroyView() { }
    public android.text.SpannableStringBuilder getInfo() { return null; }
    public String getNativeNotifyInfo() { return null; }
    public void init(android.content.Context context, U request) throws org.json.JSONException { }
    public T mInnerView;
    public U mPopRequest;
    public void close() { }
    /** Closes the layer, with why (a lose-reason code and reason) and any error it reports. */
    public void close(Object reasonCode, String reason, String errorMessage, String errorInfo) { close(); }
    /** Whether the layer is showing now; this stand-in never shows one. */
    public boolean isDisplaying() { return false; }
    /** Opens the URL from the layer; this stand-in has no navigator to open it with. */
    public void navToUrl(String url) { }
    /** Selects views of the page and operates on them as the JSON says; this stand-in has no augmented layer to do it in. */
    public void selectAndOperate(org.json.JSONObject operation) { }
    /** Called once the view is in its window; the layer's content starts loading here. */
    public void onViewAdded(android.content.Context context) { }
    /** A console line of the layer, written to the log at its level (info when none). */
    public void consoleLog(String msg, com.alibaba.poplayer.utils.ConsoleLogger.Level level) {
        int priority = android.util.Log.INFO;
        if (level == com.alibaba.poplayer.utils.ConsoleLogger.Level.V) priority = android.util.Log.VERBOSE;
        else if (level == com.alibaba.poplayer.utils.ConsoleLogger.Level.D) priority = android.util.Log.DEBUG;
        else if (level == com.alibaba.poplayer.utils.ConsoleLogger.Level.W) priority = android.util.Log.WARN;
        else if (level == com.alibaba.poplayer.utils.ConsoleLogger.Level.E) priority = android.util.Log.ERROR;
        android.util.Log.println(priority, "PopLayerConsole", String.valueOf(msg));
    }
    /** Whether drawing may reuse a cached bitmap of the layer; this stand-in keeps no such cache. */
    public void setUseCacheMark(boolean use) { }
    public void displayMe() { }
    public String getAttachInfo(String arg0) { return null; }
    public Object getPenetrateAlpha() { return null; }
    public com.alibaba.poplayer.trigger.HuDongPopRequest getPopRequest() { return null; }
    public String getUUID() { return null; }
    public boolean isClosed() { return false; }
    public void removeCloseButton() { }
    public void setFindTextureSurfaceViewRectWhenTouch(boolean arg0) { }
    public void setPenetrateAlpha(int arg0) { }
    public void setPopRequest(com.alibaba.poplayer.trigger.HuDongPopRequest arg0) { }
    public void showCloseButton(Object arg0) { }
    public void onActivityPaused() { }
    public void onActivityResumed() { }
    public void onReceiveEvent(String eventName, String params) { }
}
