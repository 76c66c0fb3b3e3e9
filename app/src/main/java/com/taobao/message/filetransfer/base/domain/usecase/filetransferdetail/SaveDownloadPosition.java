/*
 * Saves a download position for a request through the repository. It does so either silently, via
 * saveDownloadPosition, or via executeUseCase, which also reports a result. Both build a response
 * from the request's wxContext, true, null and a position of 0, and pass it to the repository
 * together with the request. saveDownloadPosition returns nothing and never calls
 * getUseCaseCallback, so it does not depend on a callback being set.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.utils.ActivityUtils;

/**
 * 保存下载的位置
 */
public class SaveDownloadPosition
    extends UseCase<SaveDownloadPosition.RequestValues, SaveDownloadPosition.ResponseValue> {

    /**
     * The only collaborator; both save paths go through it.
     */
    private final FileTransferRepository mFileTransferRepository;

    public SaveDownloadPosition(FileTransferRepository fileTransferRepository) {
        mFileTransferRepository = ActivityUtils.checkNotNull(fileTransferRepository, "mFileTransferRepository cannot be null!");

    }

    /**
     * 直接保存下载的信息
     * @param requestValues 信息
     */
    public void saveDownloadPosition(RequestValues requestValues){
        //获取参数
        RequestReadOrSaveDownloadPosition requestReadDownloadPosition = requestValues.getRequest();
        //构建返回实体
        ResponseReadOrSaveDownloadPosition responseReadDownloadPosition =
            new ResponseReadOrSaveDownloadPosition(requestReadDownloadPosition.getWxContext(), true, null, 0L);
        // 保存下载的位置
        mFileTransferRepository.saveDownloadPosition(requestReadDownloadPosition, responseReadDownloadPosition);
    }

    /**
     * Repeats the steps of saveDownloadPosition and then reports onSuccess without inspecting the
     * response. Any status the repository writes into the response is left for the listener to
     * read.
     */
    @Override
    public void executeUseCase(RequestValues requestValues) {
        //获取参数
        RequestReadOrSaveDownloadPosition requestReadDownloadPosition = requestValues.getRequest();
        //构建返回实体
        ResponseReadOrSaveDownloadPosition responseReadDownloadPosition =
            new ResponseReadOrSaveDownloadPosition(requestReadDownloadPosition.getWxContext(), true, null, 0L);
        // 保存下载的位置
        mFileTransferRepository.saveDownloadPosition(requestReadDownloadPosition, responseReadDownloadPosition);

        // Wraps the response after the repository call, so the listener sees the object as the
        // repository left it.
        ResponseValue response = new ResponseValue(responseReadDownloadPosition);
        getUseCaseCallback().onSuccess(response);
    }

    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Holds the save request. It can be replaced through setRequest, and both save methods
         * read it at call time.
         */
        RequestReadOrSaveDownloadPosition request;

        public RequestValues(RequestReadOrSaveDownloadPosition request) {
            this.request = request;
        }

        public RequestReadOrSaveDownloadPosition getRequest() {
            return request;
        }

        public void setRequest(RequestReadOrSaveDownloadPosition request) {
            this.request = request;
        }
    }


    /**
     * Wraps the save response handed to onSuccess.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {


        private final ResponseReadOrSaveDownloadPosition response;

        public ResponseValue(ResponseReadOrSaveDownloadPosition response) {
            this.response = ActivityUtils.checkNotNull(response, "responseSaveDownloadPosition cannot be null!");
        }

        public ResponseReadOrSaveDownloadPosition getResponse() {
            return response;
        }

    }
}
