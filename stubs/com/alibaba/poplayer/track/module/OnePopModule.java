// Stand-in for the PopLayer (pop-up layer) SDK class OnePopModule: only what the app calls.
// The track record of one pop request: the reasons and timings the app writes into it.
package com.alibaba.poplayer.track.module;

public class OnePopModule {
    /** Why a pop did not show, as the app reports it. */
    public enum OnePopLoseReasonCode { CrowdPreCheckNoPop, OnViewJSClose }

    public String crowdCheckSuccessReason;
    public String loadTime;
}
