/*
 * Implements the file-transfer data source as a lazily created single instance, and the repository
 * sends only download-position reads and saves here. Every method body is empty, so each call
 * returns without touching the request, the response object or the callback it is given.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail.local;

import com.taobao.message.filetransfer.base.domain.model.request.RequestCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestPauseDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponsePauseDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.datasource.filetransferdetail.IFileTransferDataSource;

public class FileTransferLocalDataSource implements IFileTransferDataSource {

    /**
     * Set on the first getInstance call and never cleared by this class.
     */
    private static FileTransferLocalDataSource INSTANCE = null;

    /**
     * Returns the same instance on every call after the first; nothing here resets it, unlike
     * FileTransferRepository.destroyInstance.
     */
    public static FileTransferLocalDataSource getInstance(){
        if(INSTANCE == null){
            INSTANCE = new FileTransferLocalDataSource();
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FileTransferLocalDataSource(){

    }

    @Override
    public void cancelDownload(RequestCancelDownload request, ResponseCancelDownload response) {

    }

    /**
     * No callback methods are invoked here, so a listener passed to downloadFile receives nothing
     * from this source.
     */
    @Override
    public void downloadFile(RequestDownloadFile request, DownloadFileCallback callback) {

    }

    @Override
    public void getDownloadUrl(RequestGetDownloadUrl request, GetDownloadUrlCallback callback) {

    }

    @Override
    public void getPreviewUrl(RequestGetPreviewUrl request, GetPreviewUrlCallback callback) {

    }

    @Override
    public void pauseDownload(RequestPauseDownload request, ResponsePauseDownload response) {

    }

    @Override
    public void readDownloadPosition(RequestReadOrSaveDownloadPosition request, ResponseReadOrSaveDownloadPosition response) {

    }

    @Override
    public void saveDownloadPosition(RequestReadOrSaveDownloadPosition request, ResponseReadOrSaveDownloadPosition response) {

    }
}
