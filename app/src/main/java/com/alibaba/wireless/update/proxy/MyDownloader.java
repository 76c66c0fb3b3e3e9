/*
 * Downloads a URL to a file over HttpURLConnection, reports progress to a listener, and signals
 * success as a boolean rather than by throwing. It refuses the download when the response is not
 * 200 or when the announced length does not fit the space UpdateUtils reports as available.
 */
package com.alibaba.wireless.update.proxy;

import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.OnProgressListener;
import com.alibaba.android.update.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 自定义Downloader, 只实现必要的下载功能 */
public class MyDownloader {

    private static final String TAG = "MyDownloader";

    /**
     * The logger is taken from the service proxy under "common_logger" when the downloader is
     * created.
     */
    private ILogger logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");

    public boolean download(String saveFilePath, String urlString, OnProgressListener listener) {
        logger.logd(TAG, "MyDownloader - download()");
        if (TextUtils.isEmpty(urlString))
            return false;

        InputStream is = null;
        OutputStream os = null;
        try {
            // 设置连接, 获取数据
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                logger.logd(TAG, "response code error");
                return false;
            }
            // getContentLength gives -1 when the server sends no length; the space check then
            // passes and the fraction below stays negative, so no progress is reported.
            double contentLength = conn.getContentLength();
            if (contentLength >= (UpdateUtils.getDownloadAvailableSize())) {
                // 空间不足
                logger.logd(TAG, "no enough storage");
                return false;
            }
            File file = new File(saveFilePath);
            if (!file.exists())
                file.createNewFile();
            logger.logd(TAG, "absolute path: "+file.getAbsolutePath());
            is = conn.getInputStream();
            os = new FileOutputStream(file);
            byte[] bs = new byte[2048];
            double total = 0;
            int read = -1;
            double step = 0;
            int progress = 0;
            while (-1 != (read = is.read(bs))) {
                os.write(bs, 0, read);
                total += read;
                // The fraction is rounded to hundredths, e.g. 2048 of 10000 bytes gives 0.20. Each
                // rise adds one to progress, capped at 100, so progress counts rises rather than
                // jumping to the percentage.
                double thisstep = Math.round((total/contentLength)*100) / 100.0;
                if (step < thisstep && progress < 100) {
                    ++progress;
                    if (listener != null) {
                        logger.logd(TAG, "download progress: "+progress);
                        listener.onProgress(progress);
                    }
                    step = thisstep;
                }
            }
            is.close();
            os.flush();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers streams left open when an exception skipped the closes above; failures while
            // closing are ignored.
            try { if (is != null) is.close(); } catch (Exception e) { }
            try { if (os != null) os.close(); } catch (Exception e) { }
        }
        return false;
    }

}
