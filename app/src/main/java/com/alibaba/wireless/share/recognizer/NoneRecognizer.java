/*
 * Recognizer that never recognizes anything: both the synchronous and the reactive checks report
 * false unless the surgeon flag hands the call to its dispatcher.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.reactivex.Observable;

public class NoneRecognizer implements ITokenRecognizer{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean recognize(Context context) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("1",new Object[]{this,context});
        }
        return false;
    }

    @Override
    public Observable<Boolean> recognizeRx(Context context, String content) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Observable<Boolean>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context,content});
        }

        // Emits a single false and completes, matching the one-Boolean result that the other
        // recognizer's reactive check produces.
        return Observable.just(false);
    }
}
