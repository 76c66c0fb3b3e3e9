package imagecache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.jarvan4.cache.image.ImagePreloadHandler;

import java.util.Map;

/**
 * The offers' main images preloaded ahead of the detail page, kept by the process-wide
 * ImagePreloadHandler.
 */
public final class OfferImageCache {
    private static final OfferImageCache INSTANCE = new OfferImageCache();

    private OfferImageCache() {
    }

    public static OfferImageCache getInstance() {
        return INSTANCE;
    }

    public void batchPreloadImage(Map<String, JSONObject> offerParamsMap, String source) {
        ImagePreloadHandler.getInstance().batchPreloadImage(offerParamsMap, source);
    }

    /** True once the offer's image has been fully preloaded (and is still remembered). */
    public boolean hasImage(String offerKey) {
        return ImagePreloadHandler.getInstance().imagePreloadSuccess(offerKey);
    }

    public ImagePreloadHandler.ImageInfo getImageInfo(String offerKey) {
        return ImagePreloadHandler.getInstance().getImageInfo(offerKey);
    }
}
