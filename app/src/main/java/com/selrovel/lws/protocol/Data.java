/*
 * Data packet made of an attribute block followed by a body. dump() stores the sequence and body
 * checksum as an attribute, writes the attributes and then the body, and encrypts or pads the
 * result. loadWithAtts() reverses this: it decrypts or unpads, parses up to the given number of
 * attributes, restores the sequence and checksum, and treats every byte after the attributes as
 * the body.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Attributes.Name;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class Data extends Packet {

	byte[] body = new byte[0];

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}
	
	public Data(int version) {
		super(version);
	}

	public Data(StreamCipher cipher, int version) {
		super(cipher, version);
	}

	public byte[] body() {
		return body;
	}

	public void body(byte[] body) {
		this.body = body;
	}
	
	public int lenOfAttributes() {
		// Total serialized size: the body plus every attribute header and value.
		return body.length + attributes.length();
	}

	@Override
	public void load(byte[] bytes) {
		// A count of 0 reads no attributes, so the whole decrypted text becomes the body.
		loadWithAtts(bytes, 0);
	}
	
	@Override
	public void loadWithAtts(byte[] bytes, int cnt) {
		byte[] text = null;
		if (cipher != null) { //compatible with unencryptive connect
			try {
				text = cipher.decryptData(bytes);
			} catch (GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
		}else{
			text = Utils.unpadding(bytes);
		}
		attributes.load(text, cnt);
		byte[] seq = attributes.getByteArray(Name.SEQ_CHECKSUM);
		if(seq != null){
			unpackSeqCheckSum(seq);
		}
		int baseLength = attributes.length();
		// The body starts right after the parsed attributes, which is why attributes.length() has
		// to match what load() read.
		int bodyLength = text.length - attributes.length();
		body = new byte[bodyLength];
		System.arraycopy(text, baseLength, body, 0, bodyLength);
	}

	public byte[] dump() {
		if(version > 0) {
			// The checksum covers only the body; putByteArray replaces any earlier SEQ_CHECKSUM,
			// so dumping twice does not duplicate it.
			setCheckSum(Utils.checksum(this.body));
			attributes.putByteArray(Name.SEQ_CHECKSUM, packSeqCheckSum());
		}
		// Sized after SEQ_CHECKSUM is added, so the buffer holds every attribute.
		ByteBuffer buffer = ByteBuffer.allocate(lenOfAttributes());
		attributes.dump(buffer);
		buffer.put(body);
		((Buffer) buffer).flip();
		byte[] plain = Utils.toBytes(buffer);

		byte[] text = null;
		if (cipher != null) {
			try {
				text = cipher.encryptData(plain);
			} catch (GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
		}else{
			text = Utils.padding(plain, 0, plain.length);
		}
		return text;
	}

	@Override
	public void setSequence(int seq) {
		sequence = seq;
	}

	@Override
	public void setCheckSum(int checkSum) {
		this.checkSum = checkSum;
	}

	@Override
	protected void seqChecksum(byte[] seqChecksum) {
		unpackSeqCheckSum(seqChecksum);
	}
	
	@Override
	public void setSeqChecksum(int seq, int checkSum) {
		this.sequence = seq;
		this.checkSum = checkSum;
	}

	@Override
	public int getCheckSum() {
		return checkSum;
	}

	@Override
	public int getSequence() {
		return sequence;
	}
}
