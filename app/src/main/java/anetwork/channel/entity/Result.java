/*
 * A mutable holder for one response: status code, body bytes, headers, and flags for retry and
 * redirect.
 */
package anetwork.channel.entity;

import java.util.List;
import java.util.Map;

public class Result {
    public boolean forceRetry;
    public boolean needRetry;

    public boolean needRedirect;
    public int httpCode;
    public byte[] out;
    public Map<String, List<String>> header;
}
