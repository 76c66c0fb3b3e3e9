/*
 * Reads the saved download position for a request from the repository, in two ways.
 * getReadDownLoadPosition returns the position directly. It seeds a response with -1 as the
 * current position, lets the repository read into that response, and turns a position still at -1
 * into 0. executeUseCase seeds the same way, but hands the whole response to the use case callback
 * instead of returning a number.
 */
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.utils.ActivityUtils;

/**
 * 读取下载的位置
 */
public class ReadDownloadPosition extends UseCase<ReadDownloadPosition.RequestValues, ReadDownloadPosition.ResponseValue> {

    private final FileTransferRepository mFileTransferRepository;

    public ReadDownloadPosition(FileTransferRepository fileTransferRepository) {
        mFileTransferRepository = ActivityUtils.checkNotNull(fileTransferRepository, "mFileTransferRepository cannot be null!");

    }

    /**
     * 直接返回位置信息
     *
     * @param requestReadDownloadPosition 信息
     * @return 位置
     */
    public Long getReadDownLoadPosition(RequestReadOrSaveDownloadPosition requestReadDownloadPosition) {
        // 初始化一个ResponseReadDownloadPosition
        ResponseReadOrSaveDownloadPosition responseReadDownloadPosition =
            new ResponseReadOrSaveDownloadPosition(requestReadDownloadPosition.getWxContext(), true, null, -1L);
        // 读取下载的位置
        mFileTransferRepository.readDownloadPosition(requestReadDownloadPosition, responseReadDownloadPosition);
        // The response was seeded with -1, so a value of -1 here means no other position was
        // written into it. For example, a position left at -1 returns 0, while a stored 2048 comes
        // back as 2048.
        long position = responseReadDownloadPosition.getCurrentPosition();
        //获取成功，返回position，否则返回0，status可人为判断
        return position == -1L ? 0L : position;
    }

    /**
     * Unlike getReadDownLoadPosition, this path does not change -1 into 0; the listener receives
     * the raw position inside the wrapped response.
     */
    @Override
    public void executeUseCase(RequestValues values) {
        // 初始化一个ResponseReadDownloadPosition
        ResponseReadOrSaveDownloadPosition responseReadDownloadPosition =
            new ResponseReadOrSaveDownloadPosition(values.getRequest().getWxContext(), true, null, -1L);
        // 读取下载的位置
        mFileTransferRepository.readDownloadPosition(values.getRequest(), responseReadDownloadPosition);
        // Wraps the same response object the repository read into, so the listener sees whatever
        // position was left there.
        ResponseValue response = new ResponseValue(responseReadDownloadPosition);
        if (responseReadDownloadPosition.getCurrentPosition() == -1L) {
            getUseCaseCallback().onSuccess(response);
        } else {
            getUseCaseCallback().onError(response);
        }
    }

    /**
     * RequestValues
     */
    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * Holds the read request. It can be replaced through setRequest, and executeUseCase reads
         * it at run time.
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
     * Wraps the read response passed to either callback outcome.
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
