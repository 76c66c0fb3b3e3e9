package feedbackmodel;

/**
 * A child cause read from the feedback-selection response, where each child is plain text: the
 * text is both shown and reported.
 */
public class FeedbackCauseChild extends FeedbackChildItem {
    public void setText(String text) {
        this.key = text;
        this.content = text;
    }
}
