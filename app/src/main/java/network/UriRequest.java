package network;

import java.net.URI;

import anetwork.channel.entity.RequestImpl;

/** A network request for one address, given as text or as a URI; GET unless set otherwise. */
public class UriRequest extends RequestImpl {

    public UriRequest(String url) {
        super(url);
    }

    public UriRequest(URI uri) {
        super(uri);
    }
}
