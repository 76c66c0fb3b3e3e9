/*
 * Declares the operations shared by the repository and its remote and local sources, plus the
 * callback types through which asynchronous results come back. URL and preview lookups report
 * through a two-outcome callback, and downloads report through a six-method callback. Cancel,
 * pause and position calls take a caller-supplied response object instead of returning a value.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestPauseDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponsePauseDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseReadOrSaveDownloadPosition;

public interface IFileTransferDataSource {

    /**
     * Both outcomes carry a ResponseGetDownloadUrl, so the not-available path also receives a
     * response object rather than an exception.
     */
    interface GetDownloadUrlCallback {
        void onLoaded(ResponseGetDownloadUrl response);
        void onDataNotAvailable(ResponseGetDownloadUrl response);
    }

    interface GetPreviewUrlCallback {
        void onLoaded(ResponseGetPreviewUrl response);
        void onDataNotAvailable(ResponseGetPreviewUrl response);
    }

    /**
     * Each method receives the same ResponseDownloadFile type. The interface fixes no order among
     * the six calls, so which ones fire and when is up to each implementation.
     */
    interface DownloadFileCallback {
        void onWaiting(ResponseDownloadFile response);
        void onPaused(ResponseDownloadFile response);
        void onDownloading(ResponseDownloadFile response);

        void onError(ResponseDownloadFile response);
        void onCancel(ResponseDownloadFile response);
        void onComplete(ResponseDownloadFile response);
    }

    void cancelDownload(RequestCancelDownload request, ResponseCancelDownload response);

    /**
     * Progress is reported through the callback rather than a return value, so the call itself may
     * return before the download ends.
     */
    void downloadFile(RequestDownloadFile request, DownloadFileCallback callback);

    void getDownloadUrl(RequestGetDownloadUrl request, GetDownloadUrlCallback callback);

    void getPreviewUrl(RequestGetPreviewUrl request, GetPreviewUrlCallback callback);

    void pauseDownload(RequestPauseDownload request, ResponsePauseDownload response);

    void readDownloadPosition(RequestReadOrSaveDownloadPosition request, ResponseReadOrSaveDownloadPosition response);

    void saveDownloadPosition(RequestReadOrSaveDownloadPosition request, ResponseReadOrSaveDownloadPosition response);
}
