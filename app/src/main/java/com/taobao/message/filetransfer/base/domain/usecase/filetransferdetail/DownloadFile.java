/*
 * Starts a file download through the repository and turns each download state it reports into the
 * matching use case callback. The repository drives the flow by calling the anonymous
 * DownloadFileCallback, and every such call wraps the ResponseDownloadFile in a new ResponseValue
 * before forwarding it. Two states are renamed on the way: onComplete becomes onSuccess and
 * onDownloading becomes onProgress. Cancel, waiting, paused and error keep their names.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseDownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.datasource.filetransferdetail.IFileTransferDataSource;
import com.taobao.message.filetransfer.utils.ActivityUtils;

public class DownloadFile extends UseCase<DownloadFile.RequestValues, DownloadFile.ResponseValue> {

    private final FileTransferRepository mFileTransferRepository;

    public DownloadFile(FileTransferRepository mFileTransferRepository) {
        this.mFileTransferRepository = ActivityUtils.checkNotNull(mFileTransferRepository, "mFileTransferRepository cannot be null!");
    }

    @Override
    public void executeUseCase(RequestValues values) {
        RequestDownloadFile requestDownloadFile = values.getRequest();
        // Nothing is reported directly from executeUseCase; every outcome reaches the listener
        // only through this callback, when the repository invokes it.
        mFileTransferRepository.downloadFile(requestDownloadFile, new IFileTransferDataSource.DownloadFileCallback() {
            @Override
            public void onCancel(ResponseDownloadFile responseDownloadFile) {
                ResponseValue response = new ResponseValue(responseDownloadFile);
                getUseCaseCallback().onCancel(response);
            }

            @Override
            public void onWaiting(ResponseDownloadFile responseDownloadFile) {
                ResponseValue response = new ResponseValue(responseDownloadFile);
                getUseCaseCallback().onWaiting(response);
            }

            @Override
            public void onPaused(ResponseDownloadFile responseDownloadFile) {
                ResponseValue response = new ResponseValue(responseDownloadFile);
                getUseCaseCallback().onPaused(response);
            }

            @Override
            public void onComplete(ResponseDownloadFile responseDownloadFile) {
                ResponseValue response = new ResponseValue(responseDownloadFile);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(ResponseDownloadFile responseDownloadFile) {
                ResponseValue response = new ResponseValue(responseDownloadFile);
                getUseCaseCallback().onError(response);
            }

            @Override
            public void onDownloading(ResponseDownloadFile responseDownloadFile) {
                ResponseValue response = new ResponseValue(responseDownloadFile);
                getUseCaseCallback().onProgress(response);
            }
        });
    }

    /**
     * RequestValues
     */
    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Read once, at the start of executeUseCase, into a local variable. Calling setRequest
         * later therefore does not change the request already handed to the repository.
         */
        RequestDownloadFile request;

        public RequestValues(RequestDownloadFile request) {
            this.request = request;
        }

        public RequestDownloadFile getRequest() {
            return request;
        }

        public void setRequest(RequestDownloadFile request) {
            this.request = request;
        }
    }


    /**
     * One wrapper type serves every download state. Which state it stands for is known only from
     * the callback method it arrives through.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {


        private final ResponseDownloadFile response;

        public ResponseValue(ResponseDownloadFile response) {
            this.response = ActivityUtils.checkNotNull(response, "responseDownloadFile cannot be null!");
        }

        public ResponseDownloadFile getResponse() {
            return response;
        }

    }
}
