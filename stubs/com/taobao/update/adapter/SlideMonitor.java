// Stand-in for the app-update SDK interface SlideMonitor: records download and use of an update.
package com.taobao.update.adapter;

public interface SlideMonitor<T> {

    void commitDownload(boolean isSuccess, String errorInfo);

    void commitUse(boolean isSuccess, String errorInfo);
}
