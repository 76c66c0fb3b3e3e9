/*
 * Defines the shared base of an upload task: it holds the request, the collaborators a concrete
 * upload needs (scheduler, result parser, size planner, retry policy, uploader, history store,
 * segment watcher and exception handler) and an integer status taken from the STATUS_ constants.
 * Running the unit on any thread calls the subclass's upload(). Identity comes from the request
 * alone, so units built from equal requests are equal and hash alike. getTag lets FilterCenter
 * make units that share a tag wait for one another.
 */
package com.alibaba.sharkupload.core;

import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.ISizeDecisionMaker;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;

/**
 * 一个上传请求
 *
 * 一次上传请求会有生命周期，上传的生命周期包括：
 *  1.初始化，表示该上传请求已经被初始化，等待调度
 *  2.定时调度,该上传请求被进行定时调度，通常包含：上传失败自动恢复
 *  3.上传中，正在进行上传动作
 *  4.上传完成，表示该次上传成功
 *  5.上传失败，表示该次上传失败
 *  6.上传取消，上传被用户取消
 *
 *
 * 需要特别指出的是，一个AbUploadUnit的hashcode由uploadRequest的hashcode决定
 *
 * AbUploadUnit是上传的领域实体，实现了runnable接口，具备多线程执行能力
 */
public abstract class AbUploadUnit<T> implements Runnable{
    /**初始化状态**/
    public static final int STATUS_INIT         = 0;
    /**被拦截状态**/
    public static final int STATUS_FILTERED       = 1;
    /**等待执行阶段**/
    public static final int STATUS_WAITTING                 = 2;
    /**执行阶段**/
    public static final int STATUS_EXECUTING           = 3;
    /**完成阶段**/
    public static final int STATUS_FINISHED          = 4;
    /**失败阶段**/
    public static final int STATUS_FAIL            = 5;
    /**被取消**/
    public static final int STATUS_CANCEL           = 6;

    /**上传业务请求*/
    protected UploadRequest uploadRequest;
    /**上传器的调度器，决定多久后进行一次上传*/
    protected IScheduler uploadScheduler;
    /**上传结果解析器*/
    protected IUploadResultParser uploadResultParser;
    /**上传文件规划使用的策略*/
    protected ISizeDecisionMaker decisionMaker;
    /**上传重试策略*/
    protected AbRetryPolicy uploadRetryPolicy;
    /**上传执行器*/
    protected IUploader sharkUploader;
    /**历史记录dao*/
    protected FileHistoryDaoProxy fileHistoryDaoProxy;
    /**上传日志监听器*/
    protected SegmentWatcher segmentWatcher;
    /**异常处理器*/
    protected UploadExceptionHandlerProxy uploadExceptionHandlerProxy;

    /**当前执行状态*/
    private int status;

    /**
     * Every unit starts in STATUS_INIT. The collaborators are stored as given, with no null
     * checks, so a unit built with nulls can still be compared and hashed, because those
     * operations use only the request.
     */
    protected AbUploadUnit(UploadRequest oriRequest,
                           IScheduler uploadScheduler,
                           IUploadResultParser uploadResultParser,
                           SizeDecisionMaker decisionMaker, AbRetryPolicy uploadRetryPolicy, IUploader sharkUploader, FileHistoryDaoProxy fileHistoryDaoProxy, SegmentWatcher watcher, UploadExceptionHandlerProxy uploadExceptionHandlerProxy) {
        this.status = STATUS_INIT;
        this.uploadRequest = oriRequest;
        this.uploadScheduler = uploadScheduler;
        this.uploadResultParser = uploadResultParser;
        this.decisionMaker = decisionMaker;
        this.uploadRetryPolicy = uploadRetryPolicy;
        this.sharkUploader = sharkUploader;
        this.fileHistoryDaoProxy = fileHistoryDaoProxy;
        this.segmentWatcher = watcher;
        this.uploadExceptionHandlerProxy = uploadExceptionHandlerProxy;
    }


    /**
     * This is the Runnable entry point, so either a thread pool or the caller's own thread can
     * drive the subclass's upload().
     */
    public void run() {
        upload();
    }

    protected abstract void upload();

    public UploadRequest getUploadRequest() {
        return uploadRequest;
    }

    /**
     * Status is a plain field with no transition checks, so any of the STATUS_ values, or any
     * other int, is accepted.
     */
    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * This delegates to the request, so uploadRequest must be non-null whenever the unit is hashed
     * or put into a hash-based collection.
     */
    @Override
    public int hashCode() {
        return uploadRequest.hashCode();
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // isInstance on this unit's runtime class accepts that class and its subclasses. Equality
        // then depends only on the two requests.
        if(o ==null || !(getClass().isInstance(o))){
            return false;
        }
        AbUploadUnit call = AbUploadUnit.class.cast(o);
        return this.uploadRequest.equals(call.getUploadRequest());
    }

    /**
     * 如果需要对该请求进行过滤，返回该过滤的tag，可以是任意对象，equals比较生效即可。
     * 如某些请求针对同一个文件的上传，希望只发起第一个请求，其他请求全部拦截掉，那么就可以返回"记录上传进度"用的fileid
     * 返回null，则始终都会上传，不会去拦截。
     */
    public abstract T getTag();
}
