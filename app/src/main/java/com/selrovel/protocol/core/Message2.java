package com.selrovel.protocol.core;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.DefaultAttributeMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A protocol message: a start line (the url of a request, the status code of a response), its
 * MessageID, headers (a name may carry several values, kept in the order added) and a payload.
 * R is the type of the answer that the message's Reply is told.
 */
public abstract class Message2<S, R> extends DefaultAttributeMap {

    protected S startline;

    private MessageID messageID;

    private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    private byte[] payload;

    private Reply<R> reply;

    protected Message2(S startline) {
        this.startline = startline;
    }

    protected Message2(S startline, MessageID messageID) {
        this.startline = startline;
        this.messageID = messageID;
    }

    public S startLine() {
        return startline;
    }

    public void resetStartLine(S startline) {
        this.startline = startline;
    }

    public MessageID getMessageID() {
        return messageID;
    }

    /**
     * Adds the value to the name's values; a null value adds nothing.
     */
    public void header(String name, String value) {
        if (value == null) {
            return;
        }
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<String>(1);
            headers.put(name, values);
        }
        values.add(value);
    }

    /**
     * The first value of the name, or null when it has none.
     */
    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * The headers themselves (not a copy).
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public List<String> getHeaders(String name) {
        return headers.get(name);
    }

    public byte[] payload() {
        return payload;
    }

    public void payload(byte[] payload) {
        this.payload = payload;
    }

    public Reply<R> getReply() {
        return reply;
    }

    public void setReply(Reply<R> reply) {
        this.reply = reply;
    }

    @Override
    public String toString() {
        return startline + " " + messageID + " " + headers;
    }
}
