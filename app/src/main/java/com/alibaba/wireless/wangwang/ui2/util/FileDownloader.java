package com.alibaba.wireless.wangwang.ui2.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file to a directory on the calling thread and tells the callback how it ended. A
 * partly written file is removed when the download fails.
 */
public class FileDownloader {

    /**
     * Told the result of one download: the local path on success, or the HTTP status (or the
     * failure's message) on failure.
     */
    public interface FileDownloadCallBack {
        void onDownSucess(String surl, String filelocalpath);

        void onDownFail(String surl, String filelocalpath, String errorcode);
    }

    public void download(String surl, String dir, String filename, FileDownloadCallBack callBack) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, filename);
        HttpURLConnection connection = (HttpURLConnection) new URL(surl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (callBack != null) {
                    callBack.onDownFail(surl, file.getAbsolutePath(), String.valueOf(code));
                }
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                file.delete();
                if (callBack != null) {
                    callBack.onDownFail(surl, file.getAbsolutePath(), e.getMessage());
                }
                return;
            }
            if (callBack != null) {
                callBack.onDownSucess(surl, file.getAbsolutePath());
            }
        } finally {
            connection.disconnect();
        }
    }
}
