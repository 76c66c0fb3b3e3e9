/*
 * Immutable holder for a single int count, set at construction.
 */
package app.ordermodel;

public final class CountHolder {
    public final int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
