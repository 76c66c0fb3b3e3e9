/*
 * Starts feedback when the float button is tapped, passing the detector that built the button to
 * its callback's onFeedbackStart.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatwin;

import android.view.View;

public final class FloatButtonClickListener implements View.OnClickListener {

    public final FloatButtonInflater inflater;

    public FloatButtonClickListener(FloatButtonInflater inflater) {
        this.inflater = inflater;
    }
    
    @Override
    public void onClick(View v) {
        inflater.detector.mCallback.onFeedbackStart(inflater.detector);
    }
}
