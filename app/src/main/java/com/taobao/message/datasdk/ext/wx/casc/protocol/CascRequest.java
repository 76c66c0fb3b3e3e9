/*
 * Builds and parses one command packet carrying site, app id and request data strings plus two
 * single-byte flags. Packing writes the body after the header space, compresses it when large,
 * stores a checksum, DES-encrypts it when a key is given, and writes the header last. Unpacking
 * reverses this: it reads the header, decrypts, checks the checksum, decompresses and then reads
 * the body. The scHead_ object is shared by both directions, so its compress, encrypt and checksum
 * fields reflect the latest call. Integer results are 0 on success and a small error code
 * otherwise.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import android.util.Base64;

import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import com.taobao.message.datasdk.ext.wx.utils.WxConstant.CascConstants;

public class CascRequest extends PackData {

	public static final int CMD_ID = 0x12000601;

	/**
	 * Header state reused by every pack and unpack call on this instance.
	 */
	private ScHead scHead_ = new ScHead();

	private String reqData;
	@CascConstants.Site
	private String site;

	@CascConstants.AppId
	private String appId;

	private byte needRsp_ = 1;

	private byte tryTimes_ = 2;

	/**
	 * channelType and receiver are kept only on the object; packBody and unpackBody never read or
	 * write them.
	 */
	private CascProtocolReq.ChannelType channelType;

	private String receiver;

	private void packBody() {
		setOutCursor(scHead_.sizeExt());
		// Field count 5, then each field as a type tag (64 for a string, 2 for a byte) followed by
		// its value; unpackBody reads them back in this same order.
		packByte((byte) 5);
		packByte((byte) 64);
		packString(site);
		packByte((byte) 64);
		packString(appId);
		packByte((byte) 64);
		packString(reqData);
		packByte((byte) 2);
		packByte(needRsp_);
		packByte((byte) 2);
		packByte(tryTimes_);
	}

	private void packHead(byte[] buf) {
		// The stored length counts only the bytes after the header.
		scHead_.setLen(buf.length - scHead_.size());
		scHead_.setCmd(CMD_ID);
		scHead_.packData(buf);
	}

	private int unpackBody(byte[] buf) {
		byte fieldSize;
		try {
			resetInBuff(buf);

			setInCursor(scHead_.sizeExt());

			FieldType pf;

			fieldSize = unpackByte();
			// Fewer than three fields means the mandatory strings are absent, so the call returns
			// 3; a tag other than the expected one returns 5.
			if (fieldSize < 3) {
				return 3;
			}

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
		} catch (PackException e) {
			e.printStackTrace();
			return e.getErrcode();
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		// A count of 3 stops after reqData, 4 also reads needRsp_, and 5 or more reads tryTimes_
		// too; flags that are not read keep their defaults of 1 and 2.
		if (fieldSize < 4) {
			return 0;
		}

		// optional trailing fields; a pack error while reading them is ignored
		try {
			FieldType pf;

			pf = unpackFieldType();
			if (pf.baseType_ != 2) {
				return 5;
			}
			needRsp_ = unpackByte();

			if (fieldSize < 5) {
				return 0;
			}

			pf = unpackFieldType();
			if (pf.baseType_ != 2) {
				return 5;
			}
			tryTimes_ = unpackByte();

		} catch (PackException e) {
			// ignored, the mandatory fields were read
		} catch (Exception e) {
			e.printStackTrace();
			return 7;
		}

		return 0;
	}

	public byte[] packData(byte[] devSessionKey) {
		byte[] data = null;
		int start = scHead_.sizeExt();
		// Before compression the body region from start is size() bytes, already a multiple of 8,
		// which fits the 8-byte DES block that NoPadding requires.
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

		// The checksum is taken before encryption, so unpackData must decrypt first and compare
		// afterwards.
		scHead_.cc_ = PackData.calcCheckCode(data, scHead_.size());

		do {
			if (devSessionKey == null || devSessionKey.length < 8)
				break; // not support encrypt

			try {
				Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
						devSessionKey, "DES"));
				cipher.doFinal(data, start, data.length - start, data, start);
				// The encrypt flag is set only after doFinal succeeds; a cipher failure makes the
				// whole call return null.
				scHead_.setEncrypt((byte) 1);
			} catch (Exception e) {
				return null;
			}
		} while (false);

		// The header goes last because its length, flags and checksum are only known at this
		// point.
		packHead(data);

		return data;
	}

	public int size() {
		int len = 0;
		// 20 fixed bytes plus the three strings, rounded up to a multiple of 8; for example 37
		// becomes 37 + (8 - 5) = 40.
		len += 20;
		len += stringLen(site);
		len += stringLen(appId);
		len += stringLen(reqData);
		int res = len % 8;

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
			// Decryption runs only when the header's encrypt flag is 1 and a key was given.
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
				// decompressData returns a new array, which replaces buf before the body is
				// parsed.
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

	public CascProtocolReq.ChannelType getChannelType() {
		return channelType;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReqData() {
		return reqData;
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

	public void setChannelType(CascProtocolReq.ChannelType channelType) {
		this.channelType = channelType;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReqData(String reqData) {
		this.reqData = reqData;
	}

	public void setSite(String site) {
		this.site = site;
	}

	@Override
	public String toString() {
		// A null key packs without encryption; this call also rewrites scHead_ through packData.
		byte[] buf = packItfProtocol(null);
		return new String(Base64.encode(buf, Base64.DEFAULT));
	}

	@Override
	public int unpackItfProtocol(byte[] buf, byte[] dev_session_key) {
		return unpackData(buf, dev_session_key);
	}

}
