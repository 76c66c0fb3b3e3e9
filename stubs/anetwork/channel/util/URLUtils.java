// Stand-in for the network SDK class anetwork.channel.util.URLUtils.
package anetwork.channel.util;

public class URLUtils {
    public static boolean isHttpsUrl(String url) {
        return url != null && url.regionMatches(true, 0, "https:", 0, 6);
    }
}
