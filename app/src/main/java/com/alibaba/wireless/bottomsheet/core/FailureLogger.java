/*
 * Logs a Lottie failure's localized message to AppLog under the SafeLottieAnimationView tag
 * instead of letting it propagate; SafeLottieAnimationView installs it as its failure listener.
 */
package com.alibaba.wireless.bottomsheet.core;

import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;

import logging.AppLog;

public final class FailureLogger implements LottieListener<Throwable>
{
    private transient static ISurgeon $surgeonFlag;
    
    @Override
    public final void onResult(Throwable result)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,result});
            return;
        }
        AppLog.errorText("SafeLottieAnimationView", result.getLocalizedMessage());
    }
}
