/*
 * Encodes and decodes a fixed 24-byte protocol header, optionally followed by extension data,
 * using the cursor-based pack and unpack helpers inherited from PackData. Fields go out in a fixed
 * order: eight single bytes (starter, major, minor, msgtype, encrypt, compress, encode, lrc), then
 * seq, len and cmd as ints, then cc and reserved as shorts. That places them at byte offsets 0 to
 * 7, 8, 12, 16, 20 and 22. Bit 0 of reserved marks that extension data follows at offset 24. The
 * peek methods read single fields straight from those offsets without a full unpackData.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

public class ScHead extends PackData {
    /**
     * Equals 10 * 1024 = 10240.
     */
    public final static int COMPRESS_THRESHOLD = 10*1024;//10K
    private byte starter_;
    private byte major_;
    private byte minor_;
    private byte msgtype_;
    private byte encrypt_;
    private byte compress_;
    private byte encode_;
    /**
     * Checksum byte at offset 7. packData always recomputes it, so a value set through setLrc
     * before packing is overwritten.
     */
    private byte lrc_;
    private int seq_;
    private int len_;
    private int cmd_;
    protected short cc_;
    /**
     * Bit 0 is the extension flag. packData, unpackData, sizeExt and peekSize all test it to
     * decide whether extdata_ follows the 24 fixed bytes.
     */
    private short reserved_;
    private byte[] extdata_;


    /**
     * Defaults are starter 0x88, major 6 and encrypt 1, with every other field zero and no
     * extension data.
     */
    public ScHead() {
        starter_ = (byte)0x88;
        major_ = 6;
        minor_ = 0;
        msgtype_ = 0;
        encrypt_ = 1;
        compress_ = 0;
        encode_ = 0;
        lrc_ = 0;
        seq_ = 0;
        len_ = 0;
        cmd_ = 0;
        cc_ = 0;
        reserved_ = 0;
    }

    /**
     * lrc_ is zeroed and packed first as a placeholder. calcLrc then runs over the first 24 bytes
     * only, and the out cursor jumps back to offset 7 to overwrite the placeholder, so extension
     * bytes are not covered by the checksum.
     */
    public void packData(byte[] buf) {
        resetOutBuff(buf);
        lrc_ = 0;
        packByte(starter_);
        packByte(major_);
        packByte(minor_);
        packByte(msgtype_);
        packByte(encrypt_);
        packByte(compress_);
        packByte(encode_);
        packByte(lrc_);
        packInt(seq_);
        packInt(len_);
        packInt(cmd_);
        packShort(cc_);
        packShort(reserved_);
        // extdata_ must be set before packing whenever bit 0 of reserved_ is 1.
        if ((reserved_ & 1) == 1) {
            packBytes(extdata_);
        }

        lrc_ = PackData.calcLrc(buf,24);
        setOutCursor(7);
        packByte(lrc_);
    }

    /**
     * Each peek method moves the input cursor to a fixed offset in the buffer last given to
     * resetInBuff. Peeking between sequential unpack calls therefore changes where the next unpack
     * reads.
     */
    public short peekCc() throws PackException {
        setInCursor(20);
        return unpackShort();
    }

    public int peekCmd() throws PackException {
        setInCursor(16);
        return unpackInt();
    }
    public byte peekCompress() throws PackException {
        setInCursor(5);
        return unpackByte();
    }
    public byte peekEncode() throws PackException {
        setInCursor(6);
        return unpackByte();
    }
    public byte peekEncrypt() throws PackException {
        setInCursor(4);
        return unpackByte();
    }
    public int peekLen() throws PackException {
        setInCursor(12);
        return unpackInt();
    }
    public byte peekLrc() throws PackException {
        setInCursor(7);
        return unpackByte();
    }
    public byte peekMajor() throws PackException {
        setInCursor(1);
        return unpackByte();
    }
    public byte peekMinor() throws PackException {
        setInCursor(2);
        return unpackByte();
    }
    public byte peekMsgtype() throws PackException {
        setInCursor(3);
        return unpackByte();
    }
    public short peekReserved() throws PackException {
        setInCursor(22);
        return unpackShort();
    }
    public int peekSeq() throws PackException {
        setInCursor(8);
        return unpackInt();
    }
    /**
     * Gives 24 when the extension flag is clear. Otherwise it gives 24 + 4 + the int stored at
     * offset 24, where the 4 counts that length field itself; a stored length of 10 gives 38.
     */
    public int peekSize() throws PackException {
        int size = 24;
        if ((peekReserved() & 1) == 1) {
            setInCursor(24);
            size += 4 + unpackInt();
        }
        return size;
    }
    public byte peekStarter() throws PackException {
        setInCursor(0);
        return unpackByte();
    }

    /**
     * Computes the same total as peekSize, but from the fields instead of the buffer. The two
     * agree when the int at offset 24 equals extdata_.length.
     */
    public int sizeExt() {
        int size = 24;
        if ((reserved_ & 1) == 1) {
            return size + extdata_.length + 4;
        } else {
            return size;
        }
    }

    /**
     * Returns 0 on success and 6 when calcLrc over the first 24 bytes is non-zero. That check runs
     * before any field is read, so a rejected buffer leaves the old field values in place. A
     * failed unpack returns the PackException's error code, and any other exception returns 7.
     */
    public int unpackData(byte[] buf) {
        try {
            resetInBuff(buf);
            int lrcret = PackData.calcLrc(buf,24);
            if(lrcret!=0){
                return 6;
            }
            starter_ = unpackByte();
            major_ = unpackByte();
            minor_ = unpackByte();
            msgtype_ = unpackByte();
            encrypt_ = unpackByte();
            compress_ = unpackByte();
            encode_ = unpackByte();
            lrc_ = unpackByte();
            seq_ = unpackInt();
            len_ = unpackInt();
            cmd_ = unpackInt();
            cc_ = unpackShort();
            reserved_ = unpackShort();
            if ((reserved_ & 1) == 1) {
                extdata_ = unpackBytes();
            }
            return 0;
        } catch (PackException e) {
            e.printStackTrace();
            return e.getErrcode();
        } catch (Exception e) {
            e.printStackTrace();
            return 7;
        }
    }

    /**
     * Fixed header length only; sizeExt includes the extension data.
     */
    public int size() {
        return 24;
    }

    public short getCc() {
        return cc_;
    }

    public int getCmd() {
        return cmd_;
    }

    public byte getCompress() {
        return compress_;
    }

    public byte getEncode() {
        return encode_;
    }

    public byte getEncrypt() {
        return encrypt_;
    }

    public byte[] getExtdata() {
        return extdata_;
    }

    public int getLen() {
        return len_;
    }

    public byte getLrc() {
        return lrc_;
    }

    public byte getMajor() {
        return major_;
    }

    public byte getMinor() {
        return minor_;
    }

    public byte getMsgtype() {
        return msgtype_;
    }

    public short getReserved() {
        return reserved_;
    }

    public int getSeq() {
        return seq_;
    }

    public byte getStarter() {
        return starter_;
    }

    public void setCc(short cc_) {
        this.cc_ = cc_;
    }

    public void setCmd(int cmd_) {
        this.cmd_ = cmd_;
    }

    public void setCompress(byte compress_) {
        this.compress_ = compress_;
    }

    public void setEncode(byte encode_) {
        this.encode_ = encode_;
    }

    public void setEncrypt(byte encrypt_) {
        this.encrypt_ = encrypt_;
    }

    public void setExtdata(byte[] extdata_) {
        this.extdata_ = extdata_;
    }

    public void setLen(int len_) {
        this.len_ = len_;
    }

    public void setLrc(byte lrc_) {
        this.lrc_ = lrc_;
    }

    public void setMajor(byte major_) {
        this.major_ = major_;
    }

    public void setMinor(byte minor_) {
        this.minor_ = minor_;
    }

    public void setMsgtype(byte msgtype_) {
        this.msgtype_ = msgtype_;
    }

    public void setReserved(short reserved_) {
        this.reserved_ = reserved_;
    }

    public void setSeq(int seq_) {
        this.seq_ = seq_;
    }

    public void setStarter(byte starter_) {
        this.starter_ = starter_;
    }
}
