package app.surgeon.model;

/**
 * Posted on the event bus when a marketing-template image has been saved: text is the saved
 * file's path and tag tells whether the image is to be sent on (forwarded) rather than only kept.
 * The empty event (no path) says that nothing was saved.
 */
public final class TaggedText {
    public final String text;
    public final boolean tag;

    public TaggedText() {
        this(null, false);
    }

    public TaggedText(String text, boolean tag) {
        this.text = text;
        this.tag = tag;
    }
}
