/*
 * Asks the repository for a file's preview URL and maps its answer onto the use case callback. A
 * loaded URL is reported as success, and unavailable data as error. In either case the
 * repository's ResponseGetPreviewUrl is wrapped as it is, so the listener gets a response object
 * on both paths.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.datasource.filetransferdetail.IFileTransferDataSource;
import com.taobao.message.filetransfer.utils.ActivityUtils;

/**
 * 获取预览的url
 */
public class GetPreviewUrl extends UseCase<GetPreviewUrl.RequestValues, GetPreviewUrl.ResponseValue> {

    private final FileTransferRepository mFileTransfersRepository;

    public GetPreviewUrl(FileTransferRepository fileTransfersRepository) {
        mFileTransfersRepository = ActivityUtils.checkNotNull(fileTransfersRepository, "mFileTransfersRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final GetPreviewUrl.RequestValues requestValues) {
        // The result is delivered only from inside this callback, whenever the repository invokes
        // it; executeUseCase returns without reporting anything.
        mFileTransfersRepository.getPreviewUrl(requestValues.getRequest(), new IFileTransferDataSource.GetPreviewUrlCallback() {

            @Override
            public void onLoaded(ResponseGetPreviewUrl responseGetUrl) {
                ResponseValue response = new ResponseValue(responseGetUrl);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onDataNotAvailable(ResponseGetPreviewUrl responseGetUrl) {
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
         * Read once, when executeUseCase hands it to the repository; replacing it later affects
         * only future runs.
         */
        private RequestGetPreviewUrl requestGetUrl;

        public RequestValues(RequestGetPreviewUrl request) {
            requestGetUrl = request;
        }

        public RequestGetPreviewUrl getRequest() {
            return requestGetUrl;
        }

        public void setRequest(RequestGetPreviewUrl requestGetUrl) {
            this.requestGetUrl = requestGetUrl;
        }
    }


    /**
     * Shared wrapper for the success and error outcomes of a preview URL lookup.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {

        private final ResponseGetPreviewUrl rsp;

        public ResponseValue(ResponseGetPreviewUrl request) {
            rsp = ActivityUtils.checkNotNull(request, "FileTransfers cannot be null!");
        }

        public ResponseGetPreviewUrl getResponse() {
            return rsp;
        }

    }
}
