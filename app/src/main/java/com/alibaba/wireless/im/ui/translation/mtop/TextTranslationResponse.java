/*
 * Holds the translation payload of a network response, exposing it through the overridden getData
 * and a setter.
 */
package com.alibaba.wireless.im.ui.translation.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class TextTranslationResponse extends BaseOutDo {
    private TextTranslationData data;

    @Override
    public TextTranslationData getData() {
        return data;
    }

    public void setData(TextTranslationData data) {
        this.data = data;
    }
}
