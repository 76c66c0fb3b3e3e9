/*
 * Uploads one file in segments and reports the outcome through the request's callbacks. upload()
 * checks the file and fills one shared UploadInfo from the request, then loops one segment at a
 * time: decisionMaker picks the segment, segmentWatcher and TrafficWatcher start recording it, and
 * sharkUploader sends it. Each record is then ended on success or cleaned on failure. When
 * segmentWatcher reports the file complete, onSuccess builds the final result; otherwise the retry
 * policy's delay chooses between onFail and queuing this same unit again on uploadScheduler. The
 * network listener is registered for the whole run and removed in finally.
 */
package com.alibaba.sharkupload.core;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.anynetwork.common.ANConstants;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.TrafficWatcher;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.alibaba.sharkupload.core.util.FileUtil;

import java.io.File;

public class SharkUploadUnit extends AbUploadUnit<FileKey> {

    private static final String TAG = "SharkUploadUnit";

    /**
     * Stays null until upload() assigns it; every segmentWatcher lookup, including the one in the
     * progress callback, is keyed by it.
     */
    private FileKey fileKey;

    /**
     * Holds the last segment's result, or the failed result built by generateThrowableResult; the
     * retry policy, onSuccess and onFail all read it after the loop.
     */
    private IUploader.UploadResult uploadResult;

    /**
     * Kept as a field so the code after the loop can pass the last attempted segment to the retry
     * policy and to TrafficWatcher.endRecord.
     */
    private FileSegment curFileSegment;

    /**
     * These statics are shared by every instance; only record() updates them, and only in debug
     * builds, to keep running totals for averages.
     */
    public static long time;

    public static float sum;

    public static int count;

    public SharkUploadUnit(UploadRequest uploadRequest,
                           IScheduler uploadScheduler,
                           IUploadResultParser uploadResultParser,
                           SizeDecisionMaker decisionMaker,
                           AbRetryPolicy uploadRetryPolicy,
                           IUploader sharkUploader,
                           FileHistoryDaoProxy fileHistoryDaoProxy,
                           SegmentWatcher segmentWatcher,
                           UploadExceptionHandlerProxy uploadExceptionHandlerProxy) {
        super(uploadRequest, uploadScheduler, uploadResultParser, decisionMaker, uploadRetryPolicy, sharkUploader, fileHistoryDaoProxy, segmentWatcher, uploadExceptionHandlerProxy);
    }

    /**
     * Reused across segments and retries: the per-segment fields are overwritten on each pass,
     * while params only gain entries through putAll.
     */
    private IUploader.UploadInfo uploadInfo = new IUploader.UploadInfo();

    private IUploader.UploadProgress uploadProgress = new IUploader.UploadProgress() {
        @Override
        public void onProgress(long progress) {
            // Without a registered callback, no history lookup is done at all.
            if (uploadRequest.getUploadProgressCallback() == null) {
                return;
            }
            // Turns segment progress into whole-file progress by adding the bytes already recorded
            // as uploaded, e.g. uploadedSize 4194304 plus progress 524288 reports 4718592 against
            // fileSize.
            FileHistory history = segmentWatcher.provide(fileKey);
            uploadRequest.getUploadProgressCallback().onProgress(history.uploadedSize + progress, history.fileSize);
        }
    };

