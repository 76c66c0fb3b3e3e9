// Stand-in for the UT share SDK enum WWMessageType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.business;

public enum WWMessageType {
    WWMessageTypeDefault;
}
