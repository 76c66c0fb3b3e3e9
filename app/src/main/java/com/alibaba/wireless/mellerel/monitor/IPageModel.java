/*
 * Page that names its type and accepts a load-lifecycle observer.
 */
package com.alibaba.wireless.mellerel.monitor;

public interface IPageModel {
    String pageType();
    void setPageLoadLifecycle(IPageLoadLifecycle lifecycle);
}
