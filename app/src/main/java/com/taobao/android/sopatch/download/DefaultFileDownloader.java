/*
 * Downloads a URL over HTTP into a local file and then reports the result through the callback, on
 * the calling thread. Only a 200 response with a non-null body is copied. Any exception is logged
 * and counts as failure. Both streams are closed before the callback runs, so onSuccess sees the
 * complete file.
 */
package com.taobao.android.sopatch.download;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.utils.CloseableUtils;
import com.taobao.android.sopatch.utils.Input2OutputUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultFileDownloader implements FileDownloader {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    @Override
    public void download(String urlAddress, File file, Callback callback) {
        // Set only after the whole body has been copied, so a copy that throws part-way still ends
        // as a failure.
        boolean success = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(urlAddress);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Limits only the connect phase to 3000 ms; no read timeout is set here, so a stalled
            // body can block this call.
            urlConnection.setConnectTimeout(3000);
            int responseCode = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                inputStream = urlConnection.getInputStream();
                if(inputStream!=null){
                    // FileOutputStream truncates any existing file at this path.
                    outputStream = new FileOutputStream(file);
                    Input2OutputUtils.input2Output(inputStream, outputStream);
                    success = true;
                    Logger.e("DefaultFileDownloader",urlAddress,"success");
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            CloseableUtils.close(inputStream);
            CloseableUtils.close(outputStream);
        }

        // Exactly one of onSuccess or onFail is called per download.
        if (success) {
            callback.onSuccess();
        } else {
            callback.onFail();
            Logger.e("DefaultFileDownloader",urlAddress,"fail");
        }
    }
}
