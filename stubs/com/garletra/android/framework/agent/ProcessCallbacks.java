package com.garletra.android.framework.agent;

// Stand-in for the FIDO agent interface com.garletra.android.framework.agent.ProcessCallbacks: told how a
// notify-response call to the FIDO service ended.

import com.garletra.android.framework.agent.api.ResultType;

public interface ProcessCallbacks {
    void NotifyResponseCompleted(ResultType status);
}
