// Stand-in for the LWP (long-link IM protocol) SDK class Constants: header names, environments and the status codes of responses.
package com.selrovel.protocol.core;

public final class Constants {
    public static final String UP_REQUEST = "up-req";
    public static final String UP_RESPONSE = "up-resp";
    public static final String UP_IP = "uip";
    private Constants() {}

    public enum Environment { ONLINE, PREPARE, DAILY }

    public enum Status {
        OK(200), BAD_REQUEST(400), UNAUTHORIZED(401), FORBIDDEN(403), NOT_FOUND(404), REQUEST_TIMEOUT(408),
        SERVER_ERROR(500), SERVICE_UNAVAILABLE(503), NETWORK_UNAVAILABLE(-1);

        public final int code;
        Status(int code) { this.code = code; }

        /** The status of a response start line (its code); an unknown code is SERVER_ERROR. */
        public static Status valueOf(int code) {
            for (Status s : values()) if (s.code == code) return s;
            return SERVER_ERROR;
        }
    }
}
