/*
 * Packs and parses a reply packet: a byte return code followed by site, app id, the echoed request
 * data and the response data strings. Packing fills the body after the header space, compresses it
 * above 10240 bytes, checksums it, DES-encrypts it when a key of at least 8 bytes is given, and
 * writes the header last. Unpacking undoes these steps in reverse order. One ScHead instance holds
 * the header state for both directions.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CascResponse extends PackData {

	public static final int CMD_ID = 0x12010601;

	/**
	 * Reused by every pack and unpack call, so its flags and checksum reflect the most recent one.
	 */
	private ScHead scHead = new ScHead();

	// request data
	private String reqData;
	private String site;
	private String appId;
	// response data
	private String rspData;
	private byte retCode;

	private void packBody() {
		setOutCursor(scHead.sizeExt());
		// Five fields: tag 2 comes before the byte return code and tag 64 before each string;
		// unpackBody expects exactly this order.
		packByte((byte) 5);

		packByte((byte) 2);
		packByte(retCode);
		packByte((byte) 64);
		packString(site);
		packByte((byte) 64);
		packString(appId);
		packByte((byte) 64);
		packString(reqData);
		packByte((byte) 64);
		packString(rspData);
	}

	private void packHead(byte[] buf) {
		scHead.setLen(buf.length - scHead.size());
		scHead.setCmd(CMD_ID);
		scHead.packData(buf);
	}

	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);

			setInCursor(scHead.sizeExt());

			FieldType pf;
			byte fieldSize = unpackByte();
			// All five fields are required here, unlike in a request, where trailing fields may be
			// missing; too few returns 3 and a wrong tag returns 5.
			if (fieldSize < 5) {
				return 3;
			}

			pf = unpackFieldType();
			if (pf.baseType_ != 2) {
				return 5;
			}
			retCode = unpackByte();

			pf = unpackFieldType();
			if (pf.baseType_ != 64) {
				return 5;
			}
			site = unpackString();

			pf = unpackFieldType();
			if (pf.baseType_ != 64) {
				return 5;
			}
			appId = unpackString();

			pf = unpackFieldType();
			if (pf.baseType_ != 64) {
				return 5;
			}
			reqData = unpackString();

			pf = unpackFieldType();
			if (pf.baseType_ != 64) {
				return 5;
			}
			rspData = unpackString();

		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		return 0;
	}

	public byte[] packData(byte[] devSessionKey) {
		byte[] data = null;

		int start = scHead.sizeExt();
		int size = start + size();

		data = new byte[size];
		resetOutBuff(data);

		packBody();

		if (size() > 10240) {
			// compress > 10k
			try {
				data = PackData.compressData(data, start);
				scHead.setCompress((byte) 1);
			} catch (Exception e) {
				scHead.setCompress((byte) 0);
			}
		}

		// The checksum covers the possibly compressed but still plain bytes, which is why
		// unpackData decrypts before it compares.
		scHead.cc_ = PackData.calcCheckCode(data, scHead.size());

		do {
			if (devSessionKey == null || devSessionKey.length < 8)
				break; // not support encrypt

			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
						devSessionKey, "DES"));
				cipher.doFinal(data, start, data.length - start, data, start);
				scHead.setEncrypt((byte) 1);
			} catch (Exception e) {
				// Any cipher error drops the packet and returns null rather than sending it
				// unencrypted.
				return null;
			}
		} while (false);

		packHead(data);

		return data;
	}

	public int size() {
		// fixed part: field count, retCode and the headers of the four strings
		int len = 23;

		len += PackData.stringLen(site);
		len += PackData.stringLen(appId);
		len += PackData.stringLen(reqData);
		len += PackData.stringLen(rspData);
		int res = len % 8;

		if (res != 0) {
			// Rounding to a multiple of 8 matches the DES block; for example, a total of 50 gives
			// res 2 and grows to 56.
			len = len + (8 - res);
		}
		return len;
	}

	public int unpackData(byte[] buf, byte[] devSessionKey) {
		// A header parse failure returns 6 before any decryption.
		if (scHead.unpackData(buf) != 0) {
			return 6;
		}

		int start = scHead.sizeExt();
		do {
			if (scHead.getEncrypt() != 1 || devSessionKey == null)
				break; // no need decrypt

			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
						devSessionKey, "DES"));
				cipher.doFinal(buf, start, buf.length - start, buf, start);
			} catch (Exception e) {
				return 7;
			}
		} while (false);

		short cc = PackData.calcCheckCode(buf, scHead.size());
		// A mismatch returns 4, and the body is not parsed.
		if (cc != scHead.cc_)
			return 4;

		do {
			if (scHead.getCompress() != 1)
				break; // no need decompress

			try {
				// Decompression happens after the checksum check, mirroring packData, where
				// compression came before the checksum.
				buf = PackData.decompressData(buf, start);
			} catch (Exception e) {
				return 7;
			}

		} while (false);

		return unpackBody(buf);
	}

	public String getAppId() {
		return appId;
	}

	public byte getRetCode() {
		return retCode;
	}

	public String getRspData() {
		return rspData;
	}

	public String getSite() {
		return site;
	}

	@Override
	public byte[] packItfProtocol(byte[] dev_session_key) {
		return packData(dev_session_key);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSite(String site) {
		this.site = site;
	}

	@Override
	public int unpackItfProtocol(byte[] buf, byte[] dev_session_key) {
		return unpackData(buf, dev_session_key);
	}

}
