// Stand-in for the message SDK interface com.taobao.message.kit.provider.listener.FileUpdateListener (outside code, not
// in the tree): the outcome of a file upload: its progress, its end (the file's URL and extra values) or its failure.
package com.taobao.message.kit.provider.listener;

import java.util.Map;

public interface FileUpdateListener {
    void onProgress(int progress);

    void onFinish(String url, Map<String, Object> ext);

    void onError(String errCode, String errMsg);
}
