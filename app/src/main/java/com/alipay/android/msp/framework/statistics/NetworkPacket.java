/*
 * Packs a log Letter into bytes and reads such bytes back. Each segment is a five-digit ASCII
 * length followed by its bytes. When packing, the body is gzipped first if asked, and then, in
 * encrypted mode, it is 3DES-CBC encrypted with a per-instance key. That key travels RSA-encrypted
 * as its own segment. Unpacking reads an envelope segment and one more segment, decrypts it with
 * the same instance key, then un-gzips it when the PackInfo says gzip was applied.
 */
package com.alipay.android.msp.framework.statistics;

import com.alipay.android.app.safepaybase.encrypt.Rsa;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.android.msp.framework.encrypt.EncryptUtil;
import com.alipay.android.msp.framework.encrypt.TriDesCBC;
import com.alipay.android.msp.utils.GzipUtils;
import com.alipay.android.msp.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

/**
 * 打日志网络协议封包
 * 
 * <pre>
 * 可以封一个或多个 byte[]，格式如下：
 * |__~5byte __|
 * |__byte[]___|
 * |__~5byte __|
 * |__byte[]___|
 * ...
 * |__byte[]___|
 * 
 * 前 5byte 是接下来byte[]的长度
 * byte[] 可以封加密数据，也可以封非加密数据
 * </pre>
 * 
 */
public class NetworkPacket {
	/**
	 * Generated once per instance, so unPacket can only decrypt data encrypted with the key this
	 * instance created.
	 */
	private String	key;
	private boolean	isEncrypt;


	NetworkPacket(boolean isApiEncrypt) {
		isEncrypt = isApiEncrypt;
		key = EncryptUtil.generateNetworkDesKey(24);
	}


	/**
	 * 打包，将 {@link Letter}对象 打包封装成 {@link PackInfo}对象
	 * 
	 * <pre>
	 * 在压缩配置为true时，优先对json明文进行gzip压缩，然后进行des加密
	 * </pre>
	 * 
	 * @param letter
	 * @param isGzip
	 * @return
	 */
	public PackInfo packet(Letter letter, boolean isGzip) {
		if (letter == null) {
			return null;
		}
		byte[] mSrc = letter.getEnvelop().getBytes();
		byte[] mData = letter.getBody().getBytes();
		//通过mIsGzip标志位记录gzip是否成功，默认为false
		boolean mIsGzip = false;
		if (isGzip) {
			try {
				mData =  GzipUtils.toGzip(mData);
				mIsGzip = true;
			}catch (Exception e){
				StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
				if(manager != null){
					manager.putFieldError("ex", "log_crypt_gzip", e);
				}
				StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "ex", "log_crypt_gzip", e);

			}
		}
		
		byte[] data;
		// The encrypted layout has three segments: envelope, RSA-encrypted key, encrypted body.
		// The plain layout has two: envelope, body.
		if (isEncrypt) {
			byte[] mKey = encryptKey(key, SDKConfig.getApiPulblicKey());
			byte[] mEnc = encryptBody(key, mData);

			data = packet(mSrc, mKey, mEnc);
		} else {
			data = packet(mSrc, mData);
		}

		return new PackInfo(mIsGzip, data);
	}


	/**
	 * 非打包，将 {@link PackInfo}对象 还原成 {@link Letter}对象
	 * 
	 * @param pack
	 * @return
	 */
	public Letter unPacket(PackInfo pack) {
		String envelop = null;
		String body = null;

		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(pack.getBytes());

			// Json envelop
			byte[] flag = new byte[5];
			in.read(flag);

			// The length prefix is five ASCII digits, e.g. "00042" gives a 42-byte envelope.
			byte[] data = new byte[unFormatLength(new String(flag))];
			in.read(data);
			envelop = new String(data);
			
			// Encrypt body
			flag = new byte[5];
			in.read(flag);
			int len = unFormatLength(new String(flag));
			// A zero length leaves the body null. Decryption runs before un-gzipping, reversing
			// the gzip-then-encrypt order used in packet.
			if (len > 0) {
				byte[] enc = new byte[len];
				in.read(enc);
				
				byte[] dec = enc;
				if(isEncrypt)
					dec = decryptBody(enc);
				
				if(pack.isGzip())
					dec = GzipUtils.unGZip(dec);
				
				body = new String(dec);
			}
		} catch (Exception e) {
			LogUtil.record(4, "NetworkPacket::unPacket", "Exception occurred");
            LogUtil.printExceptionStackTrace(e);
            StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if(manager != null){
                manager.putFieldCount("io", "log_network_unpack", "log_network_unpack");
            }
            StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT, "io", "log_network_unpack", "log_network_unpack");
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}

		// A failure after the envelope was read still yields a Letter with a null body. A failure
		// before that yields null.
		return (envelop == null ? null : new Letter(envelop, body));
	}


	private byte[] encryptKey(String desKey, String pulbicRSAKey) {
		return Rsa.encryptToByteArray(desKey, pulbicRSAKey);
	}


	private byte[] encryptBody(String desKey, byte[] data) {
		return TriDesCBC.encrypt(desKey, data);// CBC
	}


	private byte[] decryptBody(byte[] data) {
		return TriDesCBC.decrypt(key, data);// CBC
	}


	/**
	 * Writes each array as a zero-padded five-digit length followed by its bytes. Returns null
	 * when given no arrays or when writing fails.
	 */
	private byte[] packet(byte[]... bytes) {
		if (bytes == null || bytes.length == 0)
			return null;

		byte[] data = null;
		ByteArrayOutputStream in = null;
		DataOutputStream out = null;
		try {
			in = new ByteArrayOutputStream();
			out = new DataOutputStream(in);
			for (byte[] sub : bytes) {
				out.write(formatLength(sub.length).getBytes());
				out.write(sub);
			}
			out.flush();
			data = in.toByteArray();
		} catch (Exception e) {
            StatisticManager manager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
            if(manager != null){
                manager.putFieldError("io", "log_network_pack", e);
            }
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "io", "log_network_pack", e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}

		return data;
	}
	
	
	/**
	 * 将长度转换成定长字符串
	 * 
	 * @param length
	 * @return
	 */
	private String formatLength(int length) {
		// For example, 123 becomes "00123". Locale.US keeps the digits ASCII, so unFormatLength
		// can parse them.
		return String.format(Locale.US, "%05d", length);
	}


	/**
	 * 将定长字符串转换成长度数值
	 * 
	 * @param slength
	 * @return
	 */
	private int unFormatLength(String slength) {
		return Integer.parseInt(slength);
	}

}
