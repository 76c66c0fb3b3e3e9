/*
 * Runs one bug report from start to finish on a worker thread. It writes the collected monitor
 * output to a log file, then uploads that file together with the caller's picture paths through
 * SDKMgr.uploadFile. It waits on a CountDownLatch until each upload has finished, then sends the
 * description, a map from file name to OSS key and the other fields to an MTOP service. The
 * uploads append {path, fileId, ossKey} triples to one shared Vector, and the report goes ahead
 * only if there is one triple per file. Results go to the stored callback, which SDKMgr.submitBug
 * wraps so that they are reposted through Handler_.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import android.text.TextUtils;

import androidx.camera.camera2.internal.d1_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.google.gson.internal.a_2;

import app.voice.core.AppHolder;

import service.ServiceLocator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

@SuppressWarnings("rawtypes")
public final class BugSubmitTask
implements Runnable
{
    /**
     * Used only to start the asynchronous uploads through uploadFile.
     */
    public final SDKMgr mgr;
    public final SDKMgr.OnBugSubmitCallback callback;
    /**
     * Raw list of picture path strings, copied by SDKMgr.submitBug; run casts each element to
     * String and appends the generated log file after them.
     */
    public final List files;
    public final String projectId;
    public final String author;
    public final String assignee;
    public final String subject;

    public BugSubmitTask(SDKMgr mgr, MainThreadBugSubmitCallback callback, ArrayList files, String projectId, String author, String assignee, String subject)
    {
        this.mgr = mgr;
        this.callback = callback;
        this.files = files;
        this.projectId = projectId;
        this.author = author;
        this.assignee = assignee;
        this.subject = subject;
    }


    public final void run()
    {
        SDKMgr.OnBugSubmitCallback resultCallback = this.callback;

        a_2.c("1、开始准备日志");
        MonitorMgr monitorMgr = AppHolder.components.monitorMgr;
        monitorMgr.prepare();

        // The description from collectOutputDesc(true) goes into the request's description field,
        // while the log file below is written from collectOutputFile(false); both calls come after
        // prepare().
        String desc = AppHolder.components.logFormatter.outputDesc(monitorMgr.collectOutputDesc(true));
        // 调试开关打开时格式化日志文本，结果未被使用
        if(a_2.a)
        {
            String.format("===========输出日志==========");
        }

        // The log is always written to voiceofusers/voiceofusers.log under the app's external
        // files directory, so each run replaces the previous run's log.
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
            // A write failure ends the task with code -10 before anything is uploaded.
            resultCallback.onBugSubmitFaild(-10, "读取日志文件错误");
            return;
        }

        Vector result = new Vector();

        //开始准备上传文件，图片、日志
        a_2.c("2、开始上传文件，图片、日志");
        List<File> uploadFiles = new ArrayList();
        for(int j = 0; j < this.files.size(); j++)
        {
            String str = (String)files.get(j);
            uploadFiles.add(new File(str));
        }
        // The log is added last, so the expected count is the number of pictures plus one; for
        // example, two pictures give a latch count of 3.
        uploadFiles.add(uploadFile);

        CountDownLatch uploadLatch = new CountDownLatch(uploadFiles.size());
        for(int j = 0; j < uploadFiles.size(); j++)
        {
            File file = uploadFiles.get(j);
            // Each upload counts the latch down on success, failure or cancel, but only a success
            // adds a triple to result.
            this.mgr.uploadFile(file, result, uploadLatch);
        }


        try
        {
            a_2.b("开始等待文件上传完成");
            uploadLatch.await();
            a_2.b("文件上传结束，正常上传文件%d个", result.size());

            //文件没有都上传成功，报错
            if(result.size() != uploadFiles.size())
            {
                resultCallback.onBugSubmitFaild(-22, "上传文件失败");
                return;
            }
        }
        catch(InterruptedException e)
        {
            a_2.d(SDKMgr.class, e);
            resultCallback.onBugSubmitFaild(-21, "上传文件失败");
            return;
        }

        a_2.c("3、开始调用MTOP接口上报到AONE");
        String bugSubject = subject;
        // The subject is checked only after the uploads, so an empty subject returns -40 with the
        // files already uploaded.
        if(TextUtils.isEmpty(bugSubject))
        {
            resultCallback.onBugSubmitFaild(-40, "参数错误, param[bugSubject] is null");
            return;
        }

        HashMap fileNameAndFileKey = new HashMap();

        //每项格式{filePath, fileId, ossKey}
        for(String[] a_file : (Vector<String[]>)result)
        {
            if(a_file.length == 3)
            {
                String filePath = a_file[0];
                String fileName = a_file[1];
                String ossKey = a_file[2];

                if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(ossKey))
                {
                    String fileOnlyName = new File(filePath).getName();
                    // A file named voiceofusers.jpg is sent under the key voiceofusers.jpg.img;
                    // every other name is kept as it is.
                    if(fileOnlyName.equals("voiceofusers.jpg"))
                    {
                        fileOnlyName = fileOnlyName + ".img";
                    }
                    fileNameAndFileKey.put(fileOnlyName, ossKey);
                }
            }
        }
        // Reached when every triple had an empty field, even though the upload count matched.
        if(fileNameAndFileKey.size() == 0)
        {
            resultCallback.onBugSubmitFaild(-40, "参数错误, param[files] is null");
            return;
        }

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.hygea.keludeBugUploadService";
        api.VERSION = "2.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        // projectId and assignee are sent only when non-empty, while author is put whatever its
        // value.
        if (!TextUtils.isEmpty(projectId))
            api.put("akProjectId", projectId);
        api.put("author", author);
        if (!TextUtils.isEmpty(assignee))
            api.put("assignedToOwner", assignee);
        api.put("subject", bugSubject + "");
        // Concatenating with "" turns a null description or page name into the text "null" rather
        // than a null parameter.
        api.put("description", desc + "");
        api.put("fileNameAndFileKey", JSON.toJSONString(fileNameAndFileKey));
        api.put("pageName", AppHolder.components.activityTracker.getPageName() + "");

        NetRequest request = d1_2.b(api, POJOResponse.class, true);
        // syncConnect blocks this worker thread until the service answers.
        NetResult responseResult = ServiceLocator.get(NetService.class).syncConnect(request);

        // Four failure branches all use -41 and differ only in their message: transport failure,
        // missing or wrong-typed data, an API-level error, and a body whose success flag is absent
        // or false.
        if(responseResult.isSuccess())
        {
            if((responseResult.getData() == null) || (!(responseResult.getData() instanceof POJOResponse)))
            {
                resultCallback.onBugSubmitFaild(-41, "接口调用错误, result data is null");
                return;
            }

            if(responseResult.isApiSuccess())
            {
                com.alibaba.fastjson.JSONObject data = ((POJOResponse)responseResult.getData()).getData();
                Boolean success = data.getBoolean("success");
                if((success != null) && (success.booleanValue()))
                {
                    // targetUrl is passed as null when the response data has no such key.
                    resultCallback.onBugSubmitSuccess(bugSubject, data.containsKey("targetUrl") ? data.getString("targetUrl") : null);
                    return;
                }

                resultCallback.onBugSubmitFaild(-41, "接口调用错误, message[" + data.getString("msg") + "]");
                return;
            }

            resultCallback.onBugSubmitFaild(-41, "接口调用错误[" + responseResult.getErrCode() + "], message[" + responseResult.getErrDescription() + "]");
            return;
        }

        resultCallback.onBugSubmitFaild(-41, "接口调用错误, code[" + responseResult.errCode + "], message[" + responseResult.errDescription + "]");
    }
}
