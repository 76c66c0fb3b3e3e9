package feedbackmodel;

/**
 * A second-level feedback cause shown on the child page of the feedback overlay. Its key is the
 * value reported when it is chosen; its content is the text shown.
 */
public class FeedbackChildItem {
    protected String key;
    protected String content;
    protected boolean selected;

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void markSelected() {
        selected = true;
    }
}
