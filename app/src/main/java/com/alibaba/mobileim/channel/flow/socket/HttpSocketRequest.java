/*
 * Sends an HTTP-style request through the base socket flow and splits the reply into a status
 * flag, headers and a body. sendRequest calls parseContent, which fills the instance's headers
 * map, success flag and body string for the getters to return afterwards. The map is never
 * cleared, so headers from earlier parses stay in it.
 */
package com.alibaba.mobileim.channel.flow.socket;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class HttpSocketRequest extends AbstractSocketRequest{

	private Map<String, String> headers = new HashMap<String, String>();
	private String bodyContent;
	private boolean success;
	
	public HttpSocketRequest(String host, int port, String cmd) {
		this.host = host;
		this.port = port;
		this.cmd = cmd;
	}
	
	@Override
	public String parseContent(byte[] content) {		
		StringBuilder bodyBuilder = new StringBuilder();
		BufferedReader breader = null;
		try {
			breader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content)));
			String line = null;
			while (!"".equals((line =breader.readLine()))) {
				// Only these two exact status lines set success. Any other status line is split
				// like a header and, lacking ": ", is dropped.
				if ("HTTP/1.1 200 OK".equals(line) || "HTTP/1.1 302 Found".equals(line)) { 
					success = true;
				} else {
					// "Content-Length: 12" gives the key Content-Length and the value 12. A value
					// that itself contains ": " keeps only the part before that separator.
					String[] tmpArray = line.split(": ");
					if (tmpArray.length > 1) {
						headers.put(tmpArray[0], tmpArray[1]);
					}
				}
			}
			
			// Body lines are rejoined with CRLF whatever line ending they originally had.
			while ((line = breader.readLine()) != null) {
				bodyBuilder.append(line);
				bodyBuilder.append(new String(CRLF));
			}
		} catch (Exception e) {
			WxLog.e(TAG, e.toString());
		} finally {
			try {
				if (null != breader) breader.close();
			} catch (IOException e) {}
		}
		// Removes the CRLF added after the last line, so "a\r\nb\r\n" becomes "a\r\nb". A body
		// shorter than CRLF is kept whole.
		bodyContent = bodyBuilder.length() < CRLF.length ? bodyBuilder.toString() : bodyBuilder.substring(0, bodyBuilder.length() - CRLF.length);
		return bodyContent;
	}
	
	public Map<String, String> getHeaders() {
		return this.headers;
	}
	
	public String getBody() {
		return this.bodyContent;
	}
	
	public boolean isSuccess() {
		return this.success;
	}
	
}
