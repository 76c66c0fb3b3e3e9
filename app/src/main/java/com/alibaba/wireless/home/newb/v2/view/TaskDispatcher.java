package com.alibaba.wireless.home.newb.v2.view;

import com.alibaba.wireless.melvitro.view.VoiceInputHelper;
import com.alibaba.wireless.melvitro.view.VoiceTimeoutTask;


public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind selects the action, and target must be of the type cast for that kind, or a
        // ClassCastException is thrown. The kinds that no caller selects were dropped.
        switch (this.kind) {
            case 2:
                VoiceTimeoutTask.Companion.stopInput((VoiceInputHelper) this.target);
                return;
        }
    }
}
