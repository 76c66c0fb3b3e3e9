// Stand-in for the mtop SDK interface mtopsdk.mtop.upload.FileUploadBaseListener: progress and result of
// a file upload.
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    void onError(String errorCode, String errorMsg, String extra);

    void onFinish(UploadFileInfo info, String url);

    /** The short form of the failure (code and message), for listeners that take it; FileUploadMgr reports through the three-part form. */
    default void onError(String errorCode, String errorMsg) {
    }

    /** The short form of the result (the url), for listeners that take it; FileUploadMgr reports through the form with the file's info. */
    default void onFinish(String url) {
    }
}
