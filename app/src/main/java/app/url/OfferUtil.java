package app.url;

import java.util.Map;

/** Checks on the data of an offer's detail page. */
public final class OfferUtil {
    private OfferUtil() {
    }

    /** The data is there and holds at least one field. */
    public static boolean isValid(Map<String, Object> data) {
        return data != null && !data.isEmpty();
    }

    /** No data, or data without fields. */
    public static boolean isEmpty(Map<String, Object> data) {
        return !isValid(data);
    }
}
