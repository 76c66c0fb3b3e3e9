/*
 * Base for upload services that reports the start and end of each file upload as track logs,
 * leaving startUpload and handleResult to subclasses. Both report methods put their fields into
 * JSON, build a TrackLog and pass it through sendLog. sendLog hands the log to the session
 * together with the stored biz id, so the session given to the constructor must be non-null before
 * any report.
 */
package app.upload.track;

import android.content.Context;
import android.taobao.windvane.file.a_2;

import app.base.json.JsonUtils;
import app.detect.config.DetectSession;
import app.upload.model.UploadService;

import com.alibaba.security.realidentity.service.track.model.TrackLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传tracker
 */
public abstract class BaseUploadTracker implements UploadService {

    public Context context;
    public String bizId;
    public DetectSession logger;

    public BaseUploadTracker(Context context, String str, DetectSession session) {
        this.context = context;
        this.bizId = str;
        this.logger = session;
    }

    /**
     * 上传开始
     */
    public void reportUploadBegin(String fileName, String fileType, long fileLength) {
        Map<String, Object> param = a_2.c("fileName", fileName, "fileType", fileType);
        param.put("fileLength", fileLength);
        String reqParam = JsonUtils.toJson((Object) param);
        TrackLog log = TrackLog.createOssUploadFileBeginLog(reqParam);
        sendLog(log);
    }

    /**
     * 上传完成
     */
    public void reportUploadEnd(String fileName, String fileType, String ossUrl, String errorCode, String errorMsg, long timeDiff, long fileLength) {
        // The request JSON repeats the begin log's name, type and length, while the outcome goes
        // into a separate response JSON passed with the elapsed timeDiff.
        Map<String, Object> param = a_2.c("fileName", fileName, "fileType", fileType);
        param.put("fileLength", fileLength);
        Map<String, String> respParam = new HashMap<>();
        respParam.put("ossUrl", ossUrl);
        respParam.put("errorCode", errorCode);
        respParam.put("errorMsg", errorMsg);
        TrackLog log = TrackLog.createOssUploadFileEndLog(JsonUtils.toJson((Object) param), JsonUtils.toJson((Object) respParam), timeDiff);
        sendLog(log);
    }

    public void sendLog(TrackLog log) {
        logger.trackLog(bizId, log);
    }
}
