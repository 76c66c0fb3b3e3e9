package com.taobao.message.filetransfer.utils;

import params.JsonParams;

import android.content.Context;
import android.taobao.windvane.jsbridge.api.StringConcatHelper;
import android.taobao.windvane.jsbridge.api.StringUtils2;
import android.taobao.windvane.jsbridge.UrlBuilder;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.StorageUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class FileTransferUtils {

    /**
     * 文件传输组件下载资源文件主目录
     */
    public static final String FILE_TRANSFER_DIR = "filetransfer";

    /**
     * 目标文件下载结束标签
     * @param file
     * @return
     */
    public static String getDestFileDownloadSuccessTagFile(String file){
        // A null path gives null, so callers must null-check before testing existence. For
        // example, "a.pdf" becomes "a.pdf.finished".
        if(file != null){
            return file + ".finished";
        }
        return null;
    }

    /**
     * Check the message info is valid or not
     *
     * @param msg Message body info
     */
    public static boolean check(FileTransferMsg msg) {
        // A message counts as valid only with a non-empty user id and a positive node id.
        if (msg == null || TextUtils.isEmpty(msg.getLongUserId()) || msg.getNodeId() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * delete a directory
     *
     * @param path 文件夹路径
     */
    public static boolean delDir(String path) {
        // A null path counts as deleted. The method fails only when the path exists and deleteFile
        // reports a count of zero or less.
        if (path == null) {
            return true;
        }
        //重置之前，先删除整个目录下的文件
        return !(JsonParams.e(path) && FileUtil.deleteFile(path) <= 0);
    }

    /**
     * check file exists
     */
    public static boolean fileExist(String fileName) {
        if (fileName == null) {
            return false;
        }

        return JsonParams.e(fileName);
    }

    /**
     * check the disk space
     *
     * @param context context used to show the toast
     */
    public static boolean noSpace(Context context) {
        if (context == null) {
            return false;
        }

        long freeSpace = StorageUtil.getFreeSize();

        // A result of -1 is excluded, so an unknown free size never blocks the download. Any other
        // value of 2 or less shows a toast and reports no space.
        if (freeSpace <= 2 && freeSpace != -1) {
            TBToast.makeText(context, Env.getApplication().getText(R.string.ft_space_not_enough_clear_and_re_download)).show();
            return true;
        }
        return false;
    }

    /**
     * mkdirs when the directory not exist
     */
    public static boolean mkDirsIfNotExists(String path) {
        if (path == null) {
            return false;
        }

        File dir = new File(path);
        if (dir.exists()) {
            return true;
        }

        return dir.mkdirs();
    }

    /**
     * convert from byte to k, m or g size
     * @param bytes
     * @param scaleWithK
     * @param scaleWithM
     * @param scaleWithG
     * @return
     */
    public static String bytes2KOrM(long bytes, int scaleWithK, int scaleWithM, int scaleWithG) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        BigDecimal gigabyte = new BigDecimal(1024 * 1024 * 1024);
        // Tries GB first, then MB. Rounding mode 1 truncates, so a value just under 1 GB falls
        // through to MB. KB, by contrast, always rounds up. For example, 1536 bytes with
        // scaleWithK 1 gives "1.5KB".
        float returnValue = filesize.divide(gigabyte, scaleWithG, 1).floatValue();
        if (returnValue >= 1) {
            return returnValue + "GB";
        }
        returnValue = filesize.divide(megabyte, scaleWithM, 1).floatValue();
        if (returnValue >= 1) {
            return returnValue + "MB";
        }
        return filesize.divide(new BigDecimal(1024), scaleWithK, BigDecimal.ROUND_UP).floatValue() + "KB";
    }

    /**
     * create a sub-directory with 'fileId' of directory 'downloadFileDirectory', create 'userId' directory first
     * @param fileId
     * @param userId 围绕该用户id登陆创建文件夹
     * @return
     */
    public static String getDownloadFileDirectory(String fileId, String userId) {
        // Builds the path root/filetransfer/userId/fileId and creates each missing level. A failed
        // mkdirs is ignored, so the returned path may not exist.
        File rootFile = new File(FileUtil.getDiskFileDir(Env.getApplication(), "file"));
        File fileTransferFile = new File(rootFile, FILE_TRANSFER_DIR);

        File fileTransferFileOfUserId = new File(fileTransferFile, userId);
        if (!fileTransferFileOfUserId.exists()) {
            fileTransferFileOfUserId.mkdirs();
        }

        File fileTransferFileOfFileId = new File(fileTransferFileOfUserId, fileId);
        if(!fileTransferFileOfFileId.exists()){
            fileTransferFileOfFileId.mkdirs();
        }

        return fileTransferFileOfFileId.getAbsolutePath();
    }

    /**
     * Get the absolute path in disk for 'fileName' of 'fileid' and 'userid'
     * @param fileName
     * @param fileId
     * @param userId
     * @return
     */
    public static String getFileTransferFilePath(String fileName, String fileId, String userId) {
        if(TextUtils.isEmpty(fileName)){
            return null;
        }

        String downloadFileDirectory = getDownloadFileDirectory(fileId, userId);
        if(TextUtils.isEmpty(downloadFileDirectory)){
            return null;
        }
        // fileName can hold ".." or separators, so the joined path is checked below to make sure
        // it stays inside the download directory. Otherwise null is returned.
        String filePath = StringUtils2.b(UrlBuilder.d(downloadFileDirectory), File.separator, fileName);
        if(!isInsideDirectory(filePath, downloadFileDirectory)){
            return null;
        }
        return filePath;
    }

    private static boolean isInsideDirectory(String path, String directory) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // A trailing separator is added before the prefix test so that a sibling such as
            // "dir2" is not accepted as lying under "dir". An IOException counts as outside the
            // directory.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Get the file download key
     * @param fileId
     * @param userId
     * @return
     */
    public static String getDownloadKey(String fileId, String userId){
        return StringConcatHelper.c(fileId, userId);
    }

    /**
     * get download status of 'fileName' of intent user 'userId'
     * @param fileName
     * @param fileId
     * @param userId
     * @return
     */
    public static int getFileDownloadStatus(String fileName, String fileId, String userId){
        String inProgressStatusOfDestFile = getFileTransferFilePath(fileName, fileId, userId);
        String finishedStatusOfDestFile = getDestFileDownloadSuccessTagFile(inProgressStatusOfDestFile);

        int downloadStatus;
        // Status 3 means the file and its ".finished" tag both exist, and status 4 means the file
        // exists without the tag. Status 2 means there is no file, or the path was rejected.
        if(inProgressStatusOfDestFile != null && JsonParams.e(inProgressStatusOfDestFile) &&
                finishedStatusOfDestFile != null && JsonParams.e(finishedStatusOfDestFile)){
            downloadStatus = 3;
        } else if(inProgressStatusOfDestFile != null && JsonParams.e(inProgressStatusOfDestFile) &&
                finishedStatusOfDestFile != null && !JsonParams.e(finishedStatusOfDestFile)){
            // the destfile is deleted or interrupted, and need to re-download
            downloadStatus = 4;
        } else {
            downloadStatus = 2;
        }

        return downloadStatus;
    }
}
