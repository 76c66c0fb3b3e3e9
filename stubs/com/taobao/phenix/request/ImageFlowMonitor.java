// Stand-in for the Phenix image-loading SDK class ImageFlowMonitor: only what the app calls.
package com.taobao.phenix.request;

public class ImageFlowMonitor {
    public void onCancel(Object arg0) { }
    public void onFail(Object arg0, Throwable arg1) { }
    public void onSuccess(Object arg0) { }
}
