// Stand-in for the message SDK interface com.taobao.message.kit.provider.FileSyncProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import java.util.Map;

public interface FileSyncProvider {
    void downloadFile(String p0, String p1, FileDownloadListener p2, Map<String, Object> p3);
    void uploadFile(FileSyncProvider.FileUploadType p0, String p1, FileUpdateListener p2, Map<String, Object> p3, String p4);

    /** What kind of file an upload carries. */
    enum FileUploadType {
        UPLOAD_TYPE_AUDIO,
        UPLOAD_TYPE_EXPRESSION,
        UPLOAD_TYPE_IMAGE,
        UPLOAD_TYPE_IMAGE_AND_VIDEO,
        UPLOAD_TYPE_VIDEO
    }
}
