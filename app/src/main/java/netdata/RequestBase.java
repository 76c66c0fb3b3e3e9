/*
 * Public-field holder for one request's URL, method, headers, body, status and retry count, with
 * no logic.
 */
package netdata;

import java.util.List;
import java.util.Map;

public class RequestBase {
	public int retryCount;
	public String method;
	public Map<String, List<String>> headers;
	public int statusCode;
	public String body;
	public String url;

}
