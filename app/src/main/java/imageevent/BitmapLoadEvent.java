package imageevent;

import android.graphics.drawable.BitmapDrawable;

/**
 * An image was loaded: drawable (and result, the same image), whether it came from the memory
 * cache, and whether it is the final image or an intermediate one. A placeholder shown for a load
 * that failed or was cancelled comes with failed/canceled set.
 */
public class BitmapLoadEvent extends ImageEvent {
    public BitmapDrawable result;
    public boolean fromMemoryCache;
    public boolean isIntermediate;
    public boolean isFinal = true;
    public boolean placeholder;
    public boolean failed;
    public boolean canceled;
    /** Set once the drawable has been handed back and must no longer be drawn. */
    public boolean released;

    public BitmapLoadEvent() {
    }

    public BitmapLoadEvent(String url, BitmapDrawable drawable, boolean fromMemoryCache, boolean intermediate) {
        super(url);
        this.drawable = drawable;
        this.result = drawable;
        this.fromMemoryCache = fromMemoryCache;
        setIntermediate(intermediate);
    }

    public final void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
        this.isIntermediate = intermediate;
        this.isFinal = !intermediate;
    }
}
