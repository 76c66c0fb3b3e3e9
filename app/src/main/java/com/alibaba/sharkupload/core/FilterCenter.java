/*
 * Serialises filtering of upload units that share a tag, then hands each unit to the scheduler
 * with zero delay. filter() runs on a pool thread and, under lock, either marks the tag as in
 * flight or parks the unit in that tag's queue. execute() runs the upload filter in another pool
 * task, then, under the same lock, removes the unit, starts the next parked unit for the tag if
 * there is one, and schedules the finished unit. mCurrentRequests and mWaitingFilterRequests are
 * shared between these tasks and are changed only while holding lock.
 */
package com.alibaba.sharkupload.core;

import android.text.TextUtils;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.alibaba.sharkupload.core.util.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 上传过滤器中心，负责过滤来自上传请求的上传任务。
 * 发起过滤前会检测是否存在相同tag的任务，如果是，则排队等待；否则直接执行过滤。
 * 过滤完成后，任务交给调度器立即发起上传。
 */
public class FilterCenter {

    private static final String TAG = "FilterCenter";

    /**当前正在过滤的请求*/
    private final LinkedHashSet<AbUploadUnit> mCurrentRequests = new LinkedHashSet<AbUploadUnit>();
    /**等待过滤返回的请求*/
    private final Map<Object, Queue<AbUploadUnit>> mWaitingFilterRequests =
            new HashMap<Object, Queue<AbUploadUnit>>();

    /**同步锁*/
    private Object lock = new Object();

    /**发起单个上传任务的调度器*/
    private IScheduler scheduler;
    /**上传过滤器*/
    private IUploadFilter uploadFilter;

    /**
     * Either argument may be null here. SharkService passes nulls and fills them later through the
     * setters, and execute skips the filter step when uploadFilter is null.
     */
    public FilterCenter(IScheduler scheduler, IUploadFilter uploadFilter){
        this.scheduler = scheduler;
        this.uploadFilter = uploadFilter;
    }


    /**
     * 开始过滤该任务
     */
    public void filter(final AbUploadUnit uploadUnit) {
        LogProxy.getInstance().i(TAG, "过滤任务,hash=" + uploadUnit.hashCode());

        // The tag is read and the maps are updated on a pool thread, so filter returns at once.
        // Among units with the same tag, the queueing order follows the order in which the pool
        // runs these tasks.
        ThreadPoolProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                Object key = uploadUnit.getTag();
                    synchronized (lock){

                        if(key != null) {
                           // A key present in the map means a unit with this tag is already being
                           // filtered. The first arrival stored null as the value, so the second
                           // arrival creates the queue here and later arrivals append to it, each
                           // waiting until the running unit finishes.
                           if (mWaitingFilterRequests.containsKey(key)) {
                                Queue<AbUploadUnit> stagedRequests = mWaitingFilterRequests.get(key);
                                if (stagedRequests == null) {
                                    stagedRequests = new LinkedList<AbUploadUnit>();
                                    mWaitingFilterRequests.put(key, stagedRequests);
                                }
                                stagedRequests.add(uploadUnit);
                                return;
                            }else {
                                mCurrentRequests.add(uploadUnit);
                                // Storing null marks the tag as busy without allocating a queue
                                // until a duplicate arrives.
                                mWaitingFilterRequests.put(key, null);
                            }
                        }else {
                            // Untagged units never wait; each one is filtered independently.
                            mCurrentRequests.add(uploadUnit);
                        }

                        // 准备开始真正的过滤逻辑
                        execute(uploadUnit);
                    }
            }
        });
    }



    /**
     * 开始过滤逻辑
     *
     * @param uploadUnit 真正上传任务
     */
    private void execute(final AbUploadUnit<FileKey> uploadUnit) {
        ThreadPoolProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileKey key = uploadUnit.getTag();

                if (uploadFilter != null) {
                    // When onFilter returns false and the unit has a FileKey, key.fileMD5 is
                    // written into the file through MD5.insertMD5. The write is skipped when that
                    // value equals the request's file path text.
                    boolean isFirst = uploadFilter.onFilter(uploadUnit.getUploadRequest());
                    if (!isFirst) {
                        if (key != null) {
                            if (!TextUtils.equals(uploadUnit.getUploadRequest().getFilePath(), key.fileMD5)) {
                                //写入md5文件
                                MD5.insertMD5(new File(uploadUnit.getUploadRequest().getFilePath()), key.fileMD5);
                            }
                        }
                    }
                    //移除FileKey，不在上传时展开上传记录
                    uploadUnit.getUploadRequest().setFileKey(null);
                    uploadUnit.getTag();
                }

                // Removal and hand-off happen under lock, so a unit arriving through filter()
                // either joins the queue before it is drained or finds the key gone and starts on
                // its own.
                synchronized (lock) {
                    mCurrentRequests.remove(uploadUnit);
                    if (key == null) {
                        //立即发起上传
                        scheduler.addDelay(uploadUnit, 0);
                        return;
                    }

                    Queue<AbUploadUnit> stagedRequests = mWaitingFilterRequests.get(key);
                    // Worked case: units A, B and C share a tag; A is filtering and the queue
                    // holds [B, C]. When A finishes, B is polled and sent to execute, and A is
                    // scheduled; the queue [C] keeps the key busy. When B finishes, C is polled in
                    // the same way. When C finishes, the queue is empty, so the key is removed and
                    // the next unit with that tag starts immediately.
                    if (stagedRequests != null && !stagedRequests.isEmpty()) {
                        AbUploadUnit nextRequest = stagedRequests.poll(); // Take next request.
                        if (nextRequest == null) {
                            mWaitingFilterRequests.remove(key);
                        } else {
                            mCurrentRequests.add(nextRequest);
                            // execute only submits a pool task, so calling it while holding lock
                            // does not run the next filter inline; that task takes lock again
                            // itself.
                            execute(nextRequest);
                        }
                        // 立即发起上传
                        scheduler.addDelay(uploadUnit, 0);
                        return;
                    }

                    mWaitingFilterRequests.remove(key);
                    //立即发起上传
                    scheduler.addDelay(uploadUnit, 0);
                }
            }
        });
    }

    /**
     * 中途取消任务
     *
     * @param uploadUnit 之前的任务
     */
    public void cancel(final AbUploadUnit uploadUnit){
        // Cancellation goes straight to the scheduler on a pool thread and leaves mCurrentRequests
        // and mWaitingFilterRequests untouched.
        ThreadPoolProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                scheduler.cancel(uploadUnit);
            }
        });
    }

    /**
     * 设置调度器
     */
    public void setScheduler(IScheduler scheduler) {
        // execute reads this field when it schedules, so a new scheduler applies to units whose
        // filtering finishes after the swap.
        this.scheduler = scheduler;
    }

    /**
     * 设置过滤器
     */
    public void setUploadFilter(IUploadFilter uploadFilter) {
        this.uploadFilter = uploadFilter;
    }

    public IUploadFilter getUploadFilter() {
        return uploadFilter;
    }
}
