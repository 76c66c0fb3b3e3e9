/*
 * Parses an HTTP-style reply fetched through the base socket flow and returns only its body. The
 * constructor sets no command, so sendRequest writes just the two CRLFs before reading.
 */
package com.alibaba.mobileim.channel.flow.socket;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class IpSocketRequest extends AbstractSocketRequest{
    public IpSocketRequest(String host, int port) {
	 	this.host = host;
	 	this.port = port;
	}

	@Override
	public String parseContent(byte[] content) {
		// Headers are parsed into a local map that is discarded on return.
		Map<String, String> headers = new HashMap<String, String>();
		StringBuilder bodyBuilder = new StringBuilder();
		BufferedReader breader = null;
	 	try {
	 		breader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content)));
	 		String line = null;
	 		// Skips every line up to the first empty one, which ends the header block.
	 		while (!"".equals((line =breader.readLine()))) {
	 			String[] tmpArray = line.split(": ");
	 			if (tmpArray.length > 1) {
	 				headers.put(tmpArray[0], tmpArray[1]);
	 			}
	 		}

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
	 	// Drops the trailing CRLF. Math.max keeps the end index at zero for an empty body, so ""
	 	// is returned instead of throwing.
	 	return bodyBuilder.substring(0, Math.max(0, bodyBuilder.length() - CRLF.length));
	}
	
}
