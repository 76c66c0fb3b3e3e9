/*
 * Packs and unpacks a binary frame. The frame has five bytes of bit-packed flags with an 11-bit
 * namespace, then three sections (header, body, biz), each led by a two-byte little-endian length.
 * write first stores the lengths through getTotalDataLength, then places bytes at positions from
 * the three offset helpers. The helpers chain, so each section's offset depends on the lengths
 * before it. parse walks a buffer with the same helpers, filling each length into a fresh object
 * before taking the next offset, and keeps every complete frame as raw bytes.
 */
package com.taobao.powermsg.common.protocol;

import com.pnf.dex2jar5;

import java.util.ArrayList;
import java.util.List;

public class DataProtocol {
   /**
    * Byte count of the header section; the offset helpers read it, so it must be set before any
    * offset past the header is computed.
    */
   public int headerLength;
   public int bodyLength;
   public int bizLength;
   /**
    * Byte 0 holds mqttMsgType in bits 4–7, dupFlag in bit 3, qosLevel in bits 1–2 and retain in
    * bit 0.
    */
   public byte mqttMsgType;
   public byte dupFlag;
   public byte qosLevel;
   public byte retain;
   /**
    * Byte 1 holds version in bits 3–7 and serializeType in bits 0–2; byte 2 holds sysCode in bits
    * 5–7 and type in bits 0–4.
    */
   public byte version;
   public byte serializeType;
   public byte sysCode;
   public byte type;
   /**
    * Stored in bits 3–7 of byte 3.
    */
   public byte typeVersion;
   /**
    * Eleven bits: the high three go in bits 0–2 of byte 3 and the low eight in byte 4, so values
    * 0–2047 round-trip.
    */
   public int namespace;
   /**
    * Set by parse to a copy of the whole frame, fixed bytes included; write does not set it.
    */
   public byte[] protocolData;

   public DataProtocol() {
   }

   /**
    * Narrows each value to a byte without masking; the three lengths stay zero until write sets
    * them.
    */
   public DataProtocol(int mqttMsgType, int dupFlag, int qosLevel, int retain, int version, int serializeType, int sysCode, int type, int typeVersion, int namespace) {
      this.mqttMsgType = (byte)mqttMsgType;
      this.dupFlag = (byte)dupFlag;
      this.qosLevel = (byte)qosLevel;
      this.retain = (byte)retain;
      this.version = (byte)version;
      this.serializeType = (byte)serializeType;
      this.sysCode = (byte)sysCode;
      this.type = (byte)type;
      this.typeVersion = (byte)typeVersion;
      this.namespace = namespace;
   }

   // Splits a buffer of consecutive frames into separate protocol objects.
   public static List<DataProtocol> parse(byte[] data) {
      ArrayList<DataProtocol> protocolList = new ArrayList<DataProtocol>();

      // Stops at the first frame whose length fields or bytes run past the end, dropping the rest;
      // frames already read are kept.
      for (int offset = 0; offset < data.length; ) {
         if (getHeaderLengthOffset(offset) + 1 >= data.length) {
            break;
         }

         DataProtocol protocol = new DataProtocol();
         protocol.retain = (byte)(data[0 + offset] & 1);
         protocol.qosLevel = (byte)(data[0 + offset] >> 1 & 3);
         protocol.dupFlag = (byte)(data[0 + offset] >> 3 & 1);
         protocol.mqttMsgType = (byte)(data[0 + offset] >> 4 & 15);
         protocol.serializeType = (byte)(data[1 + offset] & 7);
         protocol.version = (byte)(data[1 + offset] >> 3 & 31);
         protocol.type = (byte)(data[2 + offset] & 31);
         protocol.sysCode = (byte)(data[2 + offset] >> 5 & 7);
         protocol.typeVersion = (byte)(data[3 + offset] >> 3 & 31);
         // changeByte first turns each signed byte into 0–255, so bytes 0x05 and 0xFF give
         // 5*256+255 = 1535.
         protocol.namespace = protocol.changeByte(data[3 + offset] & 7) * 256 + protocol.changeByte(data[4 + offset]);
         // Low byte first: bytes 0x10 and 0x01 give 16 + 1*256 = 272. This must be stored before
         // getBodyLengthOffset is called, since that offset uses it.
         protocol.headerLength = protocol.changeByte(data[getHeaderLengthOffset(offset)]) + protocol.changeByte(data[getHeaderLengthOffset(offset) + 1]) * 256;
         if (getBodyLengthOffset(offset, protocol) + 1 >= data.length) {
            break;
         }

         protocol.bodyLength = protocol.changeByte(data[getBodyLengthOffset(offset, protocol)]) + protocol.changeByte(data[getBodyLengthOffset(offset, protocol) + 1]) * 256;
         if (getBizLengthOffset(offset, protocol) + 1 >= data.length) {
            break;
         }

         protocol.bizLength = protocol.changeByte(data[getBizLengthOffset(offset, protocol)]) + protocol.changeByte(data[getBizLengthOffset(offset, protocol) + 1]) * 256;
         // Frame size is measured from 0, not from offset; with all sections empty it is 9+1+0+1 =
         // 11 bytes.
         int totalLength = getBizLengthOffset(0, protocol) + 1 + protocol.bizLength + 1;
         if (totalLength > data.length - offset) {
            break;
         }

         protocol.protocolData = new byte[totalLength];
         System.arraycopy(data, offset, protocol.protocolData, 0, totalLength);
         offset += totalLength;
         protocolList.add(protocol);
      }

      return protocolList;
   }

