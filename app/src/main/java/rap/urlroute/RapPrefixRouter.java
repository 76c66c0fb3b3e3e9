package rap.urlroute;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.ali.user.mobile.data.MtopRequestBuilder;
import util.UrlUtils;

import java.util.Iterator;

public final class RapPrefixRouter {

    public static RapPrefixRouter instance;

    public static RapPrefixRouter getInstance() {
        if (instance == null) {
            synchronized (RapPrefixRouter.class) {
                if (instance == null) {
                    instance = new RapPrefixRouter();
                }
            }
        }
        return instance;
    }

    public JSONArray prefixes;
    /**
     * The empty array serves only as the monitor that guards prefixes.
     */
    public final static byte[] lock = new byte[0];

    public void setPrefixes(JSONArray tmpPrefixes) {
        // Null is never stored, so once prefixes is set it stays non-null.
        if (tmpPrefixes != null) {
            synchronized (lock) {
                prefixes = tmpPrefixes;
            }
        }
    }

    public String resolveUrl(Uri uri) {
        // prefixes is read once into a local. While it is unset or empty, no URL is routed.
        JSONArray prefixeArray = prefixes;
        if (prefixeArray == null || prefixeArray.size() == 0) {
            return null;
        }

        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Lowercasing makes the scheme check and the prefix match case-insensitive, but it also
        // lowercases the plugin name and class.
        url = url.toLowerCase();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }

        String standardUrl = UrlUtils.getStandardUrl(url);
        if (TextUtils.isEmpty(standardUrl)) return null;
        String matchedString = findMatchedString(standardUrl);
        if (TextUtils.isEmpty(matchedString)) return null;
        // Example: with normalized prefix P and URL P/myplugin/page/detail.html, resource is
        // /myplugin/page/detail.html, the plugin is myplugin, the path is /page/detail.html, and
        // the class becomes /page/detail.
        String resource = standardUrl.substring(matchedString.length());

        String[] plugin = findPluginStringAndPath(resource);
        if (plugin == null) return null;

        String class_name = plugin[1];

        int indexOfDot = class_name.lastIndexOf(".");
        if (indexOfDot > 0) {
            class_name = class_name.substring(0, indexOfDot);
        }
        String newUrl = MtopRequestBuilder.build("rap://openplugin/", plugin[0], class_name);
        // Query and fragment come from the original uri, so they keep their case.
        return UrlUtils.appendFragment(UrlUtils.appendQuery(newUrl, uri.getEncodedQuery()), uri.getEncodedFragment());
    }

    // 去掉开头最多20个斜杠，再按第一个斜杠拆成插件名和路径
    private String[] findPluginStringAndPath(String r) {

        if (TextUtils.isEmpty(r)) return null;
        r = r.toLowerCase();
        int times = 20;
        while (times > 0 && r.startsWith("/")) {
            r = r.substring(1);
            times--;
        }
        // A resource made only of slashes, or with no slash after the plugin name, is not routed.
        // For example, /myplugin gives null. With more than 20 leading slashes the remainder still
        // starts with a slash, so the plugin name comes out empty.
        if ("".equals(r)) return null;
        if (!r.contains("/")) return null;
        int index = r.indexOf("/");
        String[] described = new String[2];
        described[0] = r.substring(0, index);
        described[1] = r.substring(index);
        return described;
    }

    private String findMatchedString(String standardUrl) {
        if (TextUtils.isEmpty(standardUrl)) return null;
        synchronized (lock) {
            // The read happens under the lock, and because setPrefixes never stores null, the
            // non-null value that resolveUrl checked is still non-null here.
            JSONArray prefixeArray = prefixes;
            Iterator iterator = prefixeArray.iterator();
            while (iterator != null && iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj == null) continue;
                String s = obj.toString();
                if (TextUtils.isEmpty(s)) continue;
                String temp = UrlUtils.getStandardUrl(s);
                // Each entry is normalized the same way as the URL, and the first one the URL
                // starts with wins. resolveUrl cuts off the length of its normalized form.
                if (standardUrl.startsWith(temp)) {
                    return temp;
                }
            }
        }
        return null;
    }

}
