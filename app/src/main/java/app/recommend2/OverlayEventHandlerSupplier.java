package app.recommend2;

import com.alibaba.wireless.guess.pelrito.newcyber.V1DXRecOverlayEventHandler;
import com.alibaba.wireless.home.HomeManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 supplies the DX event handler with its id; any other variant defers to HomeManager.
 */
public final class OverlayEventHandlerSupplier implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new Pair(-4176806705693382106L, new V1DXRecOverlayEventHandler());
            default:
                return HomeManager.otherLoginEventPair();
        }
    }

    public OverlayEventHandlerSupplier(int variant) {
        this.variant = variant;
    }
}
