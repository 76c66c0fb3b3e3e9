// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsbridge.IBridgeAPIHandler:
// the app's handler of a PHA page's bridge calls, answering through an IDataCallback. The engine itself is not here.
package com.taobao.pha.core.jsbridge;

public interface IBridgeAPIHandler {
    /** The answer of one call: its data, or a failure. */
    interface IDataCallback<T> {
        void onSuccess(T data);

        default void onFail(String msg) { }

        /** A failure of a given kind; handed to onFail(msg). */
        default void onFail(Object errorType, String msg) { onFail(msg); }
    }
}
