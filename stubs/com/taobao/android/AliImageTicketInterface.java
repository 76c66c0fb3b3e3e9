// Stand-in for the outside interface AliImageTicketInterface (com.taobao.android, not served): a running image load,
// as the tree's PhenixTicketAdapter implements it: cancel() stops it and says whether it was stopped.
package com.taobao.android;

public interface AliImageTicketInterface {
    boolean cancel();
}
