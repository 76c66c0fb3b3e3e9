package app.mellerel;

/**
 * The image url normalisation of the index widgets' logos and flags: the same as
 * ImageUrlUtil.normalizeImageUrl, under the name those widgets use.
 */
public final class ImageUrlUtil2 {
    private ImageUrlUtil2() {
    }

    public static String normalizeImageUrl(String url, boolean useCdn) {
        return ImageUrlUtil.normalizeImageUrl(url, useCdn);
    }
}
