/*
 * Cancels a file download through the repository and then reports the cancel to the use case
 * callback in the same call, with no asynchronous callback. The response is built before the
 * repository call from the request's lid and unqId, with true and null as its second and third
 * arguments. That response object goes to the repository with the request, and the same object is
 * then wrapped and sent through onCancel.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseCancelDownload;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.utils.ActivityUtils;

public class CancelDownload extends UseCase<CancelDownload.RequestValues, CancelDownload.ResponseValue>{

    private final FileTransferRepository mFileTransferRepository;

    public CancelDownload(FileTransferRepository fileTransferRepository){
        mFileTransferRepository = ActivityUtils.checkNotNull(fileTransferRepository, "mFileTransferRepository cannot be null!");

    }
    @Override
    public void executeUseCase(RequestValues values) {
        RequestCancelDownload requestCancelDownload = values.getRequest();
        // Built before the repository call so that the object the listener finally receives is the
        // one the repository was given; lid and unqId link it back to this request.
        ResponseCancelDownload responseCancelDownload = new ResponseCancelDownload(requestCancelDownload.getLid(), true, null, requestCancelDownload.getUnqId());
        mFileTransferRepository.cancelDownload(requestCancelDownload, responseCancelDownload);
        ResponseValue respons = new ResponseValue(responseCancelDownload);
        // The result goes out through onCancel, not onSuccess, so listeners of this use case must
        // handle the cancel path to see it.
        getUseCaseCallback().onCancel(respons);
    }

    /**
     * Holds the cancel request. It can be replaced through setRequest, and executeUseCase reads
     * whatever is set when it runs.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        RequestCancelDownload request;

        public RequestValues(RequestCancelDownload request) {
            this.request = request;
        }

        public RequestCancelDownload getRequest() {
            return request;
        }

        public void setRequest(RequestCancelDownload request) {
            this.request = request;
        }
    }


    /**
     * Wraps the cancel response for the callback; the wrapped response is fixed once constructed.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {


        private final ResponseCancelDownload response;

        public ResponseValue(ResponseCancelDownload response) {
            this.response = ActivityUtils.checkNotNull(response, "responseSaveDownloadPosition cannot be null!");
        }

        public ResponseCancelDownload getResponse() {
            return response;
        }

    }
}
