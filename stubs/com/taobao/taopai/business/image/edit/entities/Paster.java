// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.entities.Paster: a sticker of the
// image editor, its cover image and resource URLs; it keeps what it is given.
package com.taobao.taopai.business.image.edit.entities;

public class Paster implements java.io.Serializable {
    private String mImgUrl;
    private String mResourceUrl;

    public String getImgUrl() { return mImgUrl; }

    public void setImgUrl(String imgUrl) { this.mImgUrl = imgUrl; }

    public void setResourceUrl(String resourceUrl) { this.mResourceUrl = resourceUrl; }
}
