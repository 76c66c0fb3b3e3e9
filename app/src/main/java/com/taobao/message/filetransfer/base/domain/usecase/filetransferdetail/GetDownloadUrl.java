/*
 * Asks the repository for a file's download URL and turns its two possible answers into a use case
 * result. onLoaded is reported as success and onDataNotAvailable as error. Both paths wrap the
 * repository's ResponseGetDownloadUrl unchanged in a ResponseValue, so the error path still gives
 * the listener a response object to inspect.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.datasource.filetransferdetail.IFileTransferDataSource;
import com.taobao.message.filetransfer.utils.ActivityUtils;

/**
 * 获取下载的url
 */
public class GetDownloadUrl extends UseCase<GetDownloadUrl.RequestValues, GetDownloadUrl.ResponseValue> {

    private final FileTransferRepository mFileTransfersRepository;

    public GetDownloadUrl(FileTransferRepository fileTransfersRepository) {
        mFileTransfersRepository = ActivityUtils.checkNotNull(fileTransfersRepository, "mFileTransfersRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final GetDownloadUrl.RequestValues requestValues) {
        // The result is delivered only from inside this callback; executeUseCase sends nothing
        // itself.
        mFileTransfersRepository.getDownloadUrl(requestValues.getRequest(), new IFileTransferDataSource.GetDownloadUrlCallback() {

            @Override
            public void onLoaded(ResponseGetDownloadUrl responseGetUrl) {
                ResponseValue response = new ResponseValue(responseGetUrl);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onDataNotAvailable(ResponseGetDownloadUrl responseGetUrl) {
                ResponseValue response = new ResponseValue(responseGetUrl);
                getUseCaseCallback().onError(response);
            }
        });
    }

    /**
     * RequestValues
     */
    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Passed to the repository when executeUseCase runs. Calling setRequest afterwards does
         * not alter a lookup already started.
         */
        private RequestGetDownloadUrl requestGetUrl;

        public RequestValues(RequestGetDownloadUrl request) {
            requestGetUrl = request;
        }

        public RequestGetDownloadUrl getRequest() {
            return requestGetUrl;
        }

        public void setRequest(RequestGetDownloadUrl requestGetUrl) {
            this.requestGetUrl = requestGetUrl;
        }
    }


    /**
     * Wraps the URL response for both the success and the error callbacks.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {

        private final ResponseGetDownloadUrl response;

        public ResponseValue(ResponseGetDownloadUrl request) {
            this.response = ActivityUtils.checkNotNull(request, "FileTransfers cannot be null!");
        }

        public ResponseGetDownloadUrl getResponse() {
            return response;
        }

    }
}
