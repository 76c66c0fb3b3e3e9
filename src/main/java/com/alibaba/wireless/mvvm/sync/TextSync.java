package com.alibaba.wireless.mvvm.sync;

/**
 * Text binding that also writes edits back to the model.
 */
public final class TextSync extends TextViewSync {

    @Override
    public final void buildSyncs() {

        super.buildSyncs();

        //支持VIEW->MODEL
        this.bind("text", new TextToModel());

    }
}
