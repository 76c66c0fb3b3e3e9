package urlutil;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Url helpers of the offer popups: query parameters, the base url and the offer id. */
public final class MarqueeAdapter2 {
    private static final Pattern OFFER_PATH = Pattern.compile("/offer/(\\d+)\\.html");

    private MarqueeAdapter2() {
    }

    /**
     * url with params added to its query. With override, a parameter already in the url takes the
     * new value; without, the url's own value is kept. null for an empty url.
     */
    public static String appendParams(String url, Map<String, String> params, boolean override) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            Map<String, String> merged = getQueryParams(url);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (override || !merged.containsKey(e.getKey())) {
                    merged.put(e.getKey(), e.getValue());
                }
            }
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (Map.Entry<String, String> e : merged.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return builder.build().toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The url's query parameters in order (the first value of a repeated one); empty if none. */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.isOpaque()) {
                return map;
            }
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException ignored) {
        }
        return map;
    }

    /** The url without its query and fragment, e.g. "http://host/index.html". */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    /** The offer id of an offer url: its offerId (or offer_id) parameter, else the n of "/offer/n.html". */
    public static String getOfferId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> params = getQueryParams(url);
        String id = params.get("offerId");
        if (TextUtils.isEmpty(id)) {
            id = params.get("offer_id");
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        Matcher m = OFFER_PATH.matcher(url);
        return m.find() ? m.group(1) : null;
    }
}
