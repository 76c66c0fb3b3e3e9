// Stand-in for the mtop SDK interface mtopsdk.mtop.common.MtopCallback: the listener kinds a request
// reports to (finish, header, progress, cache, and the stream listener that a streamed call is held as: its chunks, its end or its error).
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.BaseOutDo;

public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    interface MtopHeaderListener extends MtopListener {
        void onHeader(MtopHeaderEvent event, Object context);
    }

    interface MtopProgressListener extends MtopListener {
        void onDataReceived(MtopProgressEvent event, Object context);
    }

    interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent event, Object context);
    }

    interface MtopStreamListener extends MtopListener {
        void onReceiveData(MtopFinishEvent event, Object context);

        void onFinish(MtopFinishEvent event, Object context);

        void onError(MtopFinishEvent event, Object context);
    }
}
