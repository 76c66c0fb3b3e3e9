package bindview;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

/**
 * A touch on a bound view, posted to the bound item's bus: the view, the event name of the
 * binding, the view model and the row position (0 outside a list).
 */
public class TouchEvent {
    private final View source;
    private final String event;
    private final IViewModel viewModel;
    private final int position;

    public TouchEvent(View source, String event, IViewModel viewModel) {
        this(source, event, viewModel, 0);
    }

    public TouchEvent(View source, String event, IViewModel viewModel, int position) {
        this.source = source;
        this.event = event;
        this.viewModel = viewModel;
        this.position = position;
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
}
