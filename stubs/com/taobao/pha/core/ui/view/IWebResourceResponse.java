// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebResourceResponse. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IWebResourceResponse {
    default boolean getData() { return false; }
    default <T> T getEncoding() { return null; }
    default <T> T getMimeType() { return null; }
    default <T> T getResponseHeaders() { return null; }
}
