package download.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import b2.ProcessInfoProvider;
import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.impl.DefaultEnLoaderListener;
import com.taobao.xdownloader.impl.DefaultRetryPolicy;
import com.taobao.xdownloader.inner.INetConnection;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Downloads that resume from a part already on disk, with the size check on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLoaderTest {

    static final byte[] FILE = "0123456789abcdefghij".getBytes(StandardCharsets.UTF_8);
    static final List<String> ranges = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A server that honours "Range: bytes=N-" with a 206 and the length of the rest. */
    public static class RangeServer implements INetConnection {
        private int from;
        private int at;

        @Override
        public void openConnection(String method, String url, int connectTimeout, int readTimeout, boolean redirect) {
        }

        @Override
        public void addRequestProperty(String key, String value) {
            if ("Range".equals(key)) {
                ranges.add(value);
                from = Integer.parseInt(value.substring("bytes=".length(), value.length() - 1));
                at = from;
            }
        }

        @Override
        public void connect() {
        }

        @Override
        public void setBody(String contentType, byte[] body) {
        }

        @Override
        public int getResponseCode() {
            return 206;
        }

        @Override
        public String getHeaderField(String key) {
            return "Content-Length".equals(key) ? String.valueOf(FILE.length - from) : null;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return Collections.emptyMap();
        }

        @Override
        public int read(byte[] b) throws IOException {
            if (at >= FILE.length) {
                return -1;
            }
            int n = Math.min(b.length, FILE.length - at);
            System.arraycopy(FILE, at, b, 0, n);
            at += n;
            return n;
        }

        @Override
        public void disconnect() {
        }
    }

    @Test
    public void aResumedDownloadAsksOnlyForTheMissingBytes() throws Exception {
        ranges.clear();
        File dir = folder.newFolder("cache");
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        Request request = new Request();
        request.url = "https://example.com/file.bin";
        request.name = "file.bin";
        request.cachePath = dir.getPath();
        request.autoCheckSize = true;
        request.netConnectionClass = RangeServer.class;
        request.retryPolicy = new DefaultRetryPolicy();
        request.listener = new DefaultEnLoaderListener();
        // The first 8 bytes came in an earlier, interrupted download.
        File part = new File(dir, ProcessInfoProvider.hash(request.getSummary()) + ".temp");
        Files.write(part.toPath(), Arrays.copyOf(FILE, 8));

        new DownloadLoader().performRequest(request);

        assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "file.bin").toPath()));
        assertEquals(Arrays.asList("bytes=8-"), ranges);
    }
}
