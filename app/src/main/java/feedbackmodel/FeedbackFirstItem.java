package feedbackmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level feedback cause of the feedback overlay. With children it opens the child page;
 * without, choosing it reports its key at once.
 */
public class FeedbackFirstItem {
    protected String key;
    protected String content;
    protected String iconUrl;
    protected List<FeedbackChildItem> children = new ArrayList<>();
    protected boolean selected;

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    /** Null or empty when the cause has no icon. */
    public String getIconUrl() {
        return iconUrl;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public List<FeedbackChildItem> getChildren() {
        return children;
    }

    public void markSelected() {
        selected = true;
    }
}
