/*
 * Plain holder for one image URI string, written through a setter and read through a getter.
 */
package com.alibaba.wireless.share.micro.share.marketing.model;

public class TemplateImage {

    private String imageURI;

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public String getImageURI() {
        return imageURI;
    }
}
