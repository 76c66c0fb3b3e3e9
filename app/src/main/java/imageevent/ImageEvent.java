package imageevent;

import android.graphics.drawable.BitmapDrawable;

/**
 * What an image load hands its listeners: the address asked for and, once there is one, the
 * image (intermediate while a progressive image is still coming in). Success and failure events
 * extend it, so one listener can take either.
 */
public class ImageEvent {
    public String url;
    public BitmapDrawable drawable;
    public boolean intermediate;

    public ImageEvent() {
    }

    public ImageEvent(String url) {
        this.url = url;
    }
}
