// Stand-in for the network SDK class anet.channel.util.HttpUrl: a parsed request URL.
package anet.channel.util;

import android.net.Uri;

public class HttpUrl {
    private final String url;
    private final Uri uri;

    private HttpUrl(String url) {
        this.url = url;
        this.uri = Uri.parse(url);
    }

    public static HttpUrl parse(String url) {
        return url == null ? null : new HttpUrl(url);
    }

    public String scheme() {
        return uri.getScheme();
    }

    public String host() {
        return uri.getHost();
    }

    public String path() {
        return uri.getPath();
    }

    public String urlString() {
        return url;
    }

    /** The URL without query and fragment. */
    public String simpleUrlString() {
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) end = q;
        if (h >= 0 && h < end) end = h;
        return url.substring(0, end);
    }

    @Override
    public String toString() {
        return url;
    }
}
