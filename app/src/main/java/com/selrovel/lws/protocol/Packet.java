/*
 * Base class for the protocol's packets. It holds an attribute set that load parses and dump
 * serializes, plus a 16-bit sequence and checksum carried inside the SEQ_CHECKSUM attribute.
 * setSeqChecksum packs both values into four big-endian bytes and stores them in that attribute,
 * AES-encrypting them first when a StreamCipher is set. getSequence and getCheckSum decode the
 * attribute again on every call. type maps the concrete subclass to a wire code, and
 * PacketFactory.newInstance maps that code back to a class.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public abstract class Packet {
    protected int sequence = 0; // 2 bytes
    protected int checkSum = 0; // 2 bytes
    public final Attributes attributes = new Attributes();
    /**
     * When this is null, the SEQ_CHECKSUM attribute is written and read without AES. It must be
     * set before setSeqChecksum or the getters run for encryption to apply.
     */
    protected StreamCipher cipher;
    public int version;

    static {
        Dog.watch(355, "com.selrovel.protocol:lws-core");
    }

    public Packet(StreamCipher cipher, int version) {
        this.cipher = cipher;
        this.version = version;
    }

    public Packet(int version) {
        this(null, version);
    }

    /**
     * Compares the exact runtime class, so a further subclass of one of the four packet classes is
     * not matched and throws.
     */
    public int type() {
        Class<?> clazz = getClass();
        if (clazz == HelloResponse.class) {
            return Type.RESP;
        } else if (clazz == HelloRequest.class) {
            return Type.REQ;
        } else if (clazz == ControlRequest.class) {
            return Type.CONTROL;
        } else if (clazz == Data.class) {
            return Type.DATA;
        }

        throw new RuntimeException("Unregistered packet type: " + clazz );
    }

    public interface Type {
        int RESP = 0x00;
        int REQ = 0x01;
        int CONTROL = 0x02;
        int DATA = 0x03;
    }

    /**
     * Read buffer and parse the network packet.
     *
     * @param buffer read buffer
     */
    public void load(byte[] buffer) {
        loadWithAtts(buffer, Integer.MAX_VALUE);
    }

    public void loadWithAtts(byte[] buffer, int attributeLen) {
        this.attributes.load(buffer, attributeLen);
    }

    /**
     * When the SEQ_CHECKSUM attribute is present, each call decodes it again and overwrites any
     * value set through setSequence or setCheckSum; without the attribute the field is returned
     * unchanged.
     */
    public int getSequence() {
        delayLoadSEQCheckSum();
        return this.sequence;
    }

    public int getCheckSum() {
        delayLoadSEQCheckSum();
        return this.checkSum;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    private void delayLoadSEQCheckSum() {
        byte[] seqAttr = attributes.getByteArray(Attributes.Name.SEQ_CHECKSUM);
        if (seqAttr != null) {
            seqChecksum(seqAttr);
        }
    }

    /**
     * With a cipher, decryptData strips the padding after AES; without one, Utils.unpadding
     * removes the leading count byte directly. Security failures are rethrown unchecked.
     */
    protected void seqChecksum(byte[] seqAttr) {
        try {
            if (cipher != null) {
                unpackSeqCheckSum(cipher.decryptData(seqAttr));
            } else {
                unpackSeqCheckSum(Utils.unpadding(seqAttr));
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both fields are assigned first so that packSeqCheckSum encodes the new values.
     */
    public void setSeqChecksum(int seq, int cs) {
        this.sequence = seq;
        this.checkSum = cs;
        try {
            if (cipher != null) {
                attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, cipher.encryptData(packSeqCheckSum()));
            } else {
                attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, packSeqCheckSum());
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Transfer the packet info to byte array
     *
     * @return byte array;
     */
    public byte[] dump() {
        // The buffer is sized from the attributes' reported length; flip sets the limit to the
        // bytes written, which toBytes then copies.
        ByteBuffer buf = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(buf);
        buf.flip();
        return Utils.toBytes(buf);
    }

    /**
     * @param cipher Stream Cryption cipher for the packet
     */
    public void setStreamCipher(StreamCipher cipher) {
        this.cipher = cipher;
    }

    public int lenOfAttributes() {
        return this.attributes.length();
    }

    public int countOfAttributes() {
        return this.attributes.attsCounter();
    }

    /**
     * Example: sequence 0x1234 and checksum 0xABCD give {0x12, 0x34, 0xAB, 0xCD}. Values above
     * 0xFFFF lose their high bits in the short cast.
     */
    protected byte[] packSeqCheckSum() {
        ByteBuffer buf = ByteBuffer.allocate(Short.SIZE/8 * 2); // seq + checksum
        buf.putShort((short)sequence);
        buf.putShort((short)checkSum);
        buf.flip();
        return Utils.toBytes(buf);
    }

    /**
     * Reads the two big-endian pairs back as values from 0 to 65535, so body needs at least four
     * bytes or readUnsignedShort throws.
     */
    protected void unpackSeqCheckSum(byte[] body) {
        sequence = Utils.readUnsignedShort(body, 0, 2);
        checkSum = Utils.readUnsignedShort(body, 2, 2);
    }

}