   public byte[] write(byte[] header, byte[] body, byte[] biz) {
      dex2jar5.b(dex2jar5.a() ? 1 : 0);
      // Also stores the three lengths, which every offset call below needs.
      int totalLength = this.getTotalDataLength(header, body, biz);
      byte[] data = new byte[totalLength];
      // With type 3 and qos 1, this gives 0x30 | 0x02 = 0x32.
      data[0] = (byte)(this.mqttMsgType << 4 & 240);
      data[0] = (byte)(data[0] | this.dupFlag << 3 & 248);
      data[0] = (byte)(data[0] | this.qosLevel << 1 & 254);
      data[0] = (byte)(data[0] | this.retain);
      data[1] = (byte)(this.version << 3 & 248);
      data[1] = (byte)(data[1] | this.serializeType);
      data[2] = (byte)(this.sysCode << 5 & 224);
      data[2] = (byte)(data[2] | this.type);
      data[3] = (byte)(this.typeVersion << 3 & 248);
      data[3] = (byte)(data[3] | this.namespace / 256);
      data[4] = (byte)(this.namespace % 256);
      // Lengths are written low byte first, matching parse.
      data[getHeaderLengthOffset(0) + 1] = (byte)(this.headerLength / 256);
      data[getHeaderLengthOffset(0)] = (byte)(this.headerLength % 256);
      data[getBodyLengthOffset(0, this) + 1] = (byte)(this.bodyLength / 256);
      data[getBodyLengthOffset(0, this)] = (byte)(this.bodyLength % 256);
      data[getBizLengthOffset(0, this) + 1] = (byte)(this.bizLength / 256);
      data[getBizLengthOffset(0, this)] = (byte)(this.bizLength % 256);
      // Sections of length zero are skipped, so a null array is accepted for any of them.
      if (this.headerLength != 0) {
         System.arraycopy(header, 0, data, getHeaderLengthOffset(0) + 2, this.headerLength);
      }

      if (this.bodyLength != 0) {
         System.arraycopy(body, 0, data, getBodyLengthOffset(0, this) + 2, this.bodyLength);
      }

      if (this.bizLength != 0) {
         System.arraycopy(biz, 0, data, getBizLengthOffset(0, this) + 2, this.bizLength);
      }

      return data;
   }

   private int getTotalDataLength(byte[] header, byte[] body, byte[] biz) {
      dex2jar5.b(dex2jar5.a() ? 1 : 0);
      this.headerLength = header == null ? 0 : header.length;
      this.bodyLength = body == null ? 0 : body.length;
      this.bizLength = biz == null ? 0 : biz.length;
      int totalLength = getBizLengthOffset(0, this);
      totalLength += 1 + this.bizLength + 1;
      return totalLength;
   }

   public int changeByte(int data) {
      // Maps a signed byte to 0–255, e.g. -1 to 255; non-negative values pass through unchanged.
      return data < 0 ? data + 256 : data;
   }

   public static int getHeaderLengthOffset(int offset) {
      // The header length always follows the five fixed bytes.
      return offset + 5;
   }

   public static int getBodyLengthOffset(int offset, DataProtocol dataProtocol) {
      // Skips the two header-length bytes and headerLength data bytes; offset 0 with headerLength
      // 4 gives 11.
      return getHeaderLengthOffset(offset) + 1 + dataProtocol.headerLength + 1;
   }

   public static int getBizLengthOffset(int offset, DataProtocol dataProtocol) {
      // With offset 0, headerLength 4 and bodyLength 3, this gives 11+1+3+1 = 16.
      return getBodyLengthOffset(offset, dataProtocol) + 1 + dataProtocol.bodyLength + 1;
   }
}
