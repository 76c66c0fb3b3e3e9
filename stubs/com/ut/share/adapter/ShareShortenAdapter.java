// Stand-in for the UT share SDK class ShareShortenAdapter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.adapter;

public class ShareShortenAdapter {
    /** No shortening service here: the link is given back as it is. */
    public String shortenURL(String value) {
        return value;
    }
}
