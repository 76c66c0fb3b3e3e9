/*
 * Provider registered under the business name "default" that hands out one media-capture
 * customizer and one video-editor customizer. Both are built in onLoaded, where the capture
 * customizer also receives the instruction header and footer views, and dropped in onRelease. As a
 * result, onGetCustomizer returns null before loading and after release, and for any code other
 * than 0 and 4.
 */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.DefaultMediaCapCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.DefaultVideoEditorCustomizer;

public class DefaultCustomizerProvider extends AbstractCustomizerProvider {

    private DefaultMediaCapCustomizer mDefaultMediaCapCustomizer;

    private DefaultVideoEditorCustomizer mDefaultVideoEditorCustomizer;

    public static final String BIZE_SENCE = "default";

    @Override
    public String getBizName() {
        return BIZE_SENCE;
    }

    @Override
    public TaopaiCustomizer onGetCustomizer(int codeId) {
        switch (codeId) {
            case 0:
                return mDefaultMediaCapCustomizer;
            case 4:
                return mDefaultVideoEditorCustomizer;
            default:
                return null;
        }
    }

    @Override
    protected void onLoaded() {
        mDefaultMediaCapCustomizer = new DefaultMediaCapCustomizer();
        // The views go in right after construction, before any hub module exists, because the
        // capture customizer hands them to each new HubModule.
        mDefaultMediaCapCustomizer.setInstructionLayout(instructionHeaderLayout, instructionFooterLayout);

        mDefaultVideoEditorCustomizer = new DefaultVideoEditorCustomizer();
    }

    @Override
    protected void onRelease() {
        mDefaultMediaCapCustomizer = null;
        mDefaultVideoEditorCustomizer = null;
    }
}
