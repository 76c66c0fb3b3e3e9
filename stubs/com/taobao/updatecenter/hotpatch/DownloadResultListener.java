// Stand-in for the update-center (hot patch) SDK interface DownloadResultListener: told when no
// patch information could be fetched.
package com.taobao.updatecenter.hotpatch;

public interface DownloadResultListener {

    void onFail();
}
