/*
 * An immutable string holder with a plain getter and no dispatch hook.
 */
package app.event2;

public final class TextWrapper {

    public final String text;

    public TextWrapper(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
