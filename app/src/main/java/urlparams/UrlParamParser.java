package urlparams;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of an url as a map (decoded; the first value of a repeated name). An
 * empty or opaque url gives an empty map. Every name of this class gives that same map.
 */
public final class UrlParamParser {
    private UrlParamParser() {
    }

    public static Map<String, String> parse(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return map;
            }
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                map.put(name, value == null ? "" : value);
            }
        } catch (RuntimeException ignored) {
        }
        return map;
    }

    public static Map<String, String> parseParams(String url) {
        return parse(url);
    }

    public static Map<String, String> parseQuery(String url) {
        return parse(url);
    }

    public static Map<String, String> parseQueryParams(String url) {
        return parse(url);
    }
}
