/*
 * Groups four strings, each starting empty, for callers to set directly.
 */
package app.velsaro;

public final class StringBundle {
    public String value1 = "";
    public String value2 = "";
    public String value3 = "";
    public String value4 = "";

    public StringBundle() {
    }
}
