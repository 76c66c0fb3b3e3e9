package com.alibaba.wireless.im.ui.translation.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the translation response: the translated text.
 */
public class TextTranslationData implements IMTOPDataObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
