/*
 * Declares an upload entry point taking a task, listener and Handler for callbacks, returning a
 * boolean.
 */
package com.taobao.mira.core.adapter.uploader;

import android.os.Handler;

public interface IMiraUploaderManager {
    /**
     * 异步非阻塞的API
     */
    public boolean uploadAsync(final IMiraUploaderTask task, final IMiraTaskListener listener,final Handler callbackHandler);

}
