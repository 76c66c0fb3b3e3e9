/*
 * Holds a single string in a public final field set once by the constructor.
 */
package app.value;

public final class NamedValue
{
    public final String value;
    public NamedValue(String value) {
        this.value = value;
    }
}
