/*
 * Adapts java.net.HttpURLConnection to the downloader's INetConnection interface, keeping the
 * connection and a lazily created buffered response stream as shared state. A caller opens the
 * connection with a method, URL, timeouts and redirect choice, adds headers and an optional body,
 * connects, then reads the status, headers and response bytes, and ends with disconnect.
 */
package download2;

import android.text.TextUtils;

import com.taobao.xdownloader.inner.INetConnection;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Wraps HttpURLConnection. openConnection must run before any other method, since every other
 * method except disconnect uses connection directly.
 */
public final class HttpNetConnection implements INetConnection {
    /**
     * Assigned only by openConnection, so it is null before that call.
     */
    public HttpURLConnection connection;
    /**
     * Stays null until the first read, so disconnect has no stream to close when nothing was read.
     */
    public BufferedInputStream inputStream;

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final void addRequestProperty(String str, String str2) {
        // Adding the same key twice sends both values; HttpURLConnection rejects new headers once
        // it is connected.
        this.connection.addRequestProperty(str, str2);
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final void connect() throws IOException {
        this.connection.connect();
    }

    /**
     * The stream is closed first, ignoring errors, then the connection. Either may still be null.
     */
    @Override // com.taobao.xdownloader.inner.INetConnection
    public final void disconnect() {
        InputStream inputStream2 = this.inputStream;
        if (inputStream2 != null) {
            try {
                inputStream2.close();
            } catch (Throwable unused) {
            }
        }
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final String getHeaderField(String str) {
        return this.connection.getHeaderField(str);
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final Map<String, List<String>> getHeaderFields() {
        return this.connection.getHeaderFields();
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final int getResponseCode() throws IOException {
        return this.connection.getResponseCode();
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final void openConnection(String str, String str2, int i, int i2, boolean z) throws IOException {
        // No network traffic happens here; the request is only sent by connect, getResponseCode or
        // a stream request. A URL whose scheme is not HTTP makes the cast fail.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str2).openConnection();
        this.connection = httpURLConnection;
        httpURLConnection.setRequestMethod(str);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        // Both timeouts are in milliseconds, and zero means waiting without limit.
        this.connection.setConnectTimeout(i);
        this.connection.setReadTimeout(i2);
        this.connection.setInstanceFollowRedirects(z);
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final int read(byte[] bArr) throws IOException {
        // The stream is opened and wrapped in a 32 KB buffer on the first read. End of data
        // returns -1, per InputStream.
        if (this.inputStream == null) {
            InputStream inputStream2 = this.connection.getInputStream();
            if (inputStream2 != null) {
                this.inputStream = new BufferedInputStream(inputStream2, 32768);
            } else {
                throw new IOException("getInputStream is null");
            }
        }
        return this.inputStream.read(bArr);
    }

    @Override // com.taobao.xdownloader.inner.INetConnection
    public final void setBody(String str, byte[] bArr) throws IOException {
        // The content type is added even when the body is empty.
        if (!TextUtils.isEmpty(str)) {
            this.connection.addRequestProperty("Content-Type", str);
        }
        // A null or empty body opens no output stream.
        if (bArr != null && bArr.length > 0) {
            this.connection.setDoOutput(true);
            // getOutputStream connects implicitly, so headers added after setBody are rejected.
            DataOutputStream dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
            try {
                dataOutputStream.write(bArr);
                dataOutputStream.flush();
            } finally {
                // The stream is closed even when the write throws, and that IOException still
                // reaches the caller.
                com.taobao.xdownloader.util.LoaderUtil.close(dataOutputStream);
            }
        }
    }
}
