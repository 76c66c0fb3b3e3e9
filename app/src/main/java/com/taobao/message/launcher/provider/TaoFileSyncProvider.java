/*
 * Uploads local files for the messaging layer and reports progress, a remote URL or an error code
 * through a FileUpdateListener. uploadFile first checks the network and the path, then picks an
 * upload biz code from the upload type and a config switch. A video with a cover image is uploaded
 * through DataService on the UI handler. After a configurable delay, an mtop query then fetches
 * the video's play URL. Every other type may first have its image format checked against a cached
 * allow-list, with unsupported images converted to a temporary JPG, and is then uploaded through
 * either the uploader manager or FileUploadBusiness, as a config flag selects. downloadFile does
 * nothing.
 */
package com.taobao.message.launcher.provider;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.upload.FileUploadBusiness;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryRequest;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponse;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponseData;
import com.taobao.message.launcher.upload.taopai.Resources;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taopai.business.request.DataService;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import publish.MarqueeAdapter2;

/**
 * Stateless apart from its constants; every call to uploadFile builds its own callbacks, so
 * concurrent uploads share nothing but config and the uploader singleton.
 */
public class TaoFileSyncProvider implements FileSyncProvider {
    private static final String TAG = "TaoFileSyncProvider";
    /**
     * Biz codes sent with uploads: videos use the OSS code, expressions use amplong when the
     * expOssToggleOn switch is "1", and everything else uses amp.
     */
    public static final String UPLOAD_CODE_IM_OSS = "amp-img-oss";
    public static final String UPLOAD_CODE_IM_DEBUG_OSS = "amp-img";
    public static final String UPLOAD_CODE_MEDIA = "amp";
    private static final String UPLOAD_CODE_EXPRESSION_OSS = "amplong";
    /**
     * Config key that selects the uploader-manager path when its value is "true", which is also
     * the default; any other value falls back to FileUploadBusiness.
     */
    private static final String USE_UPLOAD_ARUP = "use_upload_arup";
    /**
     * 降级开关，为"1"时跳过图片格式校验
     */
    private static final String KEY_DEGRADE_IMAGE_FORMAT_CHECK = "degrade_image_format_check";
    //-101 文件不存在
    public static final String ERR_NO_LOCAL_PIC = "-101";
    //-102 throwable
    public static final String ERR_THROW_THROWABLE = "-102";
    //-103 图片格式错误
    public static final String ERR_PIC_FORMAT_ERROR = "-103";
    //-104 unknown
    public static final String ERR_UNKNOWN = "-104";
    /**
     * Passed as the "from" argument when the video and its cover are uploaded through DataService.
     */
    private static final String videoBizType = "msg_video";
    private static final String bizCode = "msg_video";
    private static final String posterBizType = "m_tb_svideo_preimg";
    /**
     * Config key holding the delay, in milliseconds, between the finished video upload and the
     * play-URL query.
     */
    private static final String KEY_MTOP_DELAY_TIME = "queryVideoDelayTime";

