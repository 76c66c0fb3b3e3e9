package fj;

import java.util.Map;

import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;

/**
 * State of the image search result page shared by its filter views: the custom price item taken
 * out of the price filter (kept until replaced), and the search session under way, with its
 * filter context. No session is kept until one is started, so currentSession answers null.
 */
public final class ImageUploadManager {

    private static final ImageUploadManager INSTANCE = new ImageUploadManager();

    private PropertyValue priceItem;
    private Session session;

    private ImageUploadManager() {
    }

    public static ImageUploadManager get() {
        return INSTANCE;
    }

    public static ImageUploadManager getInstance() {
        return INSTANCE;
    }

    /** The custom price item last put, or null when none was. */
    public synchronized PropertyValue priceItem() {
        return priceItem;
    }

    public synchronized void putPriceItem(PropertyValue item) {
        this.priceItem = item;
    }

    public synchronized Session currentSession() {
        return session;
    }

    /** Drops the kept price item and session when the result page closes. */
    public synchronized void release() {
        priceItem = null;
        session = null;
    }

    /** A search session of the result page as the filter views read it. */
    public interface Session {
        FilterContext getFilterContext();

        /** The session's tracking parameters. */
        Map<Object, Object> paramsMap();
    }

    /** The filters of a session: the chosen values and what turns them into request parameters. */
    public interface FilterContext {
        ParamsProducer getProducer();

        Map<String, String> getParams();

        /** The filter of the given type, or null when the session has none. */
        Filter filterOf(Object type);
    }

    public interface ParamsProducer {
        Map<String, String> produceParams(Map<String, String> params);
    }

    public interface Filter {
        ExposeData getExposeData();
    }

    public interface ExposeData {
        String getExpoData();
    }
}
