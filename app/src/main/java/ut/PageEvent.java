package ut;

import android.view.View;

/**
 * An editor action on a bound view, posted to the bound item's bus: the view it came from, the
 * row position (0 outside a list) and the IME action id. The binding's event name, view model and
 * row item come with it too; no receiver reads them.
 */
public class PageEvent {
    private final View view;
    private final int position;
    private final int actionId;

    public PageEvent(View view, String event, Object viewModel, int position, int actionId, Object item) {
        this.view = view;
        this.position = position;
        this.actionId = actionId;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public int getActionId() {
        return actionId;
    }
}
