// Stand-in for the mtop SDK class mtopsdk.mtop.common.listener.MtopBaseListenerProxy: passes the finish
// event on to the wrapped listener.
package mtopsdk.mtop.common.listener;

import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;

public class MtopBaseListenerProxy extends DefaultMtopCallback {
    protected final MtopListener listener;

    public MtopBaseListenerProxy(MtopListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
        if (listener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) listener).onFinished(event, context);
        }
    }
}
