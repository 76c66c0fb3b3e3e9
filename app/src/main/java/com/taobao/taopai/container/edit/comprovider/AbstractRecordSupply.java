/*
 * Base class for RECORD-tagged compositor supplies that stubs the editing-side members of
 * CompositorSupply, so subclasses implement only recording behaviour.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;

@ProviderCondition(conditon = ProviderCondition.Condition.RECORD)
public abstract class AbstractRecordSupply implements CompositorSupply {

    /**
     * Not deprecated, but ignores the project it receives.
     */
    @Override
    public void dataOperationChange(Project project) {

    }


    @Override
    @Deprecated
    public void audioTrackChange() {

    }

    @Override
    @Deprecated
    public void primaryAudioTrackChange() {

    }

    @Override
    @Deprecated
    public void videoCut() {

    }

    @Override
    @Deprecated
    public void textTrackChange() {

    }

    /**
     * Returns 0 for every code.
     */
    @Override
    @Deprecated
    public int maskCompare(int code) {
        return 0;
    }

    @Override
    @Deprecated
    public void play(boolean loop) {

    }
}
