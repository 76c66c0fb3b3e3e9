/*
 * Sends a plain-text command over a TCP socket and hands the whole reply to a subclass for
 * parsing. Callers set host, port and cmd, then call sendRequest. It writes the command followed
 * by two CRLF pairs, reads until the peer closes the stream, and passes the bytes to parseContent.
 * sendIPRequest only checks that a connection opens within two seconds. Both methods open a new
 * socket per call, close it in finally, and log errors rather than throw them.
 */
package com.alibaba.wxlib.util.http;

import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 基于socket的请求实现
 *
 *
 */
abstract class AbstractSocketRequest<T> {
    protected static final String TAG = "AbstractSocketRequest";
    private static final byte CR = '\r';
    private static final byte LF = '\n';
    /**
     * Written twice after the command, producing a blank line that ends the request.
     */
    protected static byte[] CRLF;

    static {
        ReportUtil.addClassCallTime(-620651564);
        CRLF = new byte[]
            {
                CR,
                LF
            };
    }

    protected String host;
    protected int port;
    protected String cmd;
    
    /**
     * @return the host
     */
    public String getHost() {
        return host;
    }

    /**
     * @param host the host to set
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the cmd
     */
    public String getCmd() {
        return cmd;
    }

    /**
     * @param cmd the cmd to set
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * @return true-表示连接成功，false-表示连接失败
     */
    public boolean sendIPRequest() {
    	Socket socket = null;
    	try
			{
	    	try
					{
						socket = new Socket();
						socket.connect(new InetSocketAddress(host, port), 2 * 1000);
						socket.setSoTimeout(2 * 1000);
					}
					catch (Exception paramString)
					{
						// Any failure, such as an unresolvable host or a connect timeout, is
						// logged and returns false; the finally block still closes the socket.
						BaseLog.e(TAG, paramString.toString());
						return false;
					}
			}
			finally
			{
				if (socket != null)
				{
					try
					{
						socket.close();
					}
					catch (IOException ioexception)
					{
					}
				}
			}
    	return true;
    }
    
    public T sendRequest() {
        Socket socket = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            try {
                socket = new Socket();
                // Connecting may take up to 1000 ms and each read up to 2000 ms. A read timeout
                // throws, is caught below, and makes the method return null.
                socket.connect(new InetSocketAddress(host, port),1 * 1000);
                socket.setSoTimeout(2 * 1000);
                out = socket.getOutputStream();
                if (!TextUtils.isEmpty(cmd)) {
                    // getBytes uses the platform default charset. A null or empty cmd sends only
                    // the two CRLF pairs.
                    out.write(cmd.getBytes());
                }
                out.write(CRLF);
                out.write(CRLF);
                out.flush();
                
                in = socket.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int len = 0;
                byte[] buf = new byte[1024];
                // The loop ends only at end of stream, so the server must close the connection for
                // a reply to be returned.
                while ((len = in.read(buf)) != -1) {
                    buffer.write(buf, 0, len);
                }
                // 数据结束
                byte[] result = buffer.toByteArray();
                // An empty reply returns null without calling parseContent.
                if (null == result || result.length <= 0) {
                    return null;
                }

                return parseContent(result);
            } catch (Exception e) {
                BaseLog.e(TAG, e.toString());
                return null;
            }
        } finally {
            // Streams are closed before the socket. Close errors are ignored, so cleanup never
            // replaces the value being returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * Receives at least one byte. Its return value becomes the result of sendRequest, or null if
     * it throws an Exception.
     */
    public abstract T parseContent(byte[] result);
}
