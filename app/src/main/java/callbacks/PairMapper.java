package callbacks;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Pairs an evaluated value with the placeholder expression it came from, so the placeholder can
 * be replaced by the value's text. A null value becomes "".
 */
public final class PairMapper implements Function<Object, Pair<String, String>> {

    private final String expression;

    public PairMapper(String expression) {
        this.expression = expression;
    }

    @Override
    public Pair<String, String> apply(Object value) {
        return new Pair<>(expression, value == null ? "" : value.toString());
    }
}
