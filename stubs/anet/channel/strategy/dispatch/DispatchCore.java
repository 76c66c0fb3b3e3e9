// Stand-in for the network SDK class anet.channel.strategy.dispatch.DispatchCore: sends one AMDC
// (dispatch) request to the dispatch server (DispatchServer's URL) as a form POST and hands the outcome to
// the dispatch listeners: DNSSUCCESS with the answer text, or DNSFAIL with the error.
package anet.channel.strategy.dispatch;

import anet.channel.util.ALog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class DispatchCore {
    private static final String TAG = "awcn.DispatchCore";
    private static final int TIMEOUT_MS = 20000;

    static void sendRequest(Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(DispatchServer.getInstance().getUrl(null)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ALog.e(TAG, "amdc request failed", null, "code", code);
                DispatchListenerManager.getInstance().fireEvent(new DispatchEvent(DispatchEvent.DNSFAIL, code));
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            DispatchListenerManager.getInstance().fireEvent(new DispatchEvent(DispatchEvent.DNSSUCCESS, answer.toString("UTF-8")));
        } catch (Exception e) {
            ALog.e(TAG, "amdc request failed", null, e);
            DispatchListenerManager.getInstance().fireEvent(new DispatchEvent(DispatchEvent.DNSFAIL, e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
