/*
 * Fetches one url with a GET over HTTPS and hands the body to an ImageDataListener. The image
 * service starts each task on its own new thread, so the request blocks only that thread. On a 200
 * the stream is copied 1 KB at a time into memory. The stream, the buffer and the connection are
 * released in the finally block.
 */
package com.alibaba.wireless.image.phenix.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.net.https.Https;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads a url on the thread that runs it. Only a 200 reports success with the full body; other
 * codes report an empty array with false.
 */
public final class DataDownloadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * May be null; every callback site checks it first.
     */
    public final ImageDataListener dataListener;
    public final String url;

    public DataDownloadTask(String url, ImageDataListener dataListener) {
        this.url = url;
        this.dataListener = dataListener;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        InputStream inputStream = null;
        // The connection is opened before the try, so if openConnection2 throws, run() ends
        // without any listener callback.
        HttpsURLConnection connection = Https.openConnection2(this.url, null, Https.Method.GET);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int responseCode = connection.getResponseCode();
            ImageDataListener listener = this.dataListener;
            // An IOException reports an empty array with false.
            // Callbacks run on the download thread.
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 only at end of stream; a 2500-byte body may arrive as reads
                    // of 1024, 1024 and 452, each appended by its count.
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                if (listener != null) {
                    listener.onResponse(byteArray, true);
                }
            } else if (listener != null) {
                listener.onResponse(new byte[0], false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.dataListener != null) {
                this.dataListener.onResponse(new byte[0], false);
            }
        } finally {
            // A close failure is only printed; disconnect sits outside this inner try, so it runs
            // either way.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            connection.disconnect();
        }
    }
}
