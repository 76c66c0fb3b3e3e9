package com.taobao.message.uikit.media.query.dao;

/**
 * Description: VO for MediaStore.Images.Media
 * <p>
 */

public class MediaVO {
    /**
     * the id of photo
     */
    public long id;

    /**
     * the path of photo
     */
    public String path;

    /**
     * the path of thumbnail
     */
    public String thumbnailPath;

    /**
     * the orientation of photo: 0 normal, 90, 180
     */
    public int orientation;

    /**
     * the date added
     */
    public long dateAdded;

    /**
     * the photo belong bucketId
     */
    public String bucketId;


    /**
     * the photo belong bucket name
     */
    public String bucketName;
    /**
     * file size
     */
    public long size;

    /**
     * the mime type, e.g. image/jpeg or video/mp4
     */
    public String mimeType;

    /**
     * the duration of a video (ms), 0 for a photo
     */
    public int duration;
}
