package webview.event;

import android.taobao.windvane.webview.IWVWebView;

/**
 * An event posted on the EventBus between a web page's JS bridge and the native title bar or
 * container that shows it: the action name, its JSON arguments as a string, and which web view it
 * belongs to (type and viewHashCode hold that view's hashCode, so a receiver can ignore events
 * of other pages).
 */
public class EventModel2 {
    public String name;
    public String dataString;
    public int type;
    public int viewHashCode;
    public IWVWebView webView;

    public EventModel2() {
    }

    public EventModel2(String name, String dataString) {
        this.name = name;
        this.dataString = dataString;
    }

    public String getName() {
        return name;
    }

    public String getDataString() {
        return dataString;
    }

    public IWVWebView getIWVWebView() {
        return webView;
    }

    public void setIWVWebView(IWVWebView webView) {
        this.webView = webView;
    }

    /** The hash code of the web view the event belongs to. */
    public void setWebKey(int viewHashCode) {
        this.viewHashCode = viewHashCode;
    }

    @Override
    public String toString() {
        return "EventModel2(name=" + name + ", dataString=" + dataString + ", type=" + type + ")";
    }
}
