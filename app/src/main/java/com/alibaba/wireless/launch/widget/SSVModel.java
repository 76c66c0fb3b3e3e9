package com.alibaba.wireless.launch.widget;

/**
 * One image cell of SearchAlbumAdapter: its kind (a gallery photo or a search-history image, the
 * adapter's SSV_MODEL_PHOTO and SSV_MODEL_HISTORY) and the image's url or local path.
 */
public class SSVModel {
    private final int type;
    private final String url;

    public SSVModel(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
