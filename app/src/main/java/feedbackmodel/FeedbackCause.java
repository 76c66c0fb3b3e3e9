package feedbackmodel;

import java.util.ArrayList;

/**
 * A first-level cause read from the feedback-selection response: its key is also the text shown.
 * A cause whose children are never set has none.
 */
public class FeedbackCause extends FeedbackFirstItem {
    public void setKey(String key) {
        this.key = key;
        this.content = key;
    }

    public void setChildren(ArrayList<FeedbackCauseChild> children) {
        this.children = new ArrayList<FeedbackChildItem>(children);
    }
}
