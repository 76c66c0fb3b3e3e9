package imageevent;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

/**
 * What an image load hands its listeners: the address asked for and, once there is one, the
 * image (intermediate while a progressive image is still coming in). Success and failure events
 * extend it, so one listener can take either. uri is the load's ticket, which tells whether the
 * event belongs to a given address (uri.theSame(url)).
 */
public class ImageEvent {
    public String url;
    public BitmapDrawable drawable;
    public boolean intermediate;
    public PhenixTicket uri;

    public ImageEvent() {
    }

    public ImageEvent(String url) {
        this.url = url;
        this.uri = new PhenixTicket(url);
    }
}
