/*
 * Holds one resolved origin: IP, port, secure port, TTL, a SPDY flag and an extension port. The
 * SPDY flag decides what the port accessors return. With SPDY on, port is the SPDY port and the
 * HTTP port is fixed at 80; with it off, the SPDY accessors return 0.
 */
package com.zenrelin.httpdns;

public class HttpDnsOrigin {
	private static int UnavailablePort = 0;

	private String ip;
	private int port;
	private long ttl;
	private boolean canSPDY=false;
	private int securityPort;
	int extendPort = 0;

	public HttpDnsOrigin() {
		ip = null;
		port = 0;
		ttl = 0;
		securityPort = 0;
	}

	public HttpDnsOrigin(String ip, int port, int securityPort, long ttl, boolean canSPDY,int extendPort) {
		this.ip = ip;
		this.port = port;
		this.ttl = ttl;
		this.securityPort = securityPort;
		this.canSPDY = canSPDY;
		this.extendPort = extendPort;
		// An extension port is kept only for SPDY origins.
		if(!this.canSPDY)
		{
			this.extendPort = 0;
		}
	}

	/**
	 * Leaves SPDY off and both the secure and extension ports at 0.
	 */
	public HttpDnsOrigin(String originIp, int originPort, long originTTL){
		this.ip = originIp;
		this.port = originPort;
		this.ttl = originTTL;
	}

	public String getOriginIP() {
		return ip;
	}

	public int getOriginPort(){
		return port;
	}

	public long getOriginTTL(){
		return ttl;
	}

	public int getOriginsecurityPort() {
		return securityPort;
	}

	public boolean canWithSPDY() {
		return canSPDY;
	}

	public String toString() {
		return ip + " port " + String.valueOf(port) + ",sport:"+String.valueOf(securityPort) + ",ttl: " + String.valueOf(ttl) + ",spdy " + canSPDY+",extend port : "+extendPort;
	}

	/**
	 * For a SPDY origin with port 8080 this gives 80, while getSpdyPort gives 8080.
	 */
	public int getHttpPort() {
		return canSPDY?80:port;
	}

	public int getHttpSecPort() {
		return 443;
	}

	public int getSpdyPort() {
		return canSPDY?port:UnavailablePort;
	}
	public int getSpdyExtPort() {
		return canSPDY?extendPort:UnavailablePort;
	}

	public int getSpdySecPort() {
		return canSPDY?securityPort:UnavailablePort;
	}
}
