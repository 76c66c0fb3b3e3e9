package experiment;

import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ab.ImageSearchOptimizeABConfig;

/**
 * The image search optimization experiment's group id, for the result page's tracking.
 */
public final class ImageSearchGroupIdProvider {

    private ImageSearchGroupIdProvider() {
    }

    /**
     * Resolves the experiment's group once; later calls do nothing.
     */
    public static void init() {
        ImageSearchOptimizeABConfig.init();
    }

    /**
     * Empty until the experiment has resolved a group.
     */
    public static String getGroupId() {
        return ImageSearchOptimizeABConfig.getABGroupId();
    }
}
