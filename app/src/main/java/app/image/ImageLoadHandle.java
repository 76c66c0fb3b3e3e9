package app.image;

import com.taobao.phenix.intf.PhenixTicket;

/**
 * Handle of one started image load; kept on the target view so a later load can cancel it.
 */
public final class ImageLoadHandle {

    private final PhenixTicket ticket;

    public ImageLoadHandle(PhenixTicket ticket) {
        this.ticket = ticket;
    }

    public boolean cancel() {
        return ticket != null && ticket.cancel();
    }
}
