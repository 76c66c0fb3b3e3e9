/*
 * Sends a text command to a host and port over a plain TCP socket and hands the whole reply to a
 * subclass parser. Subclasses set host, port and cmd. sendRequest then connects, writes the
 * command followed by two CRLFs, and reads until the peer closes the connection. It passes the
 * collected bytes to parseContent, and any exception is logged and makes the result null.
 * sendIPRequest only checks that a connection can be opened within its timeout and exchanges no
 * data.
 */
package com.alibaba.mobileim.channel.flow.socket;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

abstract class AbstractSocketRequest<T> {
	protected static final String TAG = AbstractSocketRequest.class.getSimpleName();
	protected String host;
	protected int port;
	protected String cmd;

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
    
	private final static byte CR = '\r';
	private final static byte LF = '\n';
	/**
	 * Subclasses also use this pair as the line separator they add back between body lines and
	 * strip from the end of the body.
	 */
	protected static byte[] CRLF = new byte[] { CR, LF };
	
	/**
	 * Called only for a non-empty reply, and its return value becomes the result of sendRequest.
	 */
	public abstract T parseContent(byte[] content);

	public boolean sendIPRequest() {
		Socket socket = null;
		InputStream socketInput = null;
		OutputStream socketOutput = null;
		try {
			socket =  new Socket();
			// Connect timeout is 2000 ms. A refused or unreachable endpoint throws, is logged, and
			// the method falls through to return false.
			socket.connect(new InetSocketAddress(this.host, this.port), 2000);
			socket.setSoTimeout(2000);
			return true;
		} catch (Exception e) {
			WxLog.e(TAG, e.toString());
		} finally {
			try {
				if (null != socketInput) socketInput.close();
			} catch (IOException e) {}
			
			try {
				if (null != socketOutput) socketOutput.close();
			} catch (IOException e) {}
			
			try {
				if (null != socket) socket.close();
			} catch (IOException e) {}
		}
		return false;
	}
	
	public T sendRequest() {
		T parseContent = null;		
		Socket socket = null;
		InputStream socketInput = null;
		OutputStream socketOutput = null;
		try {
			socket =  new Socket();
			// Connect waits at most 1000 ms, half the probe's limit. The 2000 ms read timeout
			// means a server that stalls longer mid-reply throws, so the partial buffer is dropped
			// and null is returned.
			socket.connect(new InetSocketAddress(this.host, this.port), 1000);
			socket.setSoTimeout(2000);
			socketOutput = socket.getOutputStream();
			if (!TextUtils.isEmpty(this.cmd)) {
				socketOutput.write(this.cmd.getBytes());
			}
			// 写入消息头结尾的CRLF
			socketOutput.write(CRLF);
			// If cmd does not end in CRLF, the first pair ends its last line and the second forms
			// the empty line.
			socketOutput.write(CRLF);
			socketOutput.flush();
			socketInput = socket.getInputStream();
			ByteArrayOutputStream buff = new ByteArrayOutputStream();  
			byte[] data = new byte[1024];  
			int len = 0;  
			// Only end of stream stops this loop, so the server must close the connection for a
			// reply to be parsed. Each pass appends up to 1024 bytes.
			while ((len = socketInput.read(data)) != -1) {  
			    buff.write(data, 0, len);  
			}
			byte[] content = buff.toByteArray();
			// An empty reply skips parsing and leaves the result null.
			if (null != content && content.length > 0) {
				parseContent = parseContent(content);
			}
			
		} catch (Exception e) {
			WxLog.e(TAG, e.toString());
		} finally {
			// Each close has its own try so that a failing close does not skip the ones after it.
			try {
				if (null != socketInput) socketInput.close();
			} catch (IOException e) {}
			
			try {
				if (null != socketOutput) socketOutput.close();
			} catch (IOException e) {}
			
			try {
				if (null != socket) socket.close();
			} catch (IOException e) {}
		}
		return parseContent;
	}

}
