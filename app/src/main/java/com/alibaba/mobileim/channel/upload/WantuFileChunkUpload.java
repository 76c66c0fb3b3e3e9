/*
 * Uploads a local MP4 or JPG file to the Wantu media service in 2 MB chunks and reports progress,
 * success and errors through a WantuUploadCallback. upload picks a token getter for the situation
 * type. uploadFile checks the cached token and, when it is the "wrongWebToken" sentinel, retries
 * on the WxThreadHandler thread. startUploadFile then either starts a new task or resumes the task
 * WantuManager records for the same file path. Two listener classes handle task events, refreshing
 * the token and restarting on InvalidToken or BadRequest failures. A VideoUploadController shared
 * with the caller holds the current file, options, token getter, listeners and task id, and its
 * pause and cancel flags are checked before each step.
 */
package com.alibaba.mobileim.channel.upload;

import android.os.SystemClock;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.EgoAccountHolder;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.HttpWanTuTranscodeTokenGetter;
import com.alibaba.mobileim.channel.http.HttpWanTuWebTokenGetter;
import com.alibaba.mobileim.channel.http.IHttpWantuTokenGetter;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.channel.wantu.WantuManager;
import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;

public class WantuFileChunkUpload {
    /**
     * Counts token-refresh restarts after an upload failure. Both listener classes share it and it
     * is never reset, so one instance gets at most three such restarts over its whole life.
     */
    private int retryTime = 0;
    /**
     * Counts token retries scheduled while the account was logged in; once it reaches 3, the next
     * entry to uploadFile reports a 400 error.
     */
    private int initretryTime = 0;
    /**
     * Counts token retries scheduled while the account was not logged in; each such retry sleeps
     * 500 ms, and at 12 the next entry reports a 400 error.
     */
    private int notOnlineRetryTime = 0;
    private EgoAccount egoAccount;
    private String responseInfo;

    private String TAG = "WantuFileChunkUpload";
    private String filePath;
    private WantuUploadCallback callback;

    /**
     * NUM_PROGRESS makes onProgress receive bytes sent; any other value makes it receive a
     * percentage from 0 to 100.
     */
    private final int progressType;
    public static final int NUM_PROGRESS      = 0;
    public static final int PERCENT_PROGRESS  = 1;

    /**
     * Passed to onError whenever the controller's cancel flag is found set.
     */
    public static final int CODE_USER_CANCELLED = 412;

    private final int fileType;
    public static final int MP4 = 0;
    public static final int JPG = 1;

    private final VideoUploadController controller;
    /**
     * Kept so that VideoUploadController.resume can rerun upload with the same situation when no
     * task id exists yet.
     */
    private int situationType;
    public static final int S_UPLOAD_FOR_SEND_VIDEO = 101;
    public static final int S_UPLOAD_FOR_PUBLISH = 102;

    static {
        ReportUtil.addClassCallTime(36075591);
    }


    /**
     * onSuccess receives the finished UploadTask as its only argument. onProgress receives either
     * bytes or a percent, depending on progressType.
     */
    public interface WantuUploadCallback{
        void onSuccess(Object... args);
        void onError(int code, String message);
        void onProgress(long current);
    }



    /**
     * controller is dereferenced without a null check in every upload step, so it must be
     * non-null.
     */
    public WantuFileChunkUpload(EgoAccount egoAccount, String localFilePath, WantuUploadCallback callback, int progressType, int fileType, VideoUploadController controller) {
        this.egoAccount = egoAccount;
        this.filePath = localFilePath;
        this.callback = callback;
        this.progressType = progressType;
        this.fileType = fileType;
        this.controller = controller;
    }






