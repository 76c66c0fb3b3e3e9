/*
 * Routes numbered commands carried in a CallJavaNode to Java implementations: encode/decode and
 * RSA key wrapping go to PushCipher, MD5 uses MessageDigest, and int64 storage goes to
 * NativeStoreProxy. callJavaFunc reads node.cmd, runs the matching method and writes any result
 * back into the same node (ra1, rl1 or rcode), so the caller reads outputs from the object it
 * passed in.
 */
package com.alibaba.util;

import com.alibaba.mobileim.channel.util.WxLog;

import java.security.MessageDigest;

public class JNIUtil {
	
	

	/**
	 * Command codes matched against node.cmd; 8 and 9 have no case and fall through to the default
	 * branch.
	 */
	private static final int Cmd_inetMd5 = 1;
	private static final int Cmd_getRSAEncryptKey = 2;
	private static final int Cmd_uniEncodeString = 3;
	private static final int Cmd_uniDecodeString = 4;
	
	private static final int Cmd_aquireWakeLock = 5;
	private static final int Cmd_releaseWakeLock = 6;
	private static final int Cmd_getInactive = 7;
	
	private static final int Cmd_StoreProxy_putInt64 = 10;
	private static final int Cmd_StoreProxy_getInt64 = 11;
	
	private static final String TAG = "JNIUtil";
	
	public static byte[] getRSAEncryptKey(byte[] pass, String pubKey) {
		WxLog.d(TAG, "getRSAEncryptKey");
		return PushCipher.getRSAEncryptKey(pass, pubKey);
	}
	
	/**
	 * 加密
	 * @param key
	 * @param content
	 * @param padValue
	 *            0:NoPadding; 1:PKCS5Padding;
	 * 
	 * @return
	 */
	public static byte[] encodeString(byte[] key, byte[] content, int padValue) {
		return PushCipher.encodeString(key,content,padValue);
	}
	
	/**
	 * 解密
	 * 
	 * @param key
	 * @param content
	 * @param padValue
	 *            0:NoPadding; 1:PKCS5Padding;
	 * 
	 * @return
	 */
	public static byte[] decodeString(byte[] key, byte[] content, int padValue) {
		return PushCipher.decodeString(key,content,padValue);
	}
	
	public static byte[] inetMd5(byte[] buffer) {
		WxLog.d(TAG, "java inetMd5");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Yields the 16-byte MD5 digest; any failure is logged and turns into a null return
			// below.
			return md.digest(buffer);
		} catch (Exception e) {
			WxLog.e(TAG, "inetMd5", e);
		}
		return null;
	}
	
	static void aquireWakeLock()
	{}
	
	static void releaseWakeLock()
	{}
	
	public static int getInactive()
	{
		return 1;
	} 
	
	public static void callJavaFunc(Object arg)
	{
		// A non-CallJavaNode argument throws ClassCastException here, and a null one fails at
		// node.cmd.
		CallJavaNode node = (CallJavaNode)arg;
		switch(node.cmd)
		{
		case Cmd_uniEncodeString:
		{
			node.ra1 = encodeString(node.a1, node.a2, node.i1);
			break;
		}
		case Cmd_uniDecodeString:
		{
			node.ra1 = decodeString(node.a1, node.a2, node.i1);
			break;
		}
		case Cmd_inetMd5:
		{
			node.ra1 = inetMd5(node.a1);
			break;
		}
		case Cmd_getRSAEncryptKey:
		{
			node.ra1 = getRSAEncryptKey(node.a1, node.s1);
			break;
		}
		case Cmd_aquireWakeLock:
		{
			aquireWakeLock();
			break;
		}
		case Cmd_releaseWakeLock:
		{
			releaseWakeLock();
			break;
		}
		case Cmd_StoreProxy_putInt64:
		{
			// The put command fills no result field, while the get command below stores its value
			// in rl1.
			NativeStoreProxy.putInt64(node.s1, node.l1);
			break;
		}
		case Cmd_StoreProxy_getInt64:
		{
			node.rl1 = NativeStoreProxy.getInt64(node.s1, node.l1);
			break;
		}
		case Cmd_getInactive:
		{
			node.rcode = getInactive();
			break;
		}
		default:
		{
			// Unknown codes only log a warning and leave the node's result fields unchanged.
			WxLog.w(TAG, "不支持的jni javacall.");
			break;
		}
		}
	}
}
