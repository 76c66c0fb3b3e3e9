/*
 * Describes one contact as four strings, a long group id and an int tag, and writes or reads them
 * inside a PackData stream that the caller passes in. packData emits a field count of 6 and then
 * each field behind its type byte, in a fixed order that unpackData checks step by step. Decoding
 * throws PackException instead of returning a code, leaving the caller to catch it: code 3 for a
 * short field count, 5 for a type mismatch.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContactInfo {
    private String contactId_;
    private String nickName_;
    private String md5Phone_;
    private String importance_;
    private long groupId_;
    /**
     * Defaults to 1 until setTag is called or a decode replaces it.
     */
    private int tag_ = 1;

    static {
        ReportUtil.addClassCallTime(2135355640);
    }

    public String getContactId() {
        return Base64Util.fetchDecodeLongUserId(this.contactId_);
    }

    public void setContactId(String contactId) {
        // The contact id is stored in encoded form, because setContactId encodes with
        // Base64Util.fetchEcodeLongUserId and getContactId decodes. As a result, packData writes
        // the encoded string and unpackData stores it unchanged.
        this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
    }

    public String getNickName() {
        return this.nickName_;
    }

    public void setNickName(String nickName) {
        this.nickName_ = nickName;
    }

    public String getMd5Phone() {
        return this.md5Phone_;
    }

    public void setMd5Phone(String md5Phone) {
        this.md5Phone_ = md5Phone;
    }

    public String getImportance() {
        return this.importance_;
    }

    public void setImportance(String importance) {
        this.importance_ = importance;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public void setGroupId(long groupId) {
        this.groupId_ = groupId;
    }

    public int getTag() {
        return this.tag_;
    }

    public void setTag(int tag) {
        this.tag_ = tag;
    }

    public int size() {
        // Adds the packed length of each string, as computed by PackData.stringLen, to 35 fixed
        // bytes; no rounding to a multiple of 8 is applied here.
        return 35 + PackData.stringLen(this.contactId_) + PackData.stringLen(this.nickName_) + PackData.stringLen(this.md5Phone_) + PackData.stringLen(this.importance_);
    }

    public void packData(PackData dl) {
        dl.packByte((byte) 6);
        dl.packByte((byte) 64);
        dl.packString(this.contactId_);
        dl.packByte((byte) 64);
        dl.packString(this.nickName_);
        dl.packByte((byte) 64);
        dl.packString(this.md5Phone_);
        dl.packByte((byte) 64);
        dl.packString(this.importance_);
        dl.packByte((byte) 7);
        dl.packLong(this.groupId_);
        // The tag is written with type 6; unpackData accepts either type 5 or type 6 for it.
        dl.packByte((byte) 6);
        dl.packInt(this.tag_);
    }

    public void unpackData(PackData dl) throws PackException {
        byte len = dl.unpackByte();
        // The leading byte is the sender's field count; a count below 6 cannot hold the fields
        // read below.
        if (len < 6) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (dl.unpackFieldType().baseType_ != 64) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
            this.contactId_ = dl.unpackString();
            if (dl.unpackFieldType().baseType_ != 64) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.nickName_ = dl.unpackString();
            if (dl.unpackFieldType().baseType_ != 64) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.md5Phone_ = dl.unpackString();
            if (dl.unpackFieldType().baseType_ != 64) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.importance_ = dl.unpackString();
            if (dl.unpackFieldType().baseType_ != 7) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.groupId_ = dl.unpackLong();
            // Accepts type 5 for the tag, as well as the 6 that packData writes.
            int tagType = dl.unpackFieldType().baseType_;
            if (tagType != 5 && tagType != 6) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            this.tag_ = dl.unpackInt();
            // skip fields added by newer protocol versions
            int i = 6;
            // Each field past the six read above is skipped with peekField, so a count of 8 skips
            // two.
            while (i < len) {
                dl.peekField();
                i++;
            }
        }
    }
}
