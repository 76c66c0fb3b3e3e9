// Stand-in for the mtop SDK class mtopsdk.ncache.util.Escape: URL decoding that keeps the input when it
// does not decode.
package mtopsdk.ncache.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Escape {
    public static String tryDecodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
