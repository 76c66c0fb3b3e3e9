package bindevent;

import android.view.View;

/**
 * Posted on the EventBus when a bound view is clicked: the view, the event name its binding
 * declares, the model path the binding reads and the view model it is bound to.
 */
public class ClickEvent {
    private final View source;
    private final String eventName;
    private final String path;
    private final Object viewModel;

    public ClickEvent(View source, String eventName, String path, Object viewModel) {
        this.source = source;
        this.eventName = eventName;
        this.path = path;
        this.viewModel = viewModel;
    }

    public View getSource() {
        return source;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPath() {
        return path;
    }

    public Object getViewModel() {
        return viewModel;
    }
}
