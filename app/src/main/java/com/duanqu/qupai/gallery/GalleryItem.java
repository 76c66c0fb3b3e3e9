package com.duanqu.qupai.gallery;

import java.io.File;

/**
 * Path must be non-null because lastModified and the thumbnail loader dereference it.
 */
public class GalleryItem {
    public File path;
    public int  thumbId;
    public File thumbnail;
    public int  duration;

	/**
	 * 
	 * @return Last modification time of the file, or 0 if the file does not
     * exist.
	 */
	public long lastModified() {
        return path.lastModified();
    }
}
