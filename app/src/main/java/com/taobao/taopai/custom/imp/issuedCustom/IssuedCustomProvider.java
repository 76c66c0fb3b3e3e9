/*
 * Registers no customizations: it extends the base provider, reports a null business name and
 * leaves the load and release hooks empty.
 */
package com.taobao.taopai.custom.imp.issuedCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

/**
 * 定向化支持，提供定向的自定义模块支持
 *
 */
public class IssuedCustomProvider extends AbstractCustomizerProvider {

    @Override
    public String getBizName() {
        return null;
    }

    @Override
    protected void onLoaded() {

    }

    /**
     * Returns null whatever featureId is asked for.
     */
    @Override
    public TaopaiCustomizer onGetCustomizer(int featureId) {
        return null;
    }

    @Override
    protected void onRelease() {

    }
}
