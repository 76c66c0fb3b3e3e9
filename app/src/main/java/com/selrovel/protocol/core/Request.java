package com.selrovel.protocol.core;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Request extends Message2<String, Response> {
    /**
     * This applies unless a constructor with a timeout or setTimeout replaces it.
     */
    private long timeout = Config.DEFAULT_TIMEOUT;

    // send related
    private long pendTime = 0L;
    private long sendTime = 0L;
    private long endTime = 0L;

    public Request(String startline) {
        super(startline);
    }

    public Request(String startline, int timeout) {
        super(startline);
        this.timeout = timeout;
    }

    /**
     * Reuses the caller's MessageID. Use newRequest to get a fresh one.
     */
    public Request(String startline, MessageID messageID) {
        super(startline, messageID);
    }

    public Request(String startline, MessageID messageID, int timeout) {
        super(startline, messageID);
        this.timeout = timeout;
    }

    public static Request newRequest(String startline) {
        return new Request(startline, MessageID.newMid());
    }

    public static Request request(String startline, int timeout) {
        return new Request(startline, MessageID.newMid(), timeout);
    }

    public static Request request(String startline, MessageID messageID) {
        return new Request(startline, messageID);
    }

    public static Request request(String startline, MessageID messageID, int timeout) {
        return new Request(startline, messageID, timeout);
    }

    /**
     * This returns a Builder, not a Request. The url becomes the start line.
     */
    public static Builder request(String url) {
        return new Builder(url);
    }

    public String url() {
        return startLine();
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPendTime() {
        return pendTime;
    }

    public void setPendTime(long pendTime) {
        this.pendTime = pendTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public static final class Builder {
        Request request;
        /**
         * Names of headers to list in "cache-header". This is created only when the first cached
         * header is added.
         */
        Set<String> cacheHeaders = null;

        private Builder(String url) {
            request = new Request(url);
        }

        public Builder header(String name, String value) {
            request.header(name, value);
            return this;
        }
        
        /**
         * A null value adds nothing. The name "cache-header" is skipped here, because build()
         * writes that header itself.
         */
        public Builder header(String name, String value, boolean cacheHeader) {
            if (value!=null&&!"cache-header".equals(name)) {
                request.header(name, value);
                if (cacheHeader) {
                    if (cacheHeaders == null) {
                        cacheHeaders = new HashSet<String>();
                    }
                    cacheHeaders.add(name);
                }
            }
            return this;
        }
        
        public Builder timeout(long timeout) {
        	request.setTimeout(timeout);
        	return this;
        }

        public Builder payload(byte[] data) {
            request.payload(data);
            return this;
        }

        public List<String> headers(String name) {
            return request.getHeaders(name);
        }

        public String url() {
            return request.startLine();
        }

        /**
         * A null or blank url is ignored and the current start line is kept.
         */
        public void resetUrl(String url) {
            if (url != null && (!"".equals(url.trim()))) {
                request.resetStartLine(url);
            }
        }
        
        /**
         * Cached names are joined with a space, for example {"a","b"} gives "a b". HashSet gives
         * no fixed order. Calling build() again adds the header again.
         */
        public Request build() {
            if (cacheHeaders != null && !cacheHeaders.isEmpty()) {
                request.header("cache-header", StringUtils.join(cacheHeaders.iterator(), ' '));
            }
            return request;
        }
    }

    public interface Processor {
        void on(int pendSize, int sendSize);
    }
}
