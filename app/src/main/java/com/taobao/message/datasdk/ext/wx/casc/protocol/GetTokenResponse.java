/*
 * Packs and parses the token reply: an int return code, a one-byte token type, the token string
 * and the client user data string. Writing lays out the body after the header space, compresses
 * large bodies, computes the checksum, encrypts with DES when a usable key is given and only then
 * writes the header. Reading verifies the header, decrypts, checks the checksum, decompresses and
 * then decodes the four fields.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GetTokenResponse extends PackData {

	public static final int CMD_ID = android.R.attr.permission;

	private ScHead scHead_ = new ScHead();
	private int retCode;
	private byte type_;
	private String token_;
	private String clientUserData;

	private void packBody() {

		setOutCursor(scHead_.sizeExt());
		packByte((byte) 4);
		// The int return code is tagged 6, the type byte 2 and both strings 64; unpackBody checks
		// each tag in this order.
		packByte((byte) 6);
		packInt(retCode);
		packByte((byte) 2);
		packByte(type_);
		packByte((byte) 64);
		packString(token_);
		packByte((byte) 64);
		packString(clientUserData);
	}

	private void packHead(byte[] buf) {
		scHead_.setLen(buf.length - scHead_.size());
		scHead_.setCmd(CMD_ID);

		scHead_.packData(buf);
	}

	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);

			setInCursor(scHead_.sizeExt());

			FieldType pf;

			byte fieldSize = unpackByte();
			// Fewer than four fields returns 3, and any tag mismatch returns 5; a PackException
			// passes its own error code up.
			if (fieldSize < 4) {
				return 3;
			}

			pf = unpackFieldType();
			if (pf.baseType_ != 6) {
				return 5;
			}
			retCode = unpackInt();

			pf = unpackFieldType();
			if (pf.baseType_ != 2) {
				return 5;
			}
			type_ = unpackByte();

			pf = unpackFieldType();
			if (pf.baseType_ != 64) {
				return 5;
			}
			token_ = unpackString();

			pf = unpackFieldType();
			if (pf.baseType_ != 64) {
				return 5;
			}
			clientUserData = unpackString();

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
		int start = scHead_.sizeExt();
		// The array holds the header space plus the padded body size.
		int size = start + size();

		data = new byte[size];
		resetOutBuff(data);

		packBody();
		if (size() > 10240) {
			// compress > 10k
			try {
				data = PackData.compressData(data, start);
				scHead_.setCompress((byte) 1);
			} catch (Exception e) {
				scHead_.setCompress((byte) 0);
			}
		}

		// Computed over plain bytes, so a receiver must decrypt before checking it.
		scHead_.cc_ = PackData.calcCheckCode(data, scHead_.size());

		do {
			if (devSessionKey == null || devSessionKey.length < 8)
				break; // not support encrypt

			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
						devSessionKey, "DES"));
				cipher.doFinal(data, start, data.length - start, data, start);
				scHead_.setEncrypt((byte) 1);
			} catch (Exception e) {
				// A failing cipher returns null instead of a packet.
				return null;
			}
		} while (false);

		packHead(data);

		return data;
	}

	public int size() {
		// fixed part: field count, retCode, type and the headers of the two strings
		int len = 18;

		len += PackData.stringLen(token_);
		len += PackData.stringLen(clientUserData);

		int res = len % 8;
		// Rounding up to 8 bytes keeps the body a whole number of DES blocks; 18 fixed bytes plus
		// 30 string bytes gives 48, which is already aligned.
		if (res != 0) {
			len = len + (8 - res);
		}

		return len;
	}

	public int unpackData(byte[] buf, byte[] devSessionKey) {
		if (scHead_.unpackData(buf) != 0) {
			return 6;
		}
		int start = scHead_.sizeExt();
		do {
			// Decryption needs both the header flag at 1 and a non-null key.
			if (scHead_.getEncrypt() != 1 || devSessionKey == null)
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

		short cc = PackData.calcCheckCode(buf, scHead_.size());
		if (cc != scHead_.cc_)
			return 4;

		do {
			if (scHead_.getCompress() != 1)
				break; // no need decompress

			try {
				// buf is replaced by the decompressed array before unpackBody reads it.
				buf = PackData.decompressData(buf, start);
			} catch (Exception e) {
				return 7;
			}

		} while (false);
		return unpackBody(buf);
	}

	public int getRetCode() {
		return retCode;
	}

	public String getToken() {
		return token_;
	}

	public byte getType() {
		return type_;
	}

	@Override
	public byte[] packItfProtocol(byte[] dev_session_key) {
		return packData(dev_session_key);
	}

	/**
	 * Only type_ has a setter; retCode, token_ and clientUserData are filled by unpackBody.
	 */
	public void setType(byte typeToken) {
		this.type_ = typeToken;
	}

	@Override
	public int unpackItfProtocol(byte[] buf, byte[] dev_session_key) {
		return unpackData(buf, dev_session_key);
	}

}
