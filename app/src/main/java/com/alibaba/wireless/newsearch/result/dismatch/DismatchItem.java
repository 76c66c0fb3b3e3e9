/*
 * Mutable bean pairing an icon URL with a text; it implements the MTOP data-object marker
 * interface, and both fields stay null until their setters run.
 */
package com.alibaba.wireless.newsearch.result.dismatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DismatchItem implements IMTOPDataObject {
    private String iconUrl;
    private String text;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getText() {
        return text;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
