package app.recommend2;

import com.alibaba.wireless.guess.pelrito.eventhandler.V2DxGuessOpenEventHandler;
import com.alibaba.wireless.home.HomeManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 supplies the DX event handler with its id; any other variant defers to HomeManager.
 */
public final class OpenEventHandlerSupplier implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new Pair(-3945669400360814270L, new V2DxGuessOpenEventHandler());
            default:
                return HomeManager.quickLoginEventPair();
        }
    }

    public OpenEventHandlerSupplier(int variant) {
        this.variant = variant;
    }
}
