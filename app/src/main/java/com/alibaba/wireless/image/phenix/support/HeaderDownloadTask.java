/*
 * Fetches a URL with an HTTPS GET and hands the full body, a success flag and the response headers
 * to an ImageHeaderListener. run blocks on the network on whichever thread executes it, unless a
 * surgeon hook takes the call instead. Failures report an empty byte array, and the stream, buffer
 * and connection are released in finally.
 */
package com.alibaba.wireless.image.phenix.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.https.Https;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HeaderDownloadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag = null;
    public final ImageServiceSupportByPhenix.ImageHeaderListener headerListener;
    public final String url;

    public HeaderDownloadTask(String url, ImageServiceSupportByPhenix.ImageHeaderListener headerListener) {
        this.url = url;
        this.headerListener = headerListener;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        InputStream inputStream = null;
        // Opened outside the try, so an exception thrown here reaches the caller with no listener
        // callback.
        HttpsURLConnection connection = Https.openConnection2(this.url, null, Https.Method.GET);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int responseCode = connection.getResponseCode();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            ImageServiceSupportByPhenix.ImageHeaderListener listener = this.headerListener;
            // Any status other than 200 skips the body and falls to the failure callback, headers
            // still attached.
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                // Reads 1024-byte chunks until -1 marks end of stream; a 2500-byte body takes
                // reads of 1024, 1024 and 452.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Success also needs non-null headers; returning here keeps the failure callback
                // below from firing too.
                if (listener != null && byteArray != null && headerFields != null) {
                    listener.onResponse(byteArray, true, headerFields);
                    return;
                }
            }
            // Reached for non-200 responses and when the success callback could not be delivered.
            if (listener != null) {
                listener.onResponse(new byte[0], false, headerFields);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // I/O errors pass null headers, as the failure may come before any were read.
            if (this.headerListener != null) {
                this.headerListener.onResponse(new byte[0], false, null);
            }
        } finally {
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
