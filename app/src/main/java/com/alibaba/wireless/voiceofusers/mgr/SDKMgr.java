/*
 * Entry points for uploading and submitting feedback. uploadFile configures the global uploader
 * and starts one asynchronous upload. It reports through a shared Vector of {path, fileId, ossKey}
 * triples and a CountDownLatch that the caller waits on, which is how both uploadLogs and
 * BugSubmitTask use it. uploadLogs writes the monitor output to one log file, uploads it and
 * returns its OSS key or null. submitBug hands a full bug report to BugSubmitTask on
 * TaskExecutor2, while submit2Xianzhi fails at once with -41.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.internal.a_2;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import app.voice.core.AppHolder;

import logging.TaskExecutor2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

@SuppressWarnings("rawtypes")
public final class SDKMgr
{
    /**
     * Blocks the caller from the file write until the upload callback counts the latch down.
     * Returns null on a write error, on an interrupted wait, or when the result is anything other
     * than exactly one 3-element triple.
     */
    public static UploadResult uploadLogs()
    {
        a_2.c("1、开始准备日志");
        MonitorMgr monitorMgr = AppHolder.components.monitorMgr;
        monitorMgr.prepare();

        UploadResult uploadResult;

        String cachePath = AppHolder.components.application.getExternalFilesDir("voiceofusers") + File.separator;
        File uploadFile = new File(cachePath + "voiceofusers.log");
        try
        {
            //删除文件
            if(uploadFile.exists())
            {
                uploadFile.delete();
            }
            else
            {
                if(! uploadFile.getParentFile().exists())
                {
                    uploadFile.getParentFile().mkdirs();
                }
            }

            FileWriter fileWriter = new FileWriter(uploadFile);
            try
            {
                // The description output is written into the file too, followed by the file
                // output; both use false and both go through outputFile.
                fileWriter.write(AppHolder.components.logFormatter.outputFile(monitorMgr.collectOutputDesc(false)));
                fileWriter.write(AppHolder.components.logFormatter.outputFile(monitorMgr.collectOutputFile(false)));

                fileWriter.flush();
            }
            finally
            {
                fileWriter.close();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            // A write failure returns null without uploading.
            uploadResult = null;
            return uploadResult;
        }

        // 调试开关打开时格式化日志文本，结果未被使用
        if(a_2.a)
        {
            String.format("===========输出日志==========");
        }

        Vector<String[]> result = new Vector();

        a_2.c("2、开始上传文件，图片、日志");
        // A count of 1 matches the single upload; uploadFile counts down on success, failure and
        // cancel, so await returns after any of them.
        CountDownLatch uploadLatch = new CountDownLatch( 1);
        uploadFile(uploadFile, result, uploadLatch);
        try
        {
            a_2.b("开始等待文件上传完成");
            uploadLatch.await();
            a_2.b("文件上传结束，正常上传文件%d个", result.size());

            // Only a success leaves one triple; a failed or cancelled upload leaves result empty
            // and falls through to null.
            if(result.size() == 1)
            {
                String[] files = result.get(0);
                if(files != null && files.length == 3)
                {
                    String filePath = files[0];
                    String fileKey = files[1];
                    String ossKey = files[2];
                    a_2.b("文件上传结果，filePath = " + filePath + ", fileId = " + fileKey + ", fileOssKey = " + ossKey);

                    uploadResult = new UploadResult();
                    // Only the OSS key is returned; the file id is logged and dropped.
                    uploadResult.ossKey = ossKey;

                    return uploadResult;
                }
            }
        }
        catch(InterruptedException e)
        {
            // An interrupted wait also ends in null; the interrupt is logged, not rethrown.
            a_2.d(SDKMgr.class, e);
        }
        uploadResult = null;
        return uploadResult;
    }


    /**
     * Returns at once, and the outcome arrives later on the uploader's listener. Callers pass a
     * latch that counts every call and read result only after await.
     */
    public static void uploadFile(final File file, final Vector result, final CountDownLatch latch)
    {
        // 调试开关打开时格式化日志文本，结果未被使用
        if(a_2.a)
        {
            String.format("开始上传文件, file[%s]", file.getAbsolutePath());
        }

        // The uploader's global context, elements 0, 2 and 1 from the app config, environment 0
        // and dependency are all set again on every call, before the task is created.
        UploaderGlobal.setContext(AppHolder.components.application);

        UploaderGlobal.putElement(0, AppHolder.components.config.element0);
        UploaderGlobal.putElement(2, AppHolder.components.config.element2);
        UploaderGlobal.putElement(1, AppHolder.components.config.element1);

        UploaderEnvironmentImpl2 uploaderEnvironmentImpl2 = new UploaderEnvironmentImpl2(AppHolder.components.application);
        uploaderEnvironmentImpl2.setEnvironment(0);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(AppHolder.components.application, uploaderEnvironmentImpl2));

        // 创建上传任务
        IUploaderTask task = new IUploaderTask()
        {
            @NonNull
            @Override
            public String getFilePath()
            {
                return file.getAbsolutePath();
            }

            @NonNull
            @Override
            public String getBizType()
            {
                return "1688_log_oss";
            }

            @NonNull
            @Override
            public String getFileType()
            {
                // Suffix test on the lower-cased path: a.JPG gives jpg, while b.jpeg and
                // voiceofusers.log give txt.
                if(file.getAbsolutePath().toLowerCase().endsWith("jpg"))
                {
                    return "jpg";
                }
                return "txt";
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo()
            {
                return new HashMap<>();
            }
        };

        UploaderCreator.get().uploadAsync(task, new ITaskListener()
        {
            @Override
            public void onStart(IUploaderTask iUploaderTask) {}

            @Override
            public void onProgress(IUploaderTask iUploaderTask, int i) {}

            @Override
            public void onWait(IUploaderTask iUploaderTask) {}

            @Override
            public void onPause(IUploaderTask iUploaderTask) {}

            @Override
            public void onResume(IUploaderTask iUploaderTask) {}

            // Cancel counts down without adding to result, so the waiting caller sees one triple
            // fewer.
            @Override
            public void onCancel(IUploaderTask iUploaderTask)
            {
                latch.countDown();
                a_2.e("FeedbackMgr_SDK", "取消文件上传[%s]", file.getAbsolutePath());
            }

            @Override
            public void onFailure(IUploaderTask iUploaderTask, TaskError taskError)
            {
                a_2.e("FeedbackMgr_SDK", "上传文件失败, file[%s], code = " + taskError.code + ", message = " + taskError.info, file.getAbsolutePath());
                latch.countDown();
            }

            @Override
            public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult)
            {
                try
                {
                    // The file id comes from the x-arup-file-id entry and the OSS key from the
                    // ossObjectKey field of the JSON in x-arup-biz-ret; if either read throws,
                    // nothing is added.
                    String fileName = iTaskResult.getResult().get("x-arup-file-id");
                    String ossObjectKey = JSON.parseObject(iTaskResult.getResult().get("x-arup-biz-ret")).getString("ossObjectKey");
                    a_2.b("上传文件成功， file[%s], fileName[%s], ossObjectKey[%s]", file.getAbsolutePath(), fileName, ossObjectKey);
                    //存入
                    result.add(new String[] { file.getAbsolutePath(), fileName, ossObjectKey });
                }
                catch(Exception e)
                {
                    a_2.d(SDKMgr.class, e);
                }
                finally
                {
                    //结束等待
                    latch.countDown();
                }
            }
        }, null);
    }


    /**
     * Uploads the pictures and the log and reports the bug off the main thread; the callback is
     * called on the main thread.
     */
    public final void submitBug(String projectId, String author, String assignee, String subject, List<String> files, OnBugSubmitCallback callback)
    {
        // The file list is copied before the task is queued, so later changes to the caller's list
        // don't reach the task; a null list throws here, on the caller's thread.
        TaskExecutor2.execute(new BugSubmitTask(this, new MainThreadBugSubmitCallback(callback), new ArrayList(files), projectId, author, assignee, subject));
    }


    /**
     * Second submission of a feedback (title, account, extra fields, attachments by name) to the
     * feedback platform. The build knows no service for it, so it reports a service error.
     */
    public final void submit2Xianzhi(String title, String account, Map<String, String> exts, Map<String, String> attachments, OnBugSubmitCallback callback)
    {
        a_2.c("反馈平台不可用: " + title);
        // The callback is called directly on the caller's thread, not through
        // MainThreadBugSubmitCallback.
        callback.onBugSubmitFaild(-41, "接口调用错误, no feedback platform service");
    }


    /**
     * BugSubmitTask.run ends each of its return paths with one call of either method. Its failure
     * codes are -10 for the log write, -21 for an interrupted wait, -22 when not all files were
     * uploaded, -40 for an empty subject or no usable file keys, and -41 for service errors.
     */
    public interface OnBugSubmitCallback
    {
        void onBugSubmitSuccess(String subject, String targetUrl);

        void onBugSubmitFaild(int errCode, String errMsg);
    }


    public static final class UploadResult
    {
        /**
         * Set only when uploadLogs succeeds; on failure it returns null instead of an instance.
         */
        public String ossKey;
    }
}
