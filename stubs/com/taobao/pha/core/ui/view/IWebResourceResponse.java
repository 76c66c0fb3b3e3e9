// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebResourceResponse. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IWebResourceResponse {
    boolean getData();
    <T> T getEncoding();
    <T> T getMimeType();
    <T> T getResponseHeaders();
}
