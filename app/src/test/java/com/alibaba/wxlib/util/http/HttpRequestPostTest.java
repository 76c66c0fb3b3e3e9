package com.alibaba.wxlib.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.wxlib.R;
import com.alibaba.wxlib.util.SysUtil;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM SDK's form post: an upload sends each file as a multipart part of its own, against a local server; a failed sign key is answered without the network by a code-410 JSON answer. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestPostTest {

    private HttpServer server;
    private byte[] received;

    @Before
    public void startServer() throws Exception {
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            }
            received = body.toByteArray();
            byte[] ok = "ok".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void twoFilesArriveEachUnderItsOwnPart() throws Exception {
        File photo = file("photo.png", "PHOTO-BYTES");
        File pack = file("logs.zip", "ZIP-BYTES");
        Map<String, String> params = new HashMap<>();
        params.put("uid", "42");
        Map<String, String> files = new HashMap<>();
        files.put("photo", photo.getPath());
        files.put("pack", pack.getPath());

        byte[] answer = new HttpRequestPost(params, files, null,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/upload").execute();

        assertEquals("ok", new String(answer, "UTF-8"));
        String body = new String(received, "UTF-8");
        assertTrue(body, body.contains("name=\"photo\"; filename=\"" + photo.getPath() + "\"\r\nContent-Type:image/png\r\n\r\nPHOTO-BYTES"));
        assertTrue(body, body.contains("name=\"pack\"; filename=\"" + pack.getPath() + "\"\r\nContent-Type:application/zip\r\n\r\nZIP-BYTES"));
    }

    @Test
    public void aFailedSignKeyIsAnsweredWithReadableCode410() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sign_key", "dumyKey");

        byte[] answer = new com.alibaba.mobileim.channel.http.HttpRequestPost(params, null, null,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/post").execute();

        JSONObject json = new JSONObject(new String(answer, "UTF-8"));
        assertEquals(410, json.getInt("code"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wxlib_token_failed), json.getString("msg"));
    }

    private static File file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }
}
