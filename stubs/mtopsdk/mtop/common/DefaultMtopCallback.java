// Stand-in for the mtop SDK class mtopsdk.mtop.common.DefaultMtopCallback: a listener of every kind that
// does nothing; the app's listeners extend it and override what they need.
package mtopsdk.mtop.common;

public class DefaultMtopCallback implements MtopCallback.MtopFinishListener, MtopCallback.MtopHeaderListener,
        MtopCallback.MtopProgressListener {

    @Override
    public void onFinished(MtopFinishEvent event, Object context) {
    }

    @Override
    public void onHeader(MtopHeaderEvent event, Object context) {
    }

    @Override
    public void onDataReceived(MtopProgressEvent event, Object context) {
    }
}
