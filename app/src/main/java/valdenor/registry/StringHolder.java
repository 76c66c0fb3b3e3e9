/*
 * Immutable holder for a single string set at construction.
 */
package valdenor.registry;

public final class StringHolder {
    public final String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
