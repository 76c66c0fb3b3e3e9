/*
 * Measures how long a lookup or connection takes, in milliseconds. One method times a system DNS
 * lookup of a host. The other times a TCP connect to an IP on port 80. Both return -1 when the
 * attempt fails. sendDataCollection has an empty body, so it does nothing.
 */
package com.zenrelin.httpdns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class DataCollection {
	/**
	 * Connect timeout in milliseconds passed to Socket.connect, so an unreachable IP costs at most
	 * about 2 seconds.
	 */
	private static int timeout = 2000;
	/**
	 * A static field shared by all calls, overwritten with the target address on each
	 * getHttpByTestMode call.
	 */
	private static InetSocketAddress connectAddress = null;
	
	protected static void sendDataCollection(String host,ArrayList<HttpDnsOrigin> origins)
	{
	}
	
	/**
	 * Returns the elapsed milliseconds of InetAddress.getByName from inside the try block. It
	 * returns -1 when the lookup throws, for example an unknown host. The finally block cannot
	 * change a value already returned.
	 */
	public static long getIpBySystemDns(String host,DnsEvent event)
	{
		boolean isSuccess = false;
		long totalTime = -1;
		long starttime = HttpDnsTools.currentTimeMillis();
		try {			
			 InetAddress ipWrap =  InetAddress.getByName(host);
			 if(ipWrap != null)
			 {
				 isSuccess = true;
				 return HttpDnsTools.currentTimeMillis() - starttime;
			 }	 
		}catch(Exception e) {
			HttpDnsLog.Logd("httpdns", "local dns relslove failed"+e.getMessage());
		}finally{
			if(event != null && isSuccess)
			{
				totalTime = HttpDnsTools.currentTimeMillis() - starttime;
			}
		}
		
		return totalTime;
	}
	
	/**
	 * Opens a plain socket to ip:80 and times the connect, e.g. starting at 1000 and connected at
	 * 1045 gives 45. A failed or timed-out connect leaves the socket unconnected, so -1 is
	 * returned.
	 */
	public static long getHttpByTestMode( String ip,DnsEvent dnsEvent)
	{
		long totalTime = -1;
		long starttime = 0;
		Socket socket = null;
		try {
			starttime = HttpDnsTools.currentTimeMillis();
			socket = new Socket();
			connectAddress = new InetSocketAddress(ip, 80);
			socket.connect(connectAddress, timeout);
		}catch(IOException e)
		{	
			HttpDnsLog.Logd("httpdns", "socket connect failed"+e.getMessage());
		}
		finally
		{
			if(socket != null && socket.isConnected())
			{
				totalTime = HttpDnsTools.currentTimeMillis() - starttime;
				try {
					socket.close();
				} catch (IOException e) {
					HttpDnsLog.Logd("httpdns", "socket close failed"+e.getMessage());
				}
			}
			
		}
		return totalTime;
	}
}
