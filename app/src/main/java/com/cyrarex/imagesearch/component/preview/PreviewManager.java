package com.cyrarex.imagesearch.component.preview;

public final class PreviewManager {

    public static enum Direction {
        up, down
    }

    public static String lastSource = "";

    public static interface PreviewListener  {
        public void onPreShow();
        public void onShow(AlbumImageVO imageVO);
        public void onClick(AlbumImageVO imageVO);
    }

    /**
     * Starts off; any code can switch previews on through this shared static flag.
     */
    public static boolean enabled = false;

    /** Whether the album preview has been shown since the capture page last reset it. */
    public static boolean previewShown = false;

}
