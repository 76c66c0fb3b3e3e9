/*
 * Encodes and decodes a token request holding a one-byte token type and a client user data string.
 * packData and unpackData are private and are reached only through packItfProtocol and
 * unpackItfProtocol. They follow a fixed order: body, optional compression, checksum, optional DES
 * encryption and then the header, with the steps reversed when reading.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import com.taobao.message.datasdk.ext.wx.utils.WxConstant.CascConstants;

public class GetTokenRequest extends PackData {

	public static final int CMD_ID = 0x1000006;

	private ScHead scHead_ = new ScHead();
	@CascConstants.TokenType
	private byte type;
	private String clientUserData;

	private void packBody() {
		setOutCursor(scHead_.sizeExt());
		// Two fields: tag 2 with the type byte, then tag 64 with the user data string.
		packByte((byte) 2);
		packByte((byte) 2);
		packByte(type);
		packByte((byte) 64);
		packString(clientUserData);
	}

	private byte[] packData(byte[] devSessionKey) {
		byte[] data = null;
		int start = scHead_.sizeExt();
		int size = start + size();

		data = new byte[size];
		resetOutBuff(data);

		packBody();
		// Compression happens only when the user data string is large enough to push size() past
		// 10240.
		if (size() > 10240) {
			// compress > 10k
			try {
				data = PackData.compressData(data, start);
				scHead_.setCompress((byte) 1);
			} catch (Exception e) {
				scHead_.setCompress((byte) 0);
			}
		}

		scHead_.cc_ = PackData.calcCheckCode(data, scHead_.size());

		do {
			// A key shorter than the 8 bytes that DES uses leaves the packet unencrypted.
			if (devSessionKey == null || devSessionKey.length < 8)
				break; // not support encrypt

			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
						devSessionKey, "DES"));
				cipher.doFinal(data, start, data.length - start, data, start);
				scHead_.setEncrypt((byte) 1);
			} catch (Exception e) {
				return null;
			}
		} while (false);

		packHead(data);

		return data;
	}

	private void packHead(byte[] buf) {
		// The stored length excludes the header itself.
		scHead_.setLen(buf.length - scHead_.size());
		scHead_.setCmd(CMD_ID);
		scHead_.packData(buf);

	}

	private int size() {
		// fixed part: field count, type and the header of the user data string
		int len = 8;

		len += PackData.stringLen(clientUserData);
		// For example, a string that adds 13 bytes gives 21, res 5, so 24 is returned.
		int res = len % 8;

		if (res != 0) {
			len = len + (8 - res);
		}
		return len;
	}

	private int unpackBody(byte[] buf) {
		try {
			resetInBuff(buf);

			setInCursor(scHead_.sizeExt());

			FieldType pf;

			byte fieldSize = unpackByte();
			// Fewer than two fields returns 3; the type must carry tag 2 and the string tag 64, or
			// 5 is returned.
			if (fieldSize < 2) {
				return 3;
			}

			pf = unpackFieldType();
			if (pf.baseType_ != 2) {
				return 5;
			}
			type = unpackByte();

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

	private int unpackData(byte[] buf, byte[] devSessionKey) {
		if (scHead_.unpackData(buf) != 0) {
			return 6;
		}

		int start = scHead_.sizeExt();

		do {
			// A null key skips decryption even when the header flag is 1.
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
		// The checksum covers the bytes after the header and is checked after decryption and
		// before decompression.
		if (cc != scHead_.cc_)
			return 4;

		do {
			if (scHead_.getCompress() != 1)
				break; // no need decompress

			try {
				buf = PackData.decompressData(buf, start);
			} catch (Exception e) {
				return 7;
			}

		} while (false);

		return unpackBody(buf);
	}

	public byte getType() {
		return type;
	}

	public String getUserData() {
		return clientUserData;
	}

	@Override
	public byte[] packItfProtocol(byte[] dev_session_key) {
		return packData(dev_session_key);
	}

	public void setType(byte typeToken) {
		this.type = typeToken;
	}

	public void setUserData(String userData) {
		this.clientUserData = userData;
	}

	@Override
	public int unpackItfProtocol(byte[] buf, byte[] dev_session_key) {
		return unpackData(buf, dev_session_key);
	}

}