    @Override
    public void uploadFile(FileSyncProvider.FileUploadType uploadType, String localPic, final FileUpdateListener listener, final Map<String, Object> extMap, final String identifier) {
        // Keeps the original path in an effectively final copy for the posted Runnable, because
        // localPic may be reassigned to a converted JPG path further down.
        final String finalLocalPath = localPic;
        // Fails fast with code "100" before any file is touched; the listener is optional
        // throughout, and every report is skipped when it is null.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication().getApplicationContext())) {
            if (listener != null) {
                listener.onError("100", "network is not available");
            }
            return;
        }
        // Shadows the static bizCode field. Example: UPLOAD_TYPE_VIDEO gives "amp-img-oss",
        // EXPRESSION with expOssToggleOn "1" gives "amplong", and any other combination stays
        // "amp".
        String bizCode = UPLOAD_CODE_MEDIA;
        if (FileSyncProvider.FileUploadType.UPLOAD_TYPE_VIDEO == uploadType) {
            bizCode = UPLOAD_CODE_IM_OSS;
        } else if (FileSyncProvider.FileUploadType.UPLOAD_TYPE_EXPRESSION == uploadType && TextUtils.equals("1", ConfigCenterManager.getBusinessConfig("expOssToggleOn", "0"))) {
            bizCode = UPLOAD_CODE_EXPRESSION_OSS;
        }
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "begin uploadFile(" + localPic + "," + bizCode);
        }
        // An empty or null path is rejected with ERR_NO_LOCAL_PIC before the type-specific
        // branches run.
        if (TextUtils.isEmpty(localPic)) {
            if (listener != null) {
                listener.onError(ERR_NO_LOCAL_PIC, "localPic is null");
            }
            return;
        }
        // For the combined type, localPic is the video path and extMap must be non-null and hold
        // the cover image path as a String under "localPic"; a missing or non-String value ends
        // with ERR_NO_LOCAL_PIC.
        if (FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE_AND_VIDEO == uploadType) {
            Object localPictureObject = extMap.get("localPic");
            if (!(localPictureObject instanceof String)) {
                if (listener != null) {
                    listener.onError(ERR_NO_LOCAL_PIC, "localPic is null");
                }
                return;
            }
            // The existence checks and the upload start run later on the UI handler, so those
            // errors reach the listener asynchronously rather than before uploadFile returns.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataService dataService = new DataService();
                    String title = "no title";
                    String from = videoBizType;
                    String path = finalLocalPath;
                    String pic = (String) extMap.get("localPic");
                    File videoFile = new File(path);
                    // Both files must exist and be non-empty; a missing video reports "video not
                    // exist" and a missing cover reports "image not exist", both as
                    // ERR_NO_LOCAL_PIC.
                    if (videoFile.exists() && videoFile.length() >0) {
                        File picFile = new File(pic);
                        if (picFile.exists() && picFile.length() > 0) {
                            //上传视频和封面图，上传完成后再查询视频地址
                            dataService.uploadVideo(title, path, pic, "msg_video", from, new Observer<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                // Progress values from DataService are forwarded as they arrive;
                                // null values are skipped.
                                @Override
                                public void onNext(Integer integer) {
                                    if (listener != null && integer != null) {
                                        listener.onProgress(integer);
                                    }
                                }

                                // Errors on the progress observer are reported as
                                // ERR_THROW_THROWABLE with the exception message, which
                                // String.valueOf turns into "null" when absent.
                                @Override
                                public void onError(Throwable e) {
                                    MessageLog.e(TAG, "update failure", e);
                                    if (listener != null) {
                                        listener.onError(ERR_THROW_THROWABLE, String.valueOf(e.getMessage()));
                                    }
                                }

                                // Completion of the progress stream reports nothing; the final
                                // result comes from the subscribe callback below.
                                @Override
                                public void onComplete() {
                                }
                            }, null, null).subscribe((MarqueeAdapter2 result, Throwable t) -> {
                                // The subscribe callback gets either the upload result, carrying
                                // videoId and picUrl, or a throwable, which is reported as
                                // ERR_THROW_THROWABLE.
                                if (t != null) {
                                    MessageLog.e(TAG, "update failure", t);
                                    if (listener != null) {
                                        listener.onError(ERR_THROW_THROWABLE, String.valueOf(t.getMessage()));
                                    }
                                } else {
                                    MessageLog.e(TAG, "video upload result: " + result.videoId);
                                    //延迟查询视频地址，延迟时间可配置
                                    String delayTimeConfig = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_MTOP_DELAY_TIME, "500");
                                    // The delay config must be all digits to be used. Example:
                                    // "800" waits 800 ms, while "1.5" or "-1" falls back to 500
                                    // ms.
                                    long delayTime = android.text.TextUtils.isDigitsOnly(delayTimeConfig) ? Long.parseLong(delayTimeConfig) : 500;
                                    UIHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Queries the uploaded video by id for the "message"
                                            // play scene, so the listener receives a playable URL
                                            // instead of only the id.
                                            MtopTaobaoCloudvideoVideoQueryRequest request = new MtopTaobaoCloudvideoVideoQueryRequest();
                                            //调用Mtop接口
                                            request.setVideoId(result.videoId);
                                            request.setPlayScenes("message");
                                            request.setFrom("msg_video");
                                            // The request runs under the user id of the account
                                            // bound to identifier, which is parsed as a Long.
                                            CMRemoteBusiness.build(request, Long.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId())).registerListener(new IRemoteBaseListener() {
                                                @Override
                                                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                                    // Success needs a typed response whose data has at
                                                    // least one resource, with a non-empty video_url on
                                                    // the first one; only that first resource is read.
                                                    if (baseOutDo != null && baseOutDo instanceof MtopTaobaoCloudvideoVideoQueryResponse) {
                                                        MtopTaobaoCloudvideoVideoQueryResponseData video = ((MtopTaobaoCloudvideoVideoQueryResponse) baseOutDo).getData();
                                                        if (video != null && video.getResources() != null && video.getResources().size() > 0) {
                                                            Resources resources = video.getResources().get(0);
                                                            if (resources != null && !TextUtils.isEmpty(resources.getVideo_url())) {
                                                                final String videoUrl = resources.getVideo_url();
                                                                String picUrl = result.picUrl;
                                                                if (listener != null) {
                                                                    // Shadows the caller's extMap: the listener gets a
                                                                    // new map holding the video id and the cover URL
                                                                    // returned by the upload, with the play URL as the
                                                                    // main result.
                                                                    final HashMap<String, Object> extMap = new HashMap<>();
                                                                    extMap.put("videoId", result.videoId);
                                                                    extMap.put("pic", picUrl);
                                                                    listener.onFinish(videoUrl, extMap);
                                                                }
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    // Any other success shape, such as an empty resource
                                                    // list, ends as ERR_UNKNOWN with the response's
                                                    // retMsg, or "response error" when there is no
                                                    // response.
                                                    if (listener != null) {
                                                        listener.onError(ERR_UNKNOWN, mtopResponse != null ? mtopResponse.getRetMsg() : "response error");
                                                    }
                                                }

                                                @Override
                                                public void onError(int i, MtopResponse mtopResponse, Object o) {
                                                    // Business and system errors forward the numeric
                                                    // code as a string with the retMsg; when
                                                    // mtopResponse is null the listener is not called.
                                                    if (listener != null && mtopResponse != null) {
                                                        listener.onError(String.valueOf(i), mtopResponse.getRetMsg());
                                                    }
                                                }

                                                @Override
                                                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                                    if (listener != null && mtopResponse != null) {
                                                        listener.onError(String.valueOf(i), mtopResponse.getRetMsg());
                                                    }
                                                }
                                            }).startRequest(MtopTaobaoCloudvideoVideoQueryResponse.class);
                                        }
                                    }, delayTime);
                                }
                            });
                        } else {
                            // Reached when the video exists but the cover file is missing or
                            // empty.
                            if (listener != null) {
                                listener.onError(ERR_NO_LOCAL_PIC, "image not exist");
                            }
                            return;
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(ERR_NO_LOCAL_PIC, "video not exist");
                        }
                        return;
                    }
                }
            });
        } else {
            // Expressions are validated like images. Their type comes from FileUtil.getImageType,
            // while other types use the path's extension through MimeTypeMap.
            boolean isImage = FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE.equals(uploadType) || FileSyncProvider.FileUploadType.UPLOAD_TYPE_EXPRESSION.equals(uploadType);
            //如果不是图片，直接取扩展名
            String type = isImage ? FileUtil.getImageType(localPic) : MimeTypeMap.getFileExtensionFromUrl(localPic);
            //不在支持列表中的图片格式，自动转成jpg
            final int[] needDeleteFlag = {0};
            // The format check runs only for images, and only while the degrade switch is not "1".
            if (!"1".equals(ConfigCenterManager.getBusinessConfig(KEY_DEGRADE_IMAGE_FORMAT_CHECK, "0")) && isImage) {
                // The allow-list comes from cached config, defaulting to jpg, gif, png, bmp, apng
                // and jpeg; an "all" key allows every type. Example: a "webp" image with the
                // default list is not allowed and gets converted.
                JSONObject jsonObject = OrangeConfigCacheUtil.getCachedJSONConfig("ALLOW_IMAGE_TYPE", "{\"jpg\":1,\"gif\":1,\"png\":1,\"bmp\":1,\"apng\":1,\"jpeg\":1}");
                boolean allowed = jsonObject.getInteger("all") != null;
                if (!allowed) {
                    allowed = jsonObject.getInteger(type) != null;
                }
                if (!allowed) {
                    MessageLog.e(TAG, type + " is not supported for image space");
                    //目前转存为jpg
                    String tempPath = ImageUtil.ofConvertJpgPath(localPic);
                    // Writes a JPG copy to the path from ofConvertJpgPath; if conversion fails,
                    // the upload stops with ERR_PIC_FORMAT_ERROR.
                    allowed = ImageUtil.convertToJpg(localPic, tempPath, false);
                    if (!allowed) {
                        //生成文件失败返回
                        MessageLog.e(TAG, type + " converted to jpg fail !!");
                        if (listener != null) {
                            listener.onError(ERR_PIC_FORMAT_ERROR, "not supported image format");
                        }
                        return;
                    }
                    MessageLog.e(TAG, type + " converted to jpg success !!!");
                    //转存jpg成功
                    needDeleteFlag[0] = 1;
                    // The uploader is told the file type is jpg so that it matches the converted
                    // content.
                    type = "jpg";
                    // From here on the upload uses the converted file, which is deleted once the
                    // upload succeeds, fails or is cancelled.
                    localPic = tempPath;
                }
            }
            //校验
            File file = new File(localPic);
            // Checked after any conversion, so this validates the file that will actually be sent:
            // it must exist and be non-empty.
            if (!file.exists() || file.length() <= 0) {
                if (listener != null) {
                    listener.onError(ERR_NO_LOCAL_PIC, "localfile  not exist");
                }
                return;
            }
            String bizType = bizCode;
            // Final copies for the anonymous task below, which can only capture effectively final
            // locals.
            final String finalBiz = bizType;
            final String fileType = type;
            // The config flag picks the uploader-manager path or the FileUploadBusiness fallback;
            // both report through the same listener.
            if ("true".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig(USE_UPLOAD_ARUP, "true"))) {
                // The uploader singleton is initialized on first use with dependency 0; when that
                // dependency is null, initialization is skipped and the upload is still queued.
                UploaderGlobal.setContext(Env.getApplication());
                final IUploaderManager manager = UploaderCreator.get();
                if (!manager.isInitialized()) {
                    IUploaderDependency dependency = UploaderGlobal.getDependency(0);
                    if (dependency != null) {
                        manager.initialize(Env.getApplication(), dependency);
                    }
                }
                // The task describes the file by biz code, absolute path and type, with empty meta
                // info; callbacks arrive through the listener below.
                manager.uploadAsync(new IUploaderTask() {
                    @NonNull
                    @Override
                    public String getBizType() {
                        // Returns the biz code chosen above from the upload type.
                        return finalBiz;
                    }

                    @NonNull
                    @Override
                    public String getFilePath() {
                        // Points at the converted JPG when a conversion happened, otherwise at the
                        // original file.
                        return file.getAbsolutePath();
                    }

                    @NonNull
                    @Override
                    public String getFileType() {
                        // Returns "jpg" after a conversion, otherwise the detected type.
                        return fileType;
                    }

                    @Nullable
                    @Override
                    public Map<String, String> getMetaInfo() {
                        //目前没有对应的元信息
                        return new HashMap<>();
                    }
                }, new ITaskListener() {
                    @Override
                    public void onStart(IUploaderTask task) {

                    }

                    @Override
                    public void onWait(IUploaderTask task) {

                    }

                    @Override
                    public void onResume(IUploaderTask task) {

                    }

                    @Override
                    public void onPause(IUploaderTask task) {

                    }

                    @Override
                    public void onProgress(IUploaderTask task, int progress) {
                        // Uploader progress is passed straight to the caller's listener.
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        // The temporary JPG is removed on success; failure and cancel remove it too.
                        if (needDeleteFlag[0] == 1) {
                            File tmp = file;
                            if (tmp != null && tmp.exists()) {
                                //删除临时文件
                                tmp.delete();
                            }
                        }
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "uploadFile.onFinish(" + result.getResult() + ")");
                        }
                        // The remote URL is read from the "x-arup-file-url" entry of the result
                        // map; no ext map is passed on.
                        if (listener != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.putAll(result.getResult());
                            String fileURL = jsonObject.getString("x-arup-file-url");
                            listener.onFinish(fileURL, null);
                        }
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError error) {
                        if (needDeleteFlag[0] == 1 && file.exists()) {
                            //删除临时文件
                            file.delete();
                        }
                        if (listener != null) {
                            // Uploader errors report the error code, with subcode and info joined
                            // as "subcode|info"; a null error becomes ERR_UNKNOWN with "unknown".
                            if (error != null) {
                                MessageLog.e(TAG, "uploadFile.onError(" + error.code + "," + error.info + ")");
                                listener.onError(error.code, error.subcode + "|" + error.info);
                            } else {
                                listener.onError(ERR_UNKNOWN, "unknown");
                            }
                        }
                    }

                    @Override
                    public void onCancel(IUploaderTask task) {
                        // A cancel is reported to the caller as an ERR_UNKNOWN error with the
                        // message "cancel".
                        if (needDeleteFlag[0] == 1 && file.exists()) {
                            //删除临时文件
                            file.delete();
                        }
                        if (listener != null) {
                            MessageLog.e(TAG, "uploadFile.onCancel");
                            listener.onError(ERR_UNKNOWN, "cancel");
                        }
                    }
                }, null);
            } else {
                // Fallback path that uploads the possibly converted file with the same biz code.
                new FileUploadBusiness().uploadFile(bizType, localPic, new FileUploadBaseListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is forwarded unchanged, as on the uploader path.
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onFinish(UploadFileInfo uploadFileInfo, String s) {
                        // Deletes the temporary JPG using the path reported back in
                        // uploadFileInfo, not the captured File object.
                        if (needDeleteFlag[0] == 1 && !TextUtils.isEmpty(uploadFileInfo.filePath)) {
                            File tmp = new File(uploadFileInfo.filePath);
                            if (tmp.exists()) {
                                //删除临时文件
                                tmp.delete();
                            }
                        }
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "uploadFile.onFinish(" + uploadFileInfo + "," + s + ")");
                        }
                        if (listener != null) {
                            // The URL string from this callback becomes the listener's result,
                            // with no ext map.
                            listener.onFinish(s, null);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, String s2) {
                        if (needDeleteFlag[0] == 1 && file.exists()) {
                            //删除临时文件
                            file.delete();
                        }
                        MessageLog.e(TAG, "uploadFile.onError(" + s + "," + s1 + "," + s2 + ")");
                        if (listener != null) {
                            listener.onError(s1, s2);
                        }
                    }

                    // The two-argument error only logs and does not notify the listener.
                    @Override
                    public void onError(String s, String s1) {
                        MessageLog.e(TAG, "uploadFile.onError(" + s + "," + s1 + ")");
                    }

                    // The single-argument finish only logs; the listener is notified only by the
                    // two-argument onFinish.
                    @Override
                    public void onFinish(String s) {
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "uploadFile.onFinish(" + s + ")");
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads are a no-op; the listener is never called.
     */
    @Override
    public void downloadFile(String url, String savePath, FileDownloadListener listener, Map<String, Object> extMap) {

    }
}
