/*
 * Pages reporting a single container suppress AliNetworkDelegate's finish broadcast.
 */
package com.alibaba.wireless.zenlarex.web;

public interface IWebViewPage {
    boolean isSingleContainer();
}
