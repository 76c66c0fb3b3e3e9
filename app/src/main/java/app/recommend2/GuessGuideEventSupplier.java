package app.recommend2;

import com.alibaba.wireless.guess.pelrito.eventhandler.DXGuess_guide_eventEventHandler;
import com.alibaba.wireless.home.HomeManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 supplies the DX event handler with its id; any other variant defers to HomeManager.
 */
public final class GuessGuideEventSupplier implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new Pair(3467297404147455782L, new DXGuess_guide_eventEventHandler());
            default:
                return HomeManager.hotWordsExposePair();
        }
    }

    public GuessGuideEventSupplier(int variant) {
        this.variant = variant;
    }
}
