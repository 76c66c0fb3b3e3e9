package com.alibaba.wireless.launch.ma;

import android.webkit.MimeTypeMap;

/**
 * One picture from the media store that the scan page can search by: its file path and the time
 * it was added (seconds since the epoch, as the media store gives it, in text), and the file's
 * real path once its EXIF info is resolved (null when that fails). A picture the system picker
 * gave holds its uri as the path, and the MIME type its file extension names.
 */
public class ImageInfo {

    private String path;
    private String dateAdded;
    private String realPath;
    private String mimeType;

    public ImageInfo() {
    }

    public ImageInfo(String path, String dateAdded) {
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** Takes a picker's uri: the uri stands as the path until the real path is resolved. */
    public void parseFromUri(String uri) {
        this.path = uri;
        this.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The picture's original file path: its resolved real path. */
    public String getOriginPicPath() {
        return realPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }
}