    /**
     * Returns at once while paused. A situationType other than the two constants stores the type
     * and builds options but starts nothing.
     */
    public void upload(int situationType){
        this.situationType = situationType;

        if(isPaused()) {
            return;
        }

        final File file = new File(filePath);
        HashMap<String, String> customMap = new HashMap<>();
        // Any fileType other than MP4 is sent as "jpg".
        if(fileType == MP4){
            customMap.put("customFormat", "mp4");
        }else{
            customMap.put("customFormat", "jpg");
        }
        if(IMChannel.DEBUG)
            WxLog.d(TAG + "@sv", "customMap.appkey: " + SysUtil.getAppkey());
        // The tag comes from elapsedRealtime. With a block size of 2,097,152 bytes, a 5 MB file
        // goes up as three chunks of 2 MB, 2 MB and 1 MB.
        final UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .customVariableMap(customMap)
                .blockSize(2*1024*1024)//分片大小
                .build();

        if(situationType == S_UPLOAD_FOR_SEND_VIDEO){//S_UPLOAD_FOR_SEND_VIDEO
            if(IMChannel.DEBUG)
                WxLog.d(TAG + "@pub", "upload situationType = S_UPLOAD_FOR_SEND_VIDEO: " + situationType);

            // Sending a video uses the web token getter; publishing uses the transcode token
            // getter. Both go through the same uploadFile path.
            final IHttpWantuTokenGetter httpWanTuTokenGetter = new HttpWanTuWebTokenGetter(egoAccount);
            uploadFile(file, options, httpWanTuTokenGetter);

        }else if(situationType == S_UPLOAD_FOR_PUBLISH){//S_UPLOAD_FOR_PUBLISH
            if(IMChannel.DEBUG)
                WxLog.d(TAG + "@pub", "upload situationType = S_UPLOAD_FOR_PUBLISH: " + situationType);

            final IHttpWantuTokenGetter httpWanTuTokenGetter = new HttpWanTuTranscodeTokenGetter(egoAccount);
            uploadFile(file, options, httpWanTuTokenGetter);
        }
    }



