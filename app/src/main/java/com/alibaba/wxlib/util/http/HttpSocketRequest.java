/*
 * Parses a raw HTTP response read from a socket into a success flag, a header map and a body
 * string. parseContent fills headers, success and bodyContent, which the getters then expose.
 * headers and success are never cleared, so repeated calls on one instance accumulate.
 */
package com.alibaba.wxlib.util.http;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class HttpSocketRequest extends AbstractSocketRequest<String> {
	private Map<String, String> headers = new HashMap<String, String>();
	private String bodyContent;
	private boolean success;

	static {
		ReportUtil.addClassCallTime(788891182);
	}

	public HttpSocketRequest(String host, int port, String cmd) {
		this.host = host;
		this.port = port;
		this.cmd = cmd;
	}

	@Override
	public String parseContent(byte[] data) {
		String line;
		StringBuilder builder = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
			// The header section ends at the first empty line. Only an exact "HTTP/1.1 200 OK" or
			// "HTTP/1.1 302 Found" line sets success. Any other status line has no ": " and is
			// skipped. If no empty line exists, readLine returns null, split throws, and the catch
			// only logs it.
			while (!"".equals(line = br.readLine())) {
				if ("HTTP/1.1 200 OK".equals(line) || "HTTP/1.1 302 Found".equals(line)) {
					success = true;
					continue;
				}

				String[] head = line.split(": ");
				if (head.length > 1) {
					// A repeated header name overwrites the earlier value.
					headers.put(head[0], head[1]);
				}
			}

			while ((line = br.readLine()) != null) {
				// readLine strips CR, LF or CRLF endings, so body lines "a" and "b" become
				// "a"+CRLF+"b"+CRLF here before the trim below.
				builder.append(line).append(new String(CRLF));
			}
		} catch (Exception e) {
			BaseLog.e("AbstractSocketRequest", e.toString());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// nothing
				}
			}
		}

		// strip the trailing CRLF appended after the last body line
		if (builder.length() < 2) {
			return bodyContent = builder.toString();
		}
		return bodyContent = builder.substring(0, builder.length() - 2);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getBody() {
		return bodyContent;
	}

	public boolean isSuccess() {
		return success;
	}
}
