/*
 * Serializable record of one uploaded image or video: its size, remote URL, name, type, and
 * related item and offer ids.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import java.io.Serializable;

public class UploadImageItemBean implements Serializable {
    public int width;
    public int height;
    public String imageUrl;
    public String name;
    public String type;//image or video
    public String itemId;
    public String offerId;

    public String itemUrl;
}
