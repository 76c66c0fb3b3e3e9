/*
 * A mutable holder for one public text field, null until a caller assigns it.
 */
package label;

public class Label {
    public String text;

    public Label() {
    }
}
