/*
 * Handles completion of a model resource download. When unzip is set, it extracts the zip into the
 * model's resource directory through FileUtil, verifies each entry in the resource's MD5 map,
 * records an access time for each file that passes, and deletes the zip. Without unzip, the
 * download is simply accepted. The result flag starts true and is set false on any failure, and
 * the parent's finish callback runs only after it is settled.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 模型资源zip文件 同步下载回调
 */
public class ModelResourceFileSyncDownloadListener extends SyncDownloadListener {
  private final DAIModel model;
  private final DAIModelResource resource;

  private boolean result = true;

  /**
   * This is fixed in the constructor; when it is false, the downloaded file is left unchanged at
   * filePath.
   */
  private boolean unzip = false;

  public ModelResourceFileSyncDownloadListener(DAIModel model, DAIModelResource resource, boolean unzip) {
    super("resource",model.getName(),model.getDeployId(),model.getExtendArg1());
    this.model = model;
    this.resource = resource;
    this.unzip = unzip;
  }

  @Override
  public void onDownloadFinish(String url, final String filePath) {
    if (unzip) {
      try {
        File zipFile = new File(filePath);
        // Files are copied into the resource directory; the zip is deleted after the checks, so
        // the zip length and MD5 in failure reports are taken before that deletion.
        List<File> files = FileUtil.unzipCopyToResDir(model, zipFile, resource);
        // A null or empty list is reported with code 129, and the zip is still deleted below.
        if (files == null || files.isEmpty()) {
          // 解压后没有文件
          Analytics.commitFail("Download", "modelResource",
              String.valueOf(129),
                  "space="+getInternalAvailableSpace()+",zipLen="+zipFile.length() + ",zipMD5" + Md5.md5Hex(zipFile));
          result = false;
        } else {
          // With no MD5 map, any non-empty unzip counts as success.
          if (resource.getEntryMd5s() != null) {
            // 文件校验
            for (Map.Entry<String, String> entry : resource.getEntryMd5s().entrySet()) {
              String fileName = entry.getKey();
              String md5 = entry.getValue();
              // Map keys are matched against file names without regard to case, so "A.bin" finds
              // "a.bin".
              File file = getFile(files, fileName);
              if (file == null || !file.exists()) {
                // 解壓后文件不存在
                LogUtil.logE("ModelResourceFileSyncDownloadListener", "File " + fileName + " does not exist");
                Analytics.commitFail("Download", "modelResource",
                    String.valueOf(129),"文件'" + fileName + "'不存在,space="+getInternalAvailableSpace()+",zipMD5" + Md5.md5Hex(zipFile));
                result = false;
                break;
              }
              // The first failing entry stops the loop, so earlier entries already have an access
              // time and later ones are never checked.
              if (!Util.isMd5Same(md5, file)) {
                // 解壓後文件md5校驗不過
                LogUtil.logE("ModelResourceFileSyncDownloadListener", "File " + fileName + " md5 is incorrect");
                Analytics.commitFail("Download", "modelResource",
                    String.valueOf(133),"文件'" + fileName + "'不合法,space="+getInternalAvailableSpace()+",md5=" + md5 + ",fileMd5=" + Md5.md5Hex(file));
                // Only the mismatched file is removed, and the other extracted files stay in the
                // resource directory.
                FileUtil.deleteFile(file);
                result = false;
                break;
              }
              // Records an access time for each checked file.
              ModelResourceManager.setFileAccess(file.getAbsolutePath(), System.currentTimeMillis());
            }
          }
        }
        // The zip is deleted on every path through the try, pass or fail; an exception thrown
        // earlier skips this deletion.
        FileUtil.deleteFile(zipFile);
        // Success is reported only when every check passed; result holds the real outcome.
        if (result) {
          Analytics.commitSuccess("Download", "modelResource");
        }
      } catch (Exception e) {
        // After an exception the zip may remain, and the report carries only the exception message
        // and the free space.
        result = false;
        LogUtil.logE("ModelResourceFileSyncDownloadListener", e.getMessage(), e);
        Analytics.commitFail("Download", "modelResource", String.valueOf(207),
                "space="+getInternalAvailableSpace()+","+ e.getMessage());
      }
    } else {
      // Without unzip, the finished download counts as success.
      result = true;
    }
    // Called after result is set, so waiters read the final value.
    super.onDownloadFinish(url, filePath);
  }

  /**
   * This is a linear, case-insensitive search by file name that returns the first match, or null.
   */
  private File getFile(List<File> files, String fileName) {
    for (File file : files) {
      if (file.getName().equalsIgnoreCase(fileName)) {
        return file;
      }
    }
    return null;
  }

  @Override
  public void onDownloadError(String url, int errorCode, String msg) {
    super.onDownloadError(url, errorCode, msg);
    // The result is cleared only after the parent has handled the error.
    result = false;
    LogUtil.logWAndReport("ModelResourceFileSyncDownloadListener", "模型资源文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
    Analytics.commitFail("Download", "modelResource", String.valueOf(207),
            "download error,code=" + errorCode + ",msg=" + msg + ",space=" + getInternalAvailableSpace(), true);
  }

  /**
   * The flag reads true until a callback sets it false, so it means nothing before a callback has
   * run.
   */
  public boolean getResult() {
    return result;
  }

}
