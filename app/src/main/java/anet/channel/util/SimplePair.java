/*
 * Immutable holder of two values, built through makePair because the constructor is protected.
 */
package anet.channel.util;

public class SimplePair<K, V> {

    public final K first;
    public final V second;

    protected SimplePair(K f, V s) {
        this.first = f;
        this.second = s;
    }

    public static <K, V> SimplePair makePair(K k, V v) {
        return new SimplePair<>(k, v);
    }
}
