package bindview;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

/**
 * An editor action on a bound view, posted to the bound item's bus: the view, the event name of
 * the binding, the view model, the row position (0 outside a list), the IME action id and the raw
 * row item (null outside a list).
 */
public class PageEvent {
    private final View source;
    private final String event;
    private final IViewModel viewModel;
    private final int position;
    private final int actionId;
    private final Object item;

    public PageEvent(View source, String event, IViewModel viewModel, int position, int actionId, Object item) {
        this.source = source;
        this.event = event;
        this.viewModel = viewModel;
        this.position = position;
        this.actionId = actionId;
        this.item = item;
    }

    public View getSource() {
        return source;
    }

    public String getEvent() {
        return event;
    }

    public IViewModel getViewModel() {
        return viewModel;
    }

    public int getPosition() {
        return position;
    }

    public int getActionId() {
        return actionId;
    }

    public Object getItem() {
        return item;
    }
}
