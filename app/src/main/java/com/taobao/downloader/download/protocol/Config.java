package com.taobao.downloader.download.protocol;

public class Config implements Cloneable{
	/**
	 * buffer size.
	 */
	public static int BUFFER_SIZE = 32 * 1024;
	
	/**
	 * wait milliseconds to retry by protocol if error.
	 */
	public long waitInterval = 2000;
	
	/**
	 * the threshold to timeout for connection.
	 */
	public int connectTimeout = 3000;
	/**
	 * the threshold to timeout for reading.
	 */
	public int readTimeout = 10000;
	
	/**
	 * max retry time if connection has error.
	 */
	public int maxConnectTime = 3;
	
	/**
	 * max retry time if read stream has error.
	 */
	public int maxReadTime = 3;
	
	/**
	 * if need redirect.
	 */
	public boolean canRedirect = false;
	
	/**
	 * current connection has retry times.
	 */
	public int connectTime;

	/**
	 * current read data stream has retry times.
	 */
	public int readTime;
	
	@Override
	public Config clone(){
		Config conf = null;
		
		try {
			// The copy also carries the current connectTime and readTime counters.
			conf = (Config) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return conf;
	}
	
	/**
	 * 是否需要流重试,当返回true调用者需要重新建立连接/读取流
	 */
	public boolean needRetry() {
		// Both counters must stay below their limits. With the default limit of 3, connectTime and
		// readTime can be 0, 1 or 2 before retries end.
		return connectTime < maxConnectTime && readTime < maxReadTime;
	}
	
	/**
	 * 是否需要连接
	 */
    public boolean canRetry() {
        return true;
    }

	public boolean isLastRead() {
		// True when exactly one read attempt remains, e.g. maxReadTime 3 and readTime 2.
		return (maxReadTime - readTime) == 1;
	}

	public boolean isLastConnect() {
		return (maxConnectTime - connectTime) == 1;
	}
}
