package com.selrovel.protocol.core;

import java.util.List;
import java.util.Map;

public class Response extends Message2<Integer, Void> {
    public Response(Integer startline) {
        super(startline);
    }

    public Response(Integer startline, MessageID messageID) {
        super(startline, messageID);
    }

    /**
     * This copies the request's MessageID. The Builder path does not set one.
     */
    public static Response response(Request request, int status) {
        return new Response(status, request.getMessageID());
    }
    
    public static Builder response(Request request, Constants.Status status) {
        return new Builder(request, status);
    }

    /**
     * Maps the numeric start line back to a Status constant.
     */
    public Constants.Status status() {
        return Constants.Status.valueOf(startline);
    }

    public static final class Builder {
        Response response;

        /**
         * Matched with String.contains, so any header name that is a substring of this text is
         * dropped. That covers "zip", "len" and "via", but also "en" or a single space.
         */
        static final String NO_REPLY = "zip len via";

        /**
         * This copies the request headers except names starting with "x-" and names matched by
         * NO_REPLY.
         */
        private Builder(Request request, Constants.Status status) {
            response = new Response(status.code);
            Map<String, List<String>> headers = request.getHeaders();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!entry.getKey().startsWith("x-") && !NO_REPLY.contains(entry.getKey())) {
                    // The header value list is the same List instance as the request's, not a
                    // copy.
                    response.getHeaders().put(entry.getKey(), entry.getValue());
                }
            }
        }

        public Builder header(String name, String value) {
            response.header(name, value);
            return this;
        }

        public Builder payload(byte[] data) {
            response.payload(data);
            return this;
        }

        public Response build() {
            return response;
        }
    }
}
