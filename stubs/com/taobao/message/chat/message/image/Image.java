// Stand-in for the message SDK class com.taobao.message.chat.message.image.Image (outside code, not in the tree):
// the content of an image message as the views show it: its preview, big and original urls, its size and kind.
package com.taobao.message.chat.message.image;

import com.taobao.message.kit.util.ImageUrlUtil;

public class Image {
    public String bigUrl;
    public boolean hasGoods;
    public int height;
    public String originalUrl;
    public String previewUrl;
    public String type;
    public int width;

    public Image() {
    }

    /** One remote url: shown big as it is, previewed through its thumbnail. */
    public Image(String url, int width, int height) {
        this(ImageUrlUtil.getThumbnailPath(url), url, null, width, height);
    }

    public Image(String previewUrl, String bigUrl, String originalUrl, int width, int height) {
        this.previewUrl = previewUrl;
        this.bigUrl = bigUrl;
        this.originalUrl = originalUrl;
        this.width = width;
        this.height = height;
    }
}
