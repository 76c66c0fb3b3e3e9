// Stand-in for the update-center (hot patch) SDK class DownloadResultListener.
package com.taobao.updatecenter.hotpatch;

public interface DownloadResultListener {
}
