package click;

import android.view.View;

import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.UserTrackActionEvent;

import com.alibaba.wireless.mvvm.support.BindContext;
import bind.ItemBinder;
import viewmodel.ItemWrapper;

/**
 * Click listener of a bound view: runs the listener the view had before (if any), then posts the
 * event of its kind ("onClick", "openUrl" or "userTrack") to the bound item's event bus.
 */
public class BoundItemClickListener implements View.OnClickListener {

    private final String eventType;
    private final String event;
    private final BindContext bindContext;
    private View.OnClickListener originalListener;

    public BoundItemClickListener(String eventType, String event, BindContext bindContext) {
        this.eventType = eventType;
        this.event = event;
        this.bindContext = bindContext;
    }

    public void setOriginalListener(View.OnClickListener originalListener) {
        this.originalListener = originalListener;
    }

    @Override
    public void onClick(View v) {
        if (originalListener != null) {
            originalListener.onClick(v);
        }
        // Outside a list the position is -1 and there is no row item.
        int position = -1;
        Object item = null;
        if (bindContext.position != null) {
            position = bindContext.position.get();
            Object wrapperItem = ((ItemBinder) bindContext.iViewModel).getData();
            item = wrapperItem instanceof ItemWrapper ? ((ItemWrapper) wrapperItem).getItem() : wrapperItem;
        }
        Object pageEvent;
        if ("onClick".equals(eventType)) {
            pageEvent = new ut.ViewClickEvent(v, event, null, null, item, position);
        } else if ("openUrl".equals(eventType)) {
            pageEvent = new OpenURLActionEvent(v, event, null, position, item);
        } else if ("userTrack".equals(eventType)) {
            pageEvent = new UserTrackActionEvent(v, event, null, position, item);
        } else {
            return;
        }
        bindContext.iViewModel.getEventBus().post(pageEvent);
    }
}
