// Stand-in for the network SDK class anetwork.channel.anet.ResponseHelper: reads response headers.
package anetwork.channel.anet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ResponseHelper {
    private static String header(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public static int parseStatusCode(Map<String, List<String>> headers) {
        String s = header(headers, ":status");
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int parseBodyLength(Map<String, List<String>> headers) {
        String s = header(headers, "Content-Length");
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean parseContentEncoding(Map<String, List<String>> headers) {
        String s = header(headers, "Content-Encoding");
        return s != null && s.toLowerCase().contains("gzip");
    }

    public static boolean isContentTypeImg(Map<String, List<String>> headers) {
        String s = header(headers, "Content-Type");
        return s != null && s.toLowerCase().startsWith("image/");
    }

    public static byte[] unGZip(byte[] data) {
        if (data == null) {
            return null;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
