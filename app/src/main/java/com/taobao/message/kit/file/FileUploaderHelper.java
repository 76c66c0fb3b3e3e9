/*
 * Keeps one shared instance whose fields carry upload settings and results from one call to the
 * next. Callers first pass settings to setFields. They then call uploadH5File and read the outcome
 * from getErrorMsg, getDocumentUrl, getMd5 and getSize, or they call uploadMessageFile. That
 * method reports problems by toast and passes "msg" uploads to UploadFileManager along with the
 * callback. Results stay on the singleton until resetFileUploaderHelper clears them or a later
 * call overwrites them.
 */
package com.taobao.message.kit.file;

import android.content.Context;
import android.net.Uri;

import androidx.camera.camera2.internal.w3_2;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.kit.util.MsgLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 处理旺信和H5文件上传逻辑
 */
public class FileUploaderHelper {

    /**
     * 1024 * 1024 * 25 = 26214400 bytes, which getH5MaxSize returns when the limit string cannot
     * be parsed.
     */
    private static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 25;

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FileUploaderHelper mInstance;
    private String errorMsg;
    private List<String> fileFormat;
    private String targetNick;
    private String type;
    private String documentUrl;
    private String md5;
    private long size;
    private long maxSize;
    private String ccode;
    private String toIdType;
    private String toId;

    private FileUploaderHelper() {}

    public static FileUploaderHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (FileUploaderHelper.class) {
                if (mInstance == null) {
                    mInstance = new FileUploaderHelper();
                }
            }
        }
        return mInstance;
    }

    //重置FileUploaderHelper属性
    public void resetFileUploaderHelper() {
        if (mInstance != null) {
            // Clears the one shared instance, so every caller sees the reset. After the reset
            // maxSize is 0, and any non-empty H5 file fails as too large until setFields runs
            // again.
            mInstance.targetNick = null;
            mInstance.type = null;
            mInstance.maxSize = 0;
            mInstance.ccode = null;
            mInstance.fileFormat = null;
            mInstance.documentUrl = null;
            mInstance.md5 = null;
            mInstance.size = 0;
            mInstance.errorMsg = null;
            mInstance.toIdType = null;
            mInstance.toId = null;
        }
    }

    /**
     * 设置各种参数
     *
     * @param type        调用方（h5或msg）
     * @param targetNick  旺信昵称
     * @param ccode       cloud code码
     * @param fileFormat  文件类型
     * @param maxSize     文件长度，byte为单位
     * @param toIdType   发给哪个用id的type
     * @param toId       发给哪个用户的id
     */
    public synchronized void setFields(final String type, final String targetNick, final String ccode,
        final List<String> fileFormat, final String maxSize, String toIdType, String toId) {
        this.type = type;
        this.targetNick = targetNick;
        this.ccode = ccode;
        this.fileFormat = fileFormat;
        // For example, "1048576" gives 1048576, while "abc" or null gives 26214400.
        this.maxSize = getH5MaxSize(maxSize);
        this.toIdType = toIdType;
        this.toId = toId;
    }

    /**
     * H5上传文件逻辑，结果通过getDocumentUrl、getMd5、getSize、getErrorMsg获取
     */
    public void uploadH5File(Context context,Uri uri) {
        // A null uri returns without touching errorMsg, so earlier values stay readable.
        if (uri == null) {
            return;
        }
        if (FileUtil.getFileLengthFromUri(context,uri) == 0) {
            errorMsg = "文件不存在或已经被清理";
            return;
        }
        // For example, with maxSize 26214400, a file of 30000000 bytes ends here with "文件过大".
        if (FileUtil.getFileLengthFromUri(context,uri) > maxSize) {
            errorMsg = "文件过大";
            return;
        }
        // When this is null, no field is set and no error message is recorded.
        File file = FileUtil.getFileFromUri(context,uri);
        if (file != null) {
            boolean isAllowType = false;
            for (String strType : fileFormat) {
                // Matches when getFileType's result equals an allowed entry exactly, so case
                // matters.
                if (FileUtil.getFileType(file.getName()).equals(strType)) {
                    isAllowType = true;
                    break;
                }
            }
            if (!isAllowType) {
                //清理无用缓存文件
                FileUtil.clearUselessCachedFile(context,uri);
                errorMsg = "不支持的文件类型";
                return;
            }
            // These three fields are set only on success, and errorMsg is not cleared.
            documentUrl = file.getAbsolutePath();
            md5 = FileUtil.getFileMD5(file);
            size = file.length();
        }
    }

    //message模块旺信文件消息发送的相关逻辑
    public void uploadMessageFile(Context context, Uri uriPath, CallBack callBack) {
        if (uriPath == null) {
            return;
        }
        // The message path reports failures by toast rather than through errorMsg.
        if (FileUtil.getFileLengthFromUri(context,uriPath) == 0) {
            ToastUtils.showToastSafe(0, "文件不存在或已经被清理", false);
            return;
        }
        //消息文件最大限制大小为104857600Byte(100M)
        if (FileUtil.getFileLengthFromUri(context,uriPath) > FileConstant.FILE_SIZE_LIMIT) {
            ToastUtils.showToastSafe(0, "不支持100M以上的文件", false);
            return;
        }
        File file = FileUtil.getFileFromUri(context,uriPath);
        if (file != null) {
            MsgLog.i("im_chain_message", "FileUploaderHelper#uploadMessageFile:Msg_WWChat_SendFile");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("size", String.valueOf(file.length()));
            hashMap.put("type", FileUtil.getFileType(file.getName()));
            // The tracking event fires before the type check, so it records sends even when type
            // is not "msg".
            DataTrack.getInstance().viewClick(null, "Msg_WWChat_SendFile", hashMap);
            // For any other type nothing further happens, and callBack is never invoked.
            if ("msg".equals(type)) {
                UploadFileManager UploadFileManager = com.taobao.message.kit.file.UploadFileManager.getInstance(FileUtil.getFileMD5(file));
                UploadFileManager.tryUploadFile(targetNick, file.getName(), FileUtil.getFileMD5(file), file.length(), file.getAbsolutePath(), ccode, toIdType, toId, callBack);
            }
        } else {
            ToastUtils.showToastSafe(0, "未获取到相关文件", false);
        }
    }

    //获取上传H5的文件长度
    private long getH5MaxSize(String maxSize) {
      try {
        return Long.parseLong(maxSize);
      } catch (NumberFormatException e) {
        w3_2.c("FileUploaderHelper#getH5MaxSize:Failed to parse max size: ", maxSize, "im_chain_message");
      }
      // Reached only when parsing threw NumberFormatException.
      return DEFAULT_MAX_SIZE;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}
