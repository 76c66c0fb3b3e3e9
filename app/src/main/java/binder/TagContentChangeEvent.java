package binder;

/**
 * Posted on the view model's event bus when the text of a tag edit box changes: the text it now
 * holds.
 */
public final class TagContentChangeEvent {
    public final String content;

    public TagContentChangeEvent(String content) {
        this.content = content;
    }
}
