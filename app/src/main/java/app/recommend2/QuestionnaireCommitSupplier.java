package app.recommend2;

import com.alibaba.wireless.guess.pelrito.eventhandler.HomeGuessQuestionnaireCommitHandler;
import com.alibaba.wireless.home.HomeManager;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 supplies the DX event handler with its id; any other variant defers to HomeManager.
 */
public final class QuestionnaireCommitSupplier implements Function0 {
    public final int variant;

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new Pair(-2398803390713638662L, new HomeGuessQuestionnaireCommitHandler());
            default:
                return HomeManager.middleExposeEventPair();
        }
    }

    public QuestionnaireCommitSupplier(int variant) {
        this.variant = variant;
    }
}
