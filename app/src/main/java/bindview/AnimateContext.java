package bindview;

import android.view.View;

import com.alibaba.wireless.mvvm.event.AnimateEvent;

/**
 * An animation a layout binds to a view: which animation (method), on which view, with what value
 * (the ease type) and after how long, as the animate syncs run it.
 */
public class AnimateContext extends AnimateEvent {

    public AnimateContext(String method, View view, String value, long delay) {
        super(method, view, value, delay);
    }

    public String getMethod() {
        return attrName;
    }

    public String getValue() {
        return type;
    }

    public long getDelay() {
        return duration;
    }
}