    /**
     * The file, options and getter are stored on the controller before the flag checks, so the
     * controller reflects this attempt even when it returns early. Cancel is checked before pause,
     * and a cancel also fires onError(412).
     */
    private void uploadFile(final File file, final UploadOptions options, final IHttpWantuTokenGetter httpWanTuTokenGetter) {
        controller.setCurrentFile(file);
        controller.setCurrentUploadOptions(options);
        controller.setCurrentHttpWantuTokenGetter(httpWanTuTokenGetter);

        if(isCancelled()) {
            return;
        }

        if(isPaused()) {
            return;
        }

        // Any cached token other than the sentinel "wrongWebToken" starts the upload directly; the
        // sentinel enters the retry path below.
        if(!httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount).equals("wrongWebToken")){
            WxLog.d(TAG + "@pub", "startUploadFile");
            startUploadFile(file, options, httpWanTuTokenGetter);
        }else{
            WxLog.d(TAG + "@pub", "uploadFile token wrong");
            // Retries only while both counters are under their limits. The work is posted to the
            // WxThreadHandler handler, so the sleep and network fetch run there rather than on the
            // caller's thread.
            if(initretryTime < 3 && notOnlineRetryTime < 12) {
                WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // When logged in, a network fetch is forced. Success re-enters uploadFile,
                        // which re-reads the token. An error of -10 is reported at once; any other
                        // error re-enters uploadFile and so uses up another retry.
                        if(egoAccount.isLoginSuccess()) {
                            WxLog.d(TAG + "@pub", "egoAccount.isLoginSuccess()");
                            //如果账号已经登陆上了，但是token还是wrong，强制获取一遍Token
                            httpWanTuTokenGetter.netIOGetWanTuToken(new IWxCallback() {
                                @Override
                                public void onSuccess(Object... args) {
                                    WxLog.d(TAG + "@pub", "httpWanTuTokenGetter.netIOGetWanTuToken onSuccess()");
                                    if(IMChannel.DEBUG) WxLog.d(TAG + "@sv@pub", "netIOGetWanTuWebToken finished, token is " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
                                    //重新进来会走startUploadFile
                                    uploadFile(file, options, httpWanTuTokenGetter);
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    WxLog.d(TAG + "@pub", "httpWanTuTokenGetter.netIOGetWanTuToken onError()" + errCode + errMsg);
                                    if(errCode == -10) {
                                        //错误码-10时立即回调返回
                                        callback.onError(-10, errMsg);
                                    }else {
                                        if(IMChannel.DEBUG) WxLog.d(TAG + "@sv@pub", "netIOGetWanTuWebToken finished, token is " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
                                        uploadFile(file, options, httpWanTuTokenGetter);
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {

                                }
                            });
                        }else {
                            // When not logged in, the handler thread sleeps 500 ms. It then
                            // reloads the account by ID from EgoAccountHolder, hands it to the
                            // getter and re-enters uploadFile.
                            WxLog.d(TAG + "@pub", "egoAccount.needWaitForLogin()");
                            if(IMChannel.DEBUG) WxLog.d(TAG + "@sv@pub", "current not login sleep 100ms to continue, current token is " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            //如果账号没登陆上去，那么休眠500ms后继续
                            egoAccount = EgoAccountHolder.getInstance().getEgoAccount(egoAccount.getID());
                            //每次会重新setAccount 防止egoAccount引用是错误的
                            httpWanTuTokenGetter.setAccount(egoAccount);
                            uploadFile(file, options, httpWanTuTokenGetter);
                        }
                    }
                });


                // The counter is bumped right after posting, based on the login state at posting
                // time, so the re-entry inside the runnable sees the new count. Example: logged in
                // but the token stays wrong, so posts happen at counts 0, 1 and 2, and the fourth
                // entry finds 3 and reports the "tried 3 times" error.
                if(egoAccount.isLoginSuccess()){
                    ++initretryTime;
                }
                else {
                    ++notOnlineRetryTime;
                }
            } else if( initretryTime >= 3 &&  notOnlineRetryTime < 12){
                WxLog.d(TAG + "@pub", "initretryTime>=3&&notOnlineRetryTime<12" + "no validToken,tried 3 times,current Token is: " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
                callback.onError(400, "no validToken,tried 3 times,current Token is: " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
            }else  if(initretryTime < 3 && notOnlineRetryTime >= 12){
                WxLog.d(TAG + "@pub", "initretryTime<3&&notOnlineRetryTime>=12" + "notOnlineRetryTime for 1 minute,current Token is : " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
                callback.onError(400,"notOnlineRetryTime for 1 minute,current Token is : " + httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
            }
        }
    }

    /**
     * Returns the task id used, or null when paused. Fresh listeners are built on every call and
     * stored on the controller, so controller.resume always uses the latest ones.
     */
    private String startUploadFile(final File file, final UploadOptions options, final IHttpWantuTokenGetter httpWanTuTokenGetter){
        if(isPaused()) {
            return null;
        }

        // WantuManager maps the file path to an in-progress task id; null means no task is
        // recorded for this path.
        String taskIdBefore = WantuManager.getInstance().getTaskUploading(filePath);

        final UploadListener uploadListener = new NewTaskUploadListener(file, options, httpWanTuTokenGetter);
        // Despite its name, this variable holds the ResumeUploadListener. It is the listener
        // passed to resumeUpload and stored as the controller's resume listener.
        final UploadListener newTaskUploadListener = new ResumeUploadListener(file, options, httpWanTuTokenGetter);

        controller.setCurrentNewTaskUploadListener(uploadListener);
        controller.setCurrentResumeUploadListener(newTaskUploadListener);

        if(taskIdBefore==null) {
            WxLog.d(TAG+"@pub", "startUploadFile filePath = " + filePath + ";taskUploading==null");
            // A new task uses the current cached token. Its id is recorded on the controller for
            // pause and cancel, and in WantuManager under filePath so a later call resumes it
            // instead.
            taskIdBefore = WantuManager.getWantuService(SysUtil.getApplication()).upload(file, options, uploadListener, httpWanTuTokenGetter.fileIOGetWanTuToken(egoAccount));
            controller.setCurrentTaskId(taskIdBefore);

            WantuManager.getInstance().taskUploadingStart(filePath, taskIdBefore);
        }else{
            WxLog.d(TAG+"@pub", "resumeUploadFile filePath = " + filePath + ";taskUploading!=null");
            // Resumes the recorded task with the resume listener and leaves the WantuManager entry
            // as it is.
            WantuManager.getWantuService(SysUtil.getApplication()).resumeUpload(taskIdBefore, newTaskUploadListener);
            controller.setCurrentTaskId(taskIdBefore);
        }

        return taskIdBefore;
    }

    /**
     * Has side effects: each time it returns true it clears the WantuManager entry and fires
     * onError(412), so callers must return right after a true result.
     */
    private boolean isCancelled() {
        if(controller.isCancelled()) {
            WantuManager.getInstance().taskUploadingFinished(filePath);
            callback.onError(CODE_USER_CANCELLED, "userCancelled");
            return true;
        }
        return false;
    }

    private boolean isPaused() {
        if(controller.isPaused()) {
            return true;
        }
        return false;
    }

    /**
     * For percent, 3,145,728 of 6,291,456 gives 50, and the cast truncates, so 999 of 1000 gives
     * 99. current equal to total gives 100 without dividing, which also covers 0 of 0.
     */
    private void updateProgress(long current, long total){
        if(progressType == NUM_PROGRESS){
            if(callback != null) {
                WxLog.d(TAG+"@pub", "onUploading >> " + current);
                callback.onProgress(current);
            }
        }else {
            int percent = 100;
            if(current != total) {
                percent = (int) ((current * 100.0 / total));
            }
            if(callback != null){
                WxLog.d(TAG+"@pub", "onUploading >> " + percent);
                callback.onProgress(percent);
            }
        }

    }

    /**
     * Listener for resumed tasks. It differs from NewTaskUploadListener only by the 10110 branch,
     * which restarts from scratch.
     */
    public class ResumeUploadListener implements UploadListener {
        private File file;
        private UploadOptions options;
        private IHttpWantuTokenGetter httpWanTuTokenGetter;

        public ResumeUploadListener(File file, UploadOptions options, IHttpWantuTokenGetter httpWanTuTokenGetter) {
            this.file = file;
            this.options = options;
            this.httpWanTuTokenGetter = httpWanTuTokenGetter;
        }

        @Override
        public void onUploading(UploadTask task) {
            updateProgress(task.getCurrent(), task.getTotal());
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {

            // A 400 whose message contains InvalidToken or BadRequest, with retryTime under 3,
            // refreshes the token without a callback and calls startUploadFile in the same posted
            // runnable. Since failure does not clear the WantuManager entry here, that call
            // resumes the same task id if it is still recorded.
            if(failReason.getCode() == 400 && failReason.getMessage() != null && ( failReason.getMessage().contains(StatusCode.InvalidToken) || failReason.getMessage().contains(StatusCode.BadRequest)) && retryTime <3){
                ++retryTime;
                WxLog.d(TAG + "@pub", "onUploadFailed InvalidToken,retry " + retryTime);
                WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        httpWanTuTokenGetter.netIOGetWanTuToken(null);
                        startUploadFile(file, options, httpWanTuTokenGetter);
                    }
                });
            }else if(failReason.getMessage() != null && (failReason.getMessage().contains(" network is not connected"))){
                WxLog.d(TAG + "@pub", "onUploadFailed 网络不佳导致上传失败,请检查网络并重试!");
                callback.onError(failReason.getCode(), failReason.getMessage());
            }
            else if(failReason.getCode() == 10110){
                WxLog.d(TAG + "@pub", "onUploadFailed 恢复上传失败，重新上传!");
                WantuManager.getInstance().taskUploadingFinished(filePath);
                startUploadFile(file, options, httpWanTuTokenGetter);
            }else if(callback!=null) {
                WxLog.d(TAG+"@pub", "onUploadFailed callback.onError(failReason.getCode(), failReason.getMessage());" + failReason.getCode() + failReason.getMessage());
                callback.onError(failReason.getCode(), failReason.getMessage());
            }
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            WxLog.d(TAG+"@pub", "onUploadComplete");
            if(callback!=null){
                if(progressType == NUM_PROGRESS){
                    if(callback != null) {//上传完毕再更新一次进度
                        callback.onProgress(task.getTotal());
                    }
                }else {
                    if(callback != null) {
                        callback.onProgress(100);
                    }
                }
                WantuManager.getInstance().taskUploadingFinished(filePath);
                callback.onSuccess(task);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
            WantuManager.getInstance().taskUploadingFinished(filePath);
            WxLog.d(TAG+"@pub", "任务被取消!");
            if(isCancelled()) {
                return;
            }
        }

    }

    /**
     * Listener for tasks started fresh. It has the same token retry and network handling as
     * ResumeUploadListener, but a 10110 failure falls through to the generic onError.
     */
    public class NewTaskUploadListener implements UploadListener {
        private File file;
        private UploadOptions options;
        private IHttpWantuTokenGetter httpWanTuTokenGetter;

        public NewTaskUploadListener(File file, UploadOptions options, IHttpWantuTokenGetter httpWanTuTokenGetter) {
            this.file = file;
            this.options = options;
            this.httpWanTuTokenGetter = httpWanTuTokenGetter;
        }

        @Override
        public void onUploading(UploadTask task) {
            updateProgress(task.getCurrent(), task.getTotal());
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {

            if(failReason.getCode() == 400 && failReason.getMessage() != null && ( failReason.getMessage().contains(StatusCode.InvalidToken) || failReason.getMessage().contains(StatusCode.BadRequest)) && retryTime <3){
                ++retryTime;
                WxLog.d(TAG + "@pub", "onUploadFailed InvalidToken,retry " + retryTime);
                WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        httpWanTuTokenGetter.netIOGetWanTuToken(null);
                        startUploadFile(file, options, httpWanTuTokenGetter);
                    }
                });
            }else if(failReason.getMessage() != null && (failReason.getMessage().contains(" network is not connected"))){
                WxLog.d(TAG + "@pub", "onUploadFailed 网络不佳导致上传失败,请检查网络并重试!");

                callback.onError(failReason.getCode(), failReason.getMessage());
            }
            else if(callback!=null) {
                WxLog.d(TAG+"@pub", "onUploadFailed callback.onError(failReason.getCode(), failReason.getMessage());" + failReason.getCode() + failReason.getMessage());
                callback.onError(failReason.getCode(), failReason.getMessage());
            }
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            WxLog.d(TAG+"@pub", "onUploadComplete");
            if(callback!=null){
                if(progressType == NUM_PROGRESS){
                    if(callback != null) {//上传完毕再更新一次进度
                        callback.onProgress(task.getTotal());
                    }
                }else {
                    if(callback != null) {
                        callback.onProgress(100);
                    }
                }
                WantuManager.getInstance().taskUploadingFinished(filePath);
                callback.onSuccess(task);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
            WantuManager.getInstance().taskUploadingFinished(filePath);
            WxLog.d(TAG+"@pub", "任务被取消!");
            if(isCancelled()) {
                return;
            }
        }

    }


    /**
     * Caller-owned handle for one upload. The uploader writes the current task, listeners and
     * inputs into it, and the caller's pause, resume and cancel calls act on them. isCancelled is
     * never reset once set.
     */
    public static class VideoUploadController{
        WantuFileChunkUpload currentWantuFileChunkUpload = null;
        String currentTaskId = null;
        UploadListener currentResumeUploadListener = null;
        UploadListener currentNewTaskUploadListener = null;
        File currentFile = null;
        UploadOptions currentUploadOptions = null;
        IHttpWantuTokenGetter currentHttpWantuTokenGetter = null;

        static {
            ReportUtil.addClassCallTime(-1260975525);
        }

        public void setCurrentTaskId(String taskId) {
            currentTaskId = taskId;
        }

        public void setCurrentNewTaskUploadListener(UploadListener newTaskUploadListener) {
            currentNewTaskUploadListener = newTaskUploadListener;
        }

        public void setCurrentResumeUploadListener(UploadListener resumeUploadListener) {
            currentResumeUploadListener = resumeUploadListener;
        }

        private boolean isCancelled = false;
        private boolean isPaused = false;

        public boolean isCancelled() {
            return isCancelled;
        }

        public boolean isPaused() {
            return isPaused;
        }

        public String getCurrentTaskId() {
            return currentTaskId;
        }

        /**
         * The flag is set first, so the uploader's next check sees it even before a task id
         * exists. With a task id, the service cancels it and the listener's onUploadCancelled then
         * reports 412.
         */
        public void cancel() {
            isCancelled = true;
            if(currentTaskId!=null){
                WantuService.getInstance().cancelUpload(currentTaskId);
            }
        }

        /**
         * Without a task id yet, upload, uploadFile and startUploadFile stop at their next pause
         * check; with one, the service pauses that task.
         */
        public void pause() {
            isPaused = true;
            if(currentTaskId!=null){
                WantuService.getInstance().pauseUpload(currentTaskId);
            }
        }

        /**
         * Acts only while paused. With a task id, it resumes with the latest resume listener;
         * otherwise it reruns upload with the stored situationType, which needs
         * setWantuFileChunkUpload to have been called first.
         */
        public void resume() {
            if(isPaused){
                isPaused = false;
                if(currentTaskId!=null){
                    if(currentResumeUploadListener!=null){
                        WantuService.getInstance().resumeUpload(currentTaskId, currentResumeUploadListener);
                    }
                }else{
                    if(currentWantuFileChunkUpload!=null){
                        currentWantuFileChunkUpload.upload(currentWantuFileChunkUpload.situationType);
                    }
                }

            }
        }

        public void setCurrentFile(File file) {
            currentFile = file;
        }

        public void setCurrentUploadOptions(UploadOptions uploadOptions) {
            currentUploadOptions = uploadOptions;
        }

        public void setCurrentHttpWantuTokenGetter(IHttpWantuTokenGetter httpWantuTokenGetter) {
            currentHttpWantuTokenGetter = httpWantuTokenGetter;
        }

        /**
         * The only way resume can restart an upload that never obtained a task id.
         */
        public void setWantuFileChunkUpload(WantuFileChunkUpload wantuFileChunkUpload) {
            currentWantuFileChunkUpload = wantuFileChunkUpload;
        }
    }

    /**
     * HTTP-style numeric codes. FAIL has the value 400, the same code the listeners test for, as a
     * literal, alongside the StatusCode text.
     */
    public interface ErrorCode {
        public static final int            OK   = 200;
        public static final int         FAIL    = 400;
        public static final int         Unauthorized  = 401;
        public static final int         NotAllowed    = 403;
        public static final int         ResourceNotFound = 404;
        public static final int         RequestThrottled = 429;
        public static final int         InternalError = 500;
        public static final int         Timeout       = 504;
    }

    /**
     * Text codes found by substring match in FailReason messages; InvalidToken and BadRequest are
     * the two that trigger a token refresh and retry.
     */
    public interface StatusCode {
        public static final String         OK   = "OK";
        public static final String         InvalidSid = "InvalidSid";
        public static final String         CallbackError = "CallbackError";
        public static final String         InvalidUploadPolicy = "InvalidUploadPolicy";
        public static final String         BadRequest = "BadRequest";
        public static final String         InvalidArgument = "InvalidArgument";
        public static final String         MediaTypeError = "MediaTypeError";
        public static final String         NonEmpty = "NonEmpty";
        public static final String         NameDuplicated = "NameDuplicated";
        public static final String         NotAllowedFileType = "NotAllowedFileType";
        public static final String         Unauthorized = "Unauthorized";
        public static final String         InvalidToken = "InvalidToken";
        public static final String         NotAllowed   = "NotAllowed";
        public static final String         ResourceNotFound = "ResourceNotFound";
        public static final String         RequestThrottled = "RequestThrottled";
        public static final String         InvalidNamespace = "InvalidNamespace";
        public static final String         ContextExpired  = "ContextExpired";
        public static final String         LimitExceeded  = "LimitExceeded";
        public static final String         ServiceStop     = "ServiceStop";
        public static final String         InternalError = "InternalError";
        public static final String         Timeout = "Timeout";
        public static final String         SignError = "SignError";
    }

}
