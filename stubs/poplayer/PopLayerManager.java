// Stand-in for the pop-layer SDK's manager of pop requests (renamed package "poplayer"): requests by their unique id,
// each with its layer and the layer's floating view. The pop-layer SDK is not present here, so no request is ever
// made: getRequest answers null and removeById has nothing to remove.
package poplayer;

import android.view.ViewGroup;

public final class PopLayerManager {

    private static final PopLayerManager INSTANCE = new PopLayerManager();

    private PopLayerManager() {
    }

    public static PopLayerManager getInstance() {
        return INSTANCE;
    }

    public Request getRequest(String uniqueId) {
        return null;
    }

    public void removeById(String uniqueId) {
    }

    /** One pop request. */
    public interface Request {
        Layer getLayer();

        void show();
    }

    /** The layer a request shows. */
    public interface Layer {
        FloatView getFloatView();
    }

    /** The floating view of a layer, which can be taken off its window and put on another. */
    public interface FloatView {
        void detach();

        void attach(ViewGroup parent);
    }
}
