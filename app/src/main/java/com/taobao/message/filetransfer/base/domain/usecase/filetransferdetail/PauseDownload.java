/*
 * Pauses a file download through the repository and reports the pause to the use case callback in
 * the same call. A response is built first from the request's lid and unqId, with true and null as
 * its second and third arguments, and is passed to the repository with the request. That same
 * object is then wrapped and delivered through onPaused.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestPauseDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponsePauseDownload;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.utils.ActivityUtils;

/**
 * 暂停下载
 */
public class PauseDownload extends UseCase<PauseDownload.RequestValues, PauseDownload.ResponseValue>{

    private final FileTransferRepository mFileTransferRepository;

    public PauseDownload(FileTransferRepository fileTransferRepository){
        mFileTransferRepository = ActivityUtils.checkNotNull(fileTransferRepository, "mFileTransferRepository cannot be null!");

    }
    @Override
    public void executeUseCase(RequestValues values) {
        RequestPauseDownload requestPauseDownload = values.getRequest();

        // Created before the repository call so the listener receives the very object the
        // repository was given; lid and unqId tie it to the paused download.
        ResponsePauseDownload responsePauseDownload = new ResponsePauseDownload(requestPauseDownload.getLid(), true, null, requestPauseDownload.getUnqId());

        mFileTransferRepository.pauseDownload(requestPauseDownload, responsePauseDownload);

        ResponseValue respons = new ResponseValue(responsePauseDownload);
        // Reported through onPaused, not onSuccess, so listeners must handle the paused path to
        // see this result.
        getUseCaseCallback().onPaused(respons);
    }

    /**
     * Holds the pause request. It can be swapped through setRequest, and executeUseCase reads it
     * when it runs.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        RequestPauseDownload request;

        public RequestValues(RequestPauseDownload request) {
            this.request = request;
        }

        public RequestPauseDownload getRequest() {
            return request;
        }

        public void setRequest(RequestPauseDownload request) {
            this.request = request;
        }
    }


    /**
     * Wraps the pause response; it cannot be changed after construction.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {


        private final ResponsePauseDownload response;

        public ResponseValue(ResponsePauseDownload response) {
            this.response = ActivityUtils.checkNotNull(response, "responseSaveDownloadPosition cannot be null!");
        }

        public ResponsePauseDownload getResponse() {
            return response;
        }

    }
}
