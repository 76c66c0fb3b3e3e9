package ut;

import android.view.View;

/** Posted by a page's bound views: the view it came from and the action (e.g. an editor action id). */
public class PageEvent {
    private final View view;
    private final int actionId;

    public PageEvent(View view, int actionId) {
        this.view = view;
        this.actionId = actionId;
    }

    public View getView() {
        return view;
    }

    public int getActionId() {
        return actionId;
    }
}
