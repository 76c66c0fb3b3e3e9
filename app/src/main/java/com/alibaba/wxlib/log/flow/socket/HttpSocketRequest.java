/*
 * Sends a raw HTTP-style request through AbstractSocketRequest and parses the reply. Header lines
 * up to the first blank line fill the headers map, and an HTTP/1.1 200 OK or 302 Found status line
 * sets success. The remaining lines become the body. Callers read getHeaders, getBody and
 * isSuccess after sendRequest.
 */
package com.alibaba.wxlib.log.flow.socket;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class HttpSocketRequest extends AbstractSocketRequest<String> {
    /**
     * Never cleared, so reusing an instance keeps headers and a true success from earlier
     * responses; a repeated header name keeps its last value.
     */
    private Map<String, String> headers = new HashMap<>();
    private String bodyContent;
    private boolean success;

    static {
        ReportUtil.addClassCallTime(-1102092062);
    }

    public HttpSocketRequest(String host, int port, String cmd) {
        this.host = host;
        this.port = port;
        this.cmd = cmd;
    }

    @Override
    public String parseContent(byte[] responsStr) {
        StringBuilder contentBuilder = new StringBuilder();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(responsStr)));

            String line;
            do {
                line = br.readLine();
                // The blank line separating headers from body ends header parsing.
                if("".equals(line)) {
                    break;
                }

                if("HTTP/1.1 200 OK".equals(line) || "HTTP/1.1 302 Found".equals(line)) {
                    this.success = true;
                } else {
                    // Lines without ": " are ignored; the value kept is only the second piece of
                    // the split.
                    String[] e = line.split(": ");
                    if(e.length > 1) {
                        this.headers.put(e[0], e[1]);
                    }
                }
            } while(line != null);

            // Body lines are rejoined with CRLF, and the trailing pair is stripped below. For
            // example, lines "a" and "b" become "a\r\nb\r\n" and then "a\r\nb".
            while((line = br.readLine()) != null) {
                contentBuilder.append(line);
                contentBuilder.append(new String(CRLF));
            }
        } catch (Exception e1) {
            BaseLog.e("AbstractSocketRequest", e1.toString());
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    ;
                }
            }
        }

        // 去掉末尾多余的 CRLF
        this.bodyContent = contentBuilder.length() >= 2
                ? contentBuilder.substring(0, contentBuilder.length() - 2)
                : contentBuilder.toString();
        return this.bodyContent;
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
