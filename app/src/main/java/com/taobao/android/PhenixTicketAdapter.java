/*
 * Wraps a PhenixTicket so callers use AliImageTicketInterface; cancel() forwards to the wrapped
 * ticket and returns its result.
 */
package com.taobao.android;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixTicketAdapter implements AliImageTicketInterface {

    private final PhenixTicket mPhenixTicket;

    public PhenixTicketAdapter(PhenixTicket ticket) {
        mPhenixTicket = ticket;
    }

    @Override
    public boolean cancel() {
        return mPhenixTicket.cancel();
    }
}