    @Override
    public void upload() {
        try {
            File file = new File(uploadRequest.getFilePath());
            // An empty or missing file is rejected before any history or network work; the outer
            // catch routes this to onFail without consulting the retry policy.
            if (!file.exists() || file.length() == 0) {
                throw new UploadException(65440,
                        "文件不存在或者长度为0,PATH=" + uploadRequest.getFilePath());
            }

            // getFileKey may hash the file and can throw UploadException, which the outer catch
            // handles.
            this.fileKey = uploadRequest.getFileKey();

            //组装数据
            uploadInfo.filePath = uploadRequest.getFilePath();

            uploadInfo.serverUrl = uploadRequest.getUploadServerUrl();

            uploadInfo.uploadProgress = this.uploadProgress;

            uploadInfo.extra = uploadRequest.getUploadExtra();

            if (uploadRequest.getUploadParams() != null
                    && !uploadRequest.getUploadParams().isEmpty()) {
                uploadInfo.params.putAll(uploadRequest.getUploadParams());
            }

            // In debug builds the stored history for this key is dropped, so the upload restarts
            // from the beginning.
            if (ANConstants.DEBUG) {
                //测试使用，每次都从头开始上传，不用历史信息
                segmentWatcher.historyHashMap.remove(fileKey);
            }

            LogProxy.getInstance().i(TAG, "upload() 开始上传文件 filepath=" + uploadInfo.filePath + ",md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
            //注册网络变化监听
            NetworkStatusProvider.registerNetworkStatusChangedListener(decisionMaker);

            // Each pass uploads one segment; a failed segment breaks out instead of retrying
            // inline, and the code after the loop decides what happens next. The loop also stops
            // when the status is 6.
            while (!segmentWatcher.isUploadEnd(fileKey) && getStatus() != 6) {
                // Checked on every pass, so losing the network mid-file leaves the retry decision
                // to the policy below.
                if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
                    //没网
                    LogProxy.getInstance().e(TAG, "upload() 上传文件无网络 md5=" + fileKey.fileMD5);
                    break;
                }

                curFileSegment = decisionMaker.decide(fileKey);
                // A zero-size segment would never advance the upload, so it is treated as a
                // failure.
                if (curFileSegment.size == 0) {
                    LogProxy.getInstance().e(TAG, "upload() 分片决策异常，分片大小不能为0 md5=" + fileKey.fileMD5);
                    throw UploadException.generateAndHandleExceptionByCode(65444);
                }

                uploadInfo.startPosition = curFileSegment.startPosition;
                uploadInfo.size = curFileSegment.size;
                uploadInfo.index = curFileSegment.index;
                uploadInfo.fileMD5 = fileKey.fileMD5;

                LogProxy.getInstance().i(TAG, "upload() 分片 md5=" + uploadInfo.fileMD5 + ",分片大小=" + uploadInfo.size + ",分片起始位置=" + uploadInfo.startPosition + ",hash=" + hashCode());

                // Every record started here is later either ended on success or cleaned on
                // failure, so the watcher never keeps a half-finished segment.
                segmentWatcher.startRecord(curFileSegment);
                TrafficWatcher.getInstance().startRecord(curFileSegment);

                try {
                    // Throwable is caught so that Errors from the uploader also go through the
                    // same cleanup and retry path.
                    uploadResult = sharkUploader.uploadPart(uploadInfo);
                } catch (Throwable t) {
                    //任何异常都当作本分片失败处理
                    generateThrowableResult(t);
                    segmentWatcher.cleanRecord(curFileSegment);
                    break;
                }

                // When analyzeResult reports a final server result, the segment is widened to the
                // rest of the file, e.g. fileSize 10000000 and startPosition 6000000 give size
                // 4000000 whatever size was decided.
                if (uploadResult != null && uploadResult.isSuccess()) {
                    //获取并解析上传结果
                    if (analyzeResult()) {
                        //服务器已返回最终结果，当前分片大小按文件剩余部分重新计算
                        curFileSegment.size = segmentWatcher.provide(fileKey).fileSize - curFileSegment.startPosition;
                    }

                    TrafficWatcher.getInstance().endRecord(curFileSegment);
                    segmentWatcher.endRecord(curFileSegment);
                } else {
                    // A failed result carrying a throwable is reported to the handler; a null
                    // result skips the report and only cleans the record.
                    if (uploadResult != null && uploadResult.getThrowable() != null) {
                        uploadExceptionHandlerProxy.handle(new UploadException(uploadResult.getThrowable()));
                    }
                    //分片没有上传成功
                    segmentWatcher.cleanRecord(curFileSegment);
                    break;
                }
            }

            // Completion is read from the watcher, not from the last result, so a file whose
            // history is already complete skips the loop and goes straight to onSuccess.
            if (segmentWatcher.isUploadEnd(fileKey)) {
                decisionMaker.uploadSuccess();

                //上传成功
                onSuccess();

                record();
            } else {
                //上传失败
                decisionMaker.uploadFail();

                LogProxy.getInstance().i(TAG, "upload() 分片上传失败 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                // A return of -1 means no retry, 0 means requeue at once, and any other value is
                // passed to addDelay as the delay.
                long delay = uploadRetryPolicy.retry(curFileSegment, uploadInfo, uploadResult, uploadExceptionHandlerProxy);
                TrafficWatcher.getInstance().endRecord(curFileSegment);
                if (-1L == delay) {
                    //不重试
                    LogProxy.getInstance().i(TAG, "upload() 不重试 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                    onFail();
                } else if (0L == delay) {
                    LogProxy.getInstance().i(TAG, "upload() 马上重试 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                    //马上重试
                    uploadScheduler.finish(SharkUploadUnit.this);
                    uploadScheduler.addDelay(this, 0);
                } else {
                    //延迟重试
                    LogProxy.getInstance().i(TAG, "upload() 延迟重试 delay=" + delay + ",md5=" + uploadInfo.fileMD5 + ",hash=" + hashCode());
                    uploadScheduler.finish(SharkUploadUnit.this);
                    uploadScheduler.addDelay(SharkUploadUnit.this, delay);
                }
            }
        } catch (UploadException uploadException) {
            //抛出异常了,处理异常
            generateThrowableResult(uploadException);
            // Exceptions thrown outside the per-segment try, such as file checks, key creation or
            // a zero segment size, fail the unit directly and skip the retry policy.
            onFail();
        } catch (Exception exception) {
            //抛出异常了,处理异常
            generateThrowableResult(exception);
            onFail();
        } catch (Error error) {
            generateThrowableResult(error);
            onFail();
        } finally {
            //注销网络变化监听
            NetworkStatusProvider.unRegisterNetworkStatusChangedListener(decisionMaker);
        }
    }

    @Override
    public FileKey getTag() {
        try {
            // A key that cannot be built, such as a missing file or an empty MD5, gives a null tag
            // instead of an exception.
            return uploadRequest.getFileKey();
        } catch (UploadException exception) {
            return null;
        }
    }

    /**
     * Only in debug builds, writes an HTML table with one row per recorded segment to
     * upload_data.html under uploaddata on external storage.
     */
    private void record() {
        if (!ANConstants.DEBUG) {
            return;
        }

        FileHistory history = segmentWatcher.provide(fileKey);

        LogProxy.getInstance().i(TAG, history.toString());

        StringBuilder buffer = new StringBuilder();
        buffer.append("<html><head><meta charset=\"utf-8\"></head>");
        buffer.append("<h1>文件md5:");
        buffer.append(history.fileMD5);
        buffer.append("<br>文件大小:");
        buffer.append(history.fileSize);
        buffer.append("<br>上传总时间:");
        buffer.append(history.costTime);
        buffer.append("<br>文件地址");
        buffer.append(history.filePath);
        buffer.append("<br>上传结果:");
        buffer.append(history.uploadResult);
        buffer.append("</h1><table border=\"1px\"><tr><td>序号</td><td>起始位置</td><td>大小</td><td>耗时</td><td>速度</td><td>增长率</td></tr>");
        for (int i = 0; i < history.history.size(); i++) {
            buffer.append("<tr><td>");
            FileSegment fileSegment = history.history.get(i);
            buffer.append(fileSegment.index);
            buffer.append("</td><td>");
            buffer.append(fileSegment.startPosition);
            buffer.append("</td><td>");
            buffer.append(fileSegment.size);
            buffer.append("</td><td>");
            buffer.append(fileSegment.costTime);
            buffer.append("</td><td>");
            buffer.append(fileSegment.uploadspeed);
            buffer.append("</td>");
            // The first row shows 0. Equal sizes give the relative speed change; otherwise the
            // relative speed change is divided by the relative size change, e.g. 1 MB at speed 100
            // then 2 MB at speed 150 gives 0.5 / 1.0 = 0.5.
            double rate = 0;
            if (i != 0) {
                FileSegment lastFileSegment = history.history.get(i - 1);
                long sDiff = fileSegment.size - lastFileSegment.size;
                float vDiff = fileSegment.uploadspeed - lastFileSegment.uploadspeed;
                if (sDiff == 0) {
                    rate = vDiff * 1.0 / lastFileSegment.uploadspeed;
                } else {
                    rate = (vDiff * 1.0 / lastFileSegment.uploadspeed) / (sDiff * 1.0 / lastFileSegment.size);
                }
            }
            buffer.append("<td>");
            buffer.append(rate);
            buffer.append("</td>");
            buffer.append("</tr>");
        }
        buffer.append("</table>");
        // Totals accumulate over every upload in the process; time / count is long division, e.g.
        // costTimes 3000 and 4000 give 7000 / 2 = 3500.
        sum += history.fileSize;
        time += history.costTime;
        count++;

        buffer.append("平均时间:" + (time / count) + ",平均速度:" + (sum / time));
        buffer.append("</html>");
        FileUtil.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploaddata", "upload_data.html", buffer.toString());
        LogProxy.getInstance().i(TAG, "存入文件:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploaddata/upload_data.html");
    }

    /**
     * Replaces uploadResult with an unsuccessful, unfinished result that carries t, so the retry
     * policy and onFail see the cause; t is also passed to the exception handler.
     */
    private void generateThrowableResult(Throwable t) {
        LogProxy.getInstance().w(TAG, "上传过程抛出异常 " + hashCode(), t);
        uploadResult = new IUploader.UploadResult(false, false);
        uploadResult.setThrowable(t);
        uploadExceptionHandlerProxy.handle(new UploadException(t));
    }

    /**
     * 解析分片的上传结果
     */
    private boolean analyzeResult() {
        // Only a finished, successful result with a non-empty packed form is stored in history;
        // returning true tells the loop that the server sent the final result.
        if (uploadResult.isFinish() && uploadResult.isSuccess()) {
            String dbResult = uploadResultParser.packToDB(uploadResult);
            if (!TextUtils.isEmpty(dbResult)) {
                segmentWatcher.provide(fileKey).uploadResult = dbResult;
                //断点续传上传成功，保存服务器的返回值
                return true;
            }
        }
        return false;
    }

    private void onSuccess() {
        // When the final result is not in memory, for example after resuming from complete
        // history, it is rebuilt from the string stored in history.
        if (uploadResult == null || !uploadResult.isFinish() || !uploadResult.isSuccess()) {
            uploadResult = uploadResultParser.unpackFromDB(segmentWatcher.provide(fileKey).uploadResult);
        }

        LogProxy.getInstance().i(TAG, "onSuccess() 上传成功 耗时=" + segmentWatcher.provide(fileKey).costTime + ",文件大小=" + segmentWatcher.provide(fileKey).fileSize + ",result=" + uploadResult + ",hash=" + hashCode());
        if (!fileHistoryDaoProxy.isSaveFileHistory()) {
            //不存历史
            segmentWatcher.deleteFileHistory(fileKey);
        }
        // Status is set and the scheduler released before the callback runs, and the same order
        // holds in onFail.
        setStatus(4);

        uploadScheduler.finish(SharkUploadUnit.this);

        if (uploadRequest.getUploadCallback() == null) {
            return;
        }

        // The callback gets the parser's signed result, not the raw one.
        IUploader.UploadResult signedResult = uploadResultParser.signature(uploadRequest, uploadResult);
        ANResponse response = new ANResponse();
        response.setNetworkHeader(signedResult.getHeaders());
        response.setNetworkResponseCode(signedResult.getResponseCode());
        response.setNetworkResponseStringBody(signedResult.getResponseBody());
        uploadRequest.getUploadCallback().onSuccess(response);
    }

    private void onFail() {
        LogProxy.getInstance().i(TAG, "onFail() 上传失败,hash=" + hashCode());
        setStatus(5);

        uploadScheduler.finish(SharkUploadUnit.this);

        if (uploadRequest.getUploadCallback() == null) {
            return;
        }

        ANResponse response = new ANResponse();
        // When there is no result at all, a fixed code and message stand in for the server
        // response.
        if (uploadResult != null) {

            response.setNetworkHeader(uploadResult.getHeaders());
            response.setNetworkResponseCode(uploadResult.getResponseCode());
            response.setNetworkResponseStringBody(uploadResult.getResponseBody());
            response.setUploadExtra(uploadResult.getThrowable());
        } else {
            response.setNetworkResponseCode(65443);
            response.setNetworkResponseStringBody("uploadResult is null,unkown error");
        }
        uploadRequest.getUploadCallback().onError(response);
    }
}
