/*
 * Mutable event record of a WindVane web view, a type, a name and a string payload.
 */
package webview.event;

import android.taobao.windvane.webview.IWVWebView;

public final class EventModel {
    public IWVWebView webView;
    public int type;
    public String name;
    public String dataString;

    public EventModel() {

    }

    /**
     * Omits type; the webView is printed through String concatenation of its own text.
     */
    @Override
    public final String toString() {
        return "EventModel{"
                + "mIWVWebView=" + webView
                + ", name='" + name + '\''
                + ", dataString='" + dataString + '\''
                + '}';
    }

    /**
     * Leaves webView null and type 0.
     */
    public EventModel(String eventName, String dataString) {
        name = eventName;
        this.dataString = dataString;
    }
}
