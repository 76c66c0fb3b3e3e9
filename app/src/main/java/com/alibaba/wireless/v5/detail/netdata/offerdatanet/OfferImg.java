/*
 * Data object holding an original image URI and a 310x310 image URL. Both are plain strings
 * returned exactly as set, null included.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferImg implements IMTOPDataObject {
    private String originalImageURI;
    private String size310x310URL;

    public void setSize310x310URL(String size310x310URL) {
        this.size310x310URL = size310x310URL;
    }

    public void setOriginalImageURI(String originalImageURI) {
        this.originalImageURI = originalImageURI;
    }

    public String getOriginalImageURI() {
        return originalImageURI;
    }

    public String getSize310x310URL() {
        return size310x310URL;
    }
}
