/*
 * Uploads batches of log files and helps subclasses choose and order them first. uploadFile sends
 * each given file as a POST file field keyed by its name to the environment's log upload URL. It
 * then commits a tracking event with the response error code, the elapsed time and the file names,
 * and deletes the files only when the response reports success. Subclasses implementing
 * LogOperator can order candidates oldest-first with sort and select them with ZipFileFilter,
 * which accepts files while a shrinking byte budget lasts.
 */
package com.alibaba.tcms.track.operator;

import android.text.TextUtils;

import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.FileItem;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.FileUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class BaseOperator implements LogOperator{
    public static final String ZIP_POSTFIX = ".gz";
    public static final String TCMS_ZIP_POSTFIX = ".tcms.gz";
    public static final String LOG_PREFIX_FORMAT = "%d_%s";

    static {
        ReportUtil.addClassCallTime(-1286720797);
        ReportUtil.addClassCallTime(1406495226);
    }

    /**
     *
     * @param files 待上传的文件列表
     * @return true：上传成功 false：上传失败
     */
    public boolean uploadFile(File[] files) {
        // Null or empty input returns false without sending a request or committing a tracking
        // event.
        if (files != null && files.length > 0) {
            Map<String, FileItem> uploadParams = new HashMap<String, FileItem>();
            Properties statProperties = new Properties();
            int statIndex = 0;

            for (int i = 0; i < files.length; i++) {
                FileItem fileItem = new FileItem(files[i]);
                // Files with the same name share one key, so the later one replaces the earlier in
                // the upload, yet both get a stat entry and both are deleted on success.
                uploadParams.put(files[i].getName(), fileItem);

                // Stat keys run file0, file1, ... in array order, matching the input positions.
                statProperties.put("file" + statIndex, files[i].getName());
                statIndex++;
            }

            String uploadurl = EnvManager.getInstance().getEnv(TCMSService.getAppContext()).getLogUploadUrl();

            BaseRequest request = new BaseRequest(uploadurl,
                    new HashMap<String, Object>(), uploadParams, HttpMethod.POST);

            long start = System.currentTimeMillis();
            Response response = request.execute();
            long stop = System.currentTimeMillis();
            // The duration is wall-clock milliseconds around the blocking execute call and is
            // committed whether the upload succeeded or failed.
            EventTrackManager.getEventTrack().commitLowEvent("10", null, "fileUpload", response.getErrorCode() + "", (stop - start) + "", statProperties,false);


            boolean success = response.isSuccess();
            if (success) {
                for (File f : files) {
                    FileUtils.deleteFile(f);
                }
            }
            return success;
        }

        return false;
    }

    /**
     * In-place bubble sort, ascending by lastModified, so the oldest file ends at index 0; each
     * outer pass carries the smallest remaining time leftward. A null on either side blocks that
     * swap, so nulls keep their slots and can split the ordering.
     */
    protected void sort(File[] files) {
        for (int i = 0; i < files.length; i++) {
            for (int j = files.length - 1; j > i; j--) {
                if (files[j] != null && files[j - 1] != null
                        && files[j].lastModified() < files[j - 1].lastModified()) {
                    File tmp = files[j];
                    files[j] = files[j - 1];
                    files[j - 1] = tmp;
                }
            }

        }
    }


    /**
     * Accepts files while their sizes fit a byte budget that shrinks with each acceptance, so one
     * instance carries state across a single listing pass. Example: with a budget of 100, a
     * 40-byte file passes and leaves 60, then a 60-byte file fails because the check is strictly
     * greater-than.
     */
    static class ZipFileFilter implements FileFilter {
        private long maxZipLength;
        private FileFilterCallback callback;

        static {
            ReportUtil.addClassCallTime(263328244);
            ReportUtil.addClassCallTime(-1123682416);
        }

        public ZipFileFilter(long maxZipLength, FileFilterCallback callback) {
            this.maxZipLength = maxZipLength;
            this.callback = callback;
        }

        @Override
        public boolean accept(File pathname) {
            if (TextUtils.isEmpty(pathname.getName())) {
                return false;
            }
            // The callback is asked first, so a file it rejects never consumes budget.
            if (callback.callback(pathname) && maxZipLength > pathname.length()) {
                maxZipLength -= pathname.length();
                return true;
            }

            return false;
        }

        /**
         * After filtering, this is the unused remainder of the budget.
         */
        public long getMaxZipLength() {
            return maxZipLength;
        }
    }

}
