/*
 * Base for simple raw-socket exchanges with host:port. The host, port and cmd fields are set
 * through the setters or a subclass constructor before either call. sendIPRequest only tests
 * reachability by opening and closing a connection. sendRequest writes cmd and a blank line, reads
 * until the peer closes the stream, and hands the bytes to the subclass's parseContent. Any
 * exception is logged and turned into false or null rather than thrown.
 */
package com.alibaba.wxlib.log.flow.socket;

import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

abstract class AbstractSocketRequest<T> {
    protected static final String TAG = "AbstractSocketRequest";
    private static final byte CR = '\r';
    private static final byte LF = '\n';
    /**
     * Written twice after cmd, this ends the request with a blank line as in an HTTP header block.
     */
    protected static byte[] CRLF = new byte[]{'\r', '\n'};
    protected String host;
    protected int port;
    protected String cmd;

    static {
        ReportUtil.addClassCallTime(410190984);
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCmd() {
        return this.cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean sendIPRequest() {
        Socket socket = null;
        try {
            socket = new Socket();
            // Connect timeout of 2000 ms; nothing is sent, and true means only that the connection
            // opened.
            socket.connect(new InetSocketAddress(this.host, this.port), 2000);
            socket.setSoTimeout(2000);
            return true;
        } catch (Exception e) {
            BaseLog.e("AbstractSocketRequest", e.toString());
            return false;
        } finally {
            if(socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    ;
                }
            }

        }
    }

    public T sendRequest() {
        T result = null;
        Socket socket = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            socket = new Socket();
            // Connect timeout of 1000 ms and read timeout of 2000 ms. A pause longer than that
            // before the peer closes raises an exception caught below, and the result stays null.
            socket.connect(new InetSocketAddress(this.host, this.port), 1000);
            socket.setSoTimeout(2000);
            outputStream = socket.getOutputStream();
            // An empty cmd still sends the two CRLF pairs.
            if(!TextUtils.isEmpty(this.cmd)) {
                outputStream.write(this.cmd.getBytes());
            }

            outputStream.write(CRLF);
            outputStream.write(CRLF);
            outputStream.flush();
            inputStream = socket.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            int readed;
            // Reading stops only at end of stream, so the peer must close the connection for the
            // response to be parsed.
            while((readed = inputStream.read(buf)) != -1) {
                buffer.write(buf, 0, readed);
            }

            byte[] response = buffer.toByteArray();
            // An empty response skips parsing and returns null.
            if(response != null && response.length > 0) {
                result = this.parseContent(response);
            }
        } catch (Exception e) {
            BaseLog.e("AbstractSocketRequest", e.toString());
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ;
                }
            }

            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ;
                }
            }

            if(socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return result;
    }

    /**
     * Turns the complete raw response into the result; it is called only with a non-empty array.
     */
    public abstract T parseContent(byte[] content);
}
