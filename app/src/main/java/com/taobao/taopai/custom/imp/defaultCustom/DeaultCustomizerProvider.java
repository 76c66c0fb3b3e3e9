/*
 * Supplies the customizer for the "default" business scene. A media-capture customizer is created
 * when the provider is loaded, handed out for type code 0 and dropped on release, so a lookup
 * before load or after release returns null.
 */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.DefaultMediaCapCustomizer;

/**
 * 默认业务定制实现
 */
public class DeaultCustomizerProvider extends AbstractCustomizerProvider {

    public static final String BIZE_SENCE = "default";
    /**
     * Set only between onLoaded and onRelease; null otherwise.
     */
    private DefaultMediaCapCustomizer mDefaultMediaCapCustomizer;

    @Override
    public TaopaiCustomizer onGetCustomizer(int customizerTypeCode) {
        // Only code 0 is mapped; any other code falls through to null.
        switch (customizerTypeCode) {
            case 0: {
                return mDefaultMediaCapCustomizer;
            }
        }
        return null;
    }

    @Override
    protected void onLoaded() {
        mDefaultMediaCapCustomizer = new DefaultMediaCapCustomizer();
    }

    @Override
    protected void onRelease() {
        mDefaultMediaCapCustomizer = null;
    }

    @Override
    public String getBizName() {
        return BIZE_SENCE;
    }

}
