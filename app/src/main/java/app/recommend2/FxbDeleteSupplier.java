package app.recommend2;

import com.alibaba.wireless.guess.pelrito.newcyber.DXCBUHomeRecFXBDeleteEventHandler;
import com.alibaba.wireless.home.HomeManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 supplies the DX event handler with its id; any other variant defers to HomeManager.
 */
public final class FxbDeleteSupplier implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new Pair(-7726380764577929277L, new DXCBUHomeRecFXBDeleteEventHandler());
            default:
                return HomeManager.scrollIconsMroV2Pair();
        }
    }

    public FxbDeleteSupplier(int variant) {
        this.variant = variant;
    }
}
