/*
 * Carries a video's source width and height into VideoSizeAdjuster.fitVideoSize and the fitted
 * output size back out.
 */
package shortvideo;

public final class VideoSize {

    public final int height;
    public final int width;
    public int outHeight;
    public int outWidth;

    public VideoSize(final int width, final int height) {
        this.height = height;
        this.width = width;
    }
}
