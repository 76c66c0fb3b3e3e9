/*
 * Performs a blocking HTTP request (GET, the HttpURLConnection default) and returns the response
 * body as text, telling failure apart from a non-OK reply.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {
    public String getResponse(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read are bounded by 5 seconds.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.connect();
            // Only status 200 yields a body; every other status, other 2xx codes included, returns
            // an empty string.
            if (httpURLConnection.getResponseCode() == 200) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = httpURLConnection.getInputStream().read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
            }
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, such as a malformed URL, a timeout or an I/O error, returns null rather
            // than the empty string.
            return null;
        } finally {
            // The finally block disconnects on every path, the early returns and the catch
            // included.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
