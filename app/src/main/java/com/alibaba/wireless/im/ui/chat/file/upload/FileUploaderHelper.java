/*
 * Checks a file picked by URI and then either records it for an H5 page or passes it on to the
 * chat upload flow. One shared instance holds the inputs given by setFields, such as the allowed
 * formats and the size limit. uploadH5File checks size and format against those inputs and stores
 * the path, MD5 and size, or an error message, for the getters to read. uploadMessageFile checks
 * against the fixed 100 MiB limit, reports problems as toasts, and, for type "msg", hands the file
 * to an UploadFileManager keyed by its MD5. resetFileUploaderHelper clears both inputs and outputs
 * between uses.
 */
package com.alibaba.wireless.im.ui.chat.file.upload;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.im.ui.chat.file.FileConstant;
import com.taobao.message.kit.file.FileUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.message.kit.util.MsgLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileUploaderHelper {
    /**
     * Fallback limit used when the H5 page's size string can't be parsed: 26214400 bytes.
     */
    private static final long DEFAULT_MAX_SIZE = 25 * 1024 * 1024; // 25M
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile FileUploaderHelper mInstance;
    // input
    private String targetNick;
    private String type;
    private long maxSize;
    private String ccode;
    private List<String> fileFormat;
    // output
    private String documentUrl;
    private String md5;
    private long size;
    private String errorMsg;

    private FileUploaderHelper() {

    }

    public static FileUploaderHelper getInstance() {
        if (mInstance == null) {
            synchronized (FileUploaderHelper.class) {
                if (mInstance == null) {
                    mInstance = new FileUploaderHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Works on the shared instance, so it clears the same state that every caller of getInstance
     * sees, inputs and outputs alike.
     */
    public void resetFileUploaderHelper() {
        if (mInstance != null) {
            mInstance.targetNick = null;
            mInstance.type = null;
            mInstance.maxSize = 0;
            mInstance.ccode = null;
            mInstance.fileFormat = null;
            mInstance.documentUrl = null;
            mInstance.md5 = null;
            mInstance.size = 0;
            mInstance.errorMsg = null;
        }
    }

    /**
     * Must run before uploadH5File, which reads maxSize and loops over fileFormat; after a reset,
     * maxSize is 0 and every non-empty file would count as too large.
     */
    public synchronized void setFields(String type, String targetNick, String ccode, List<String> fileFormat, String maxSize) {
        this.type = type;
        this.targetNick = targetNick;
        this.ccode = ccode;
        this.fileFormat = fileFormat;
        this.maxSize = getH5MaxSize(maxSize);
    }

    /**
     * Parses the size in bytes, so "10485760" gives 10 MiB; a non-numeric string or null makes
     * parseLong throw NumberFormatException and leaves the 25 MiB default.
     */
    private long getH5MaxSize(String maxSize) {
        long defaultMax = DEFAULT_MAX_SIZE;
        try {
            defaultMax = Long.parseLong(maxSize);
        } catch (NumberFormatException e) {
            MsgLog.e("im_chain_message", "FileUploaderHelper#getH5MaxSize:Failed to parse max size: " + maxSize);
        }
        return defaultMax;
    }

    /**
     * Despite the name it sends nothing: it only validates and records the local copy. Errors come
     * back through getErrorMsg, not a return value.
     */
    public void uploadH5File(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        // An empty or missing file is reported before the size check, so length 0 never reaches
        // the size comparison.
        if (FileUtil.getFileLengthFromUri(context, uri) == 0) {
            errorMsg = "文件不存在或已经被清理";
            return;
        }

        if (FileUtil.getFileLengthFromUri(context, uri) > maxSize) {
            errorMsg = "文件过大";
            return;
        }

        // The format check compares the type from FileUtil.getFileType with each allowed entry
        // using exact, case-sensitive equals; the first match ends the loop.
        File file = FileUtil.getFileFromUri(context, uri);
        if (file != null) {
            boolean isCompatible = false;
            for (String format : fileFormat) {
                if (FileUtil.getFileType(file.getName()).equals(format)) {
                    isCompatible = true;
                    break;
                }
            }
            // A rejected file is also cleared from the local cache before the error is set.
            if (!isCompatible) {
                FileUtil.clearUselessCachedFile(context, uri);
                errorMsg = "不支持的文件类型";
                return;
            }
            documentUrl = file.getAbsolutePath();
            md5 = FileUtil.getFileMD5(file);
            size = file.length();
        }
    }

    /**
     * Reports all failures to the user as toasts instead of through fields. A null URI returns
     * silently.
     */
    public void uploadMessageFile(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (FileUtil.getFileLengthFromUri(context, uri) == 0) {
            MessageDialogUtil.showToastSafe(0, "文件不存在或已经被清理", false);
            return;
        }
        // The fixed 100 MiB limit applies here, not the maxSize given by setFields.
        if (FileUtil.getFileLengthFromUri(context, uri) > FileConstant.FILE_SIZE_LIMIT) {
            MessageDialogUtil.showToastSafe(0, "不支持100M以上的文件", false);
            return;
        }
        File file = FileUtil.getFileFromUri(context, uri);
        if (file != null) {
            MsgLog.i("im_chain_message", "FileUploaderHelper#uploadMessageFile:" + "Msg_WWChat_SendFile");
            // The send event is tracked with size and type before the type check, so it is logged
            // even when nothing is uploaded.
            HashMap<String, String> args = new HashMap<>();
            args.put("size", String.valueOf(file.length()));
            args.put("type", FileUtil.getFileType(file.getName()));
            DataTrack.getInstance().viewClick(null, "Msg_WWChat_SendFile", args);

            // The manager is keyed by the file's MD5, so picking identical content again reuses
            // the same UploadFileManager and its stored state.
            if ("msg".equals(type)) {
                UploadFileManager.getInstance(FileUtil.getFileMD5(file)).tryUploadFile(targetNick, file.getName(), FileUtil.getFileMD5(file), file.length(), file.getAbsolutePath(), ccode);
            }
        } else {
            MessageDialogUtil.showToastSafe(0, "未获取到相关文件", false);
        }
    }

    /**
     * The getters return the values left by the last uploadH5File call, or null and 0 after a
     * reset.
     */
    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}
