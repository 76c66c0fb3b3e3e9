// Stand-in for the downloader SDK interface com.taobao.downloader.adpater.ThreadExecutor: where the
// downloader runs its work.
package com.taobao.downloader.adpater;

public interface ThreadExecutor {
    void execute(Runnable runnable, boolean serial);

    void postDelayed(Runnable runnable, long delay);
}
