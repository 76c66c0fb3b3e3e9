package banner;

import com.alibaba.wireless.util.DensityUtil;

/**
 * Height the detail banner adds below its images for the album strip: the strip's height when the
 * offer has several albums, nothing when it has one (the strip is hidden).
 */
public final class AlbumHeights {

    private AlbumHeights() {
    }

    /** The album strip is shown: 56dp in pixels. */
    public static int multiAlbum() {
        return DensityUtil.dp2px(56f);
    }

    /** The album strip is hidden. */
    public static int singleAlbum() {
        return 0;
    }
}
