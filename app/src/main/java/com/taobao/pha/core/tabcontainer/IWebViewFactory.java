/*
 * Contract for obtaining IWebView objects through a single factory method.
 */
package com.taobao.pha.core.tabcontainer;

public interface IWebViewFactory {
    IWebView newInstance();
}
