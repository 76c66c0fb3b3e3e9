/*
 * Implements NetDataListener with two callbacks whose only behaviour is the surgeon check: when
 * InstrumentAPI.support accepts $surgeonFlag with the method's index, the receiver and arguments
 * go to surgeon$dispatch.
 */
package replacecard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import org.jetbrains.annotations.Nullable;

public final class RecommendDataListener implements NetDataListener {

    // Hot-patch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onProgress(@Nullable
                                 String message, int current, int total) {
        ISurgeon surgeon = $surgeonFlag;
        // Otherwise the progress report is ignored, and message, current and total are never read.
        if (InstrumentAPI.support(surgeon , "1")) {
            surgeon.surgeon$dispatch("1" , new Object[]{this,message,current,total});
            return;
        }

    }

    @Override
    public final void onDataArrive(@Nullable
                                   NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        // Without a dispatch the arrived result is dropped unread.
        if (InstrumentAPI.support(surgeon , "2")) {
            surgeon.surgeon$dispatch("2" , new Object[]{this,netResult});
            return;
        }

    }

}
