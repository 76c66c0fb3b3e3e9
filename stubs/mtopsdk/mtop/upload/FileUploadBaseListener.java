// Stand-in for the mtop SDK interface mtopsdk.mtop.upload.FileUploadBaseListener: progress and result of
// a file upload.
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    void onError(String errorCode, String errorMsg, String extra);

    void onFinish(UploadFileInfo info, String url);
}
