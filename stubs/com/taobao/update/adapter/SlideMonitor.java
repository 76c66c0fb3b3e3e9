// Stand-in for the app-update SDK class SlideMonitor.
package com.taobao.update.adapter;

public interface SlideMonitor {
}
