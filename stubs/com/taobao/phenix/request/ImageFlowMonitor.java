// Stand-in for the Phenix image-loading SDK class ImageFlowMonitor: only what the app calls.
package com.taobao.phenix.request;

public class ImageFlowMonitor {
}
