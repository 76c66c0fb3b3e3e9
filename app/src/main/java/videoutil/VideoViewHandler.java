package videoutil;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** The main-thread handler of a video view; it holds its owner weakly so the view can be freed. */
public class VideoViewHandler extends Handler {
    private final WeakReference<Object> owner;

    public VideoViewHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<Object>(owner);
    }

    public Object getOwner() {
        return owner.get();
    }
}
