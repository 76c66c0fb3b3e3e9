/*
 * Holds one record of 63 optional, nullable fields that the Wire runtime can treat as a
 * protocol-buffer message, with each field tied to a numeric tag by its @ProtoField annotation.
 * Fields get values in three ways: direct assignment to the public fields, copying from another
 * instance through the copy constructor, or setting one tag at a time through fillTagValue with a
 * tag number and a value of the matching boxed type. equals compares all 63 fields in tag order.
 * hashCode folds the same fields in the same order into one int and caches it in the inherited
 * hashCode field. The DEFAULT_ and TAG_ constants repeat the defaults and tag numbers of the
 * fields, but no method in this class reads them.
 */
package com.alipay.anttracker.network.SRPC;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Declared final, so the instanceof test in equals admits only this exact class, and no subclass
 * can add fields that equals and hashCode would ignore.
 */
public final class AntTrackerNetworkSRPCPB extends Message {
  /**
   * One DEFAULT_ constant exists per field, and each has the field's boxed type: zero for Long,
   * Integer and Double, false for Boolean, and an empty literal for String. No code in this class
   * assigns them, so a field nobody sets stays null rather than taking its default. Any code that
   * wants a non-null value must fall back to the matching constant itself.
   */
  public static final Long DEFAULT_CID = Long.valueOf(0);

  public static final Integer DEFAULT_REQSIZE = Integer.valueOf(0);

  public static final Double DEFAULT_RPCALLTIME = Double.valueOf(0.0D);

  public static final Long DEFAULT_RPCID = Long.valueOf(0);

  public static final Integer DEFAULT_HEADLEN = Integer.valueOf(0);

  public static final Integer DEFAULT_WUALEN = Integer.valueOf(0);

  public static final Double DEFAULT_UTCTIME = Double.valueOf(0.0D);

  public static final Double DEFAULT_WUATIME = Double.valueOf(0.0D);

  public static final Integer DEFAULT_RESSIZE = Integer.valueOf(0);

  public static final Boolean DEFAULT_RESULT = Boolean.valueOf(false);

  public static final Integer DEFAULT_UCT = Integer.valueOf(0);

  public static final Integer DEFAULT_DCT = Integer.valueOf(0);

  public static final Double DEFAULT_QOECUR = Double.valueOf(0.0D);

  public static final Boolean DEFAULT_DGHTTP1 = Boolean.valueOf(false);

  public static final Boolean DEFAULT_SCRPC = Boolean.valueOf(false);

  public static final Double DEFAULT_AIRTIME = Double.valueOf(0.0D);

  public static final Integer DEFAULT_LIBV = Integer.valueOf(0);

  public static final Boolean DEFAULT_PRIO = Boolean.valueOf(false);

  public static final Boolean DEFAULT_GROUND = Boolean.valueOf(false);

  public static final Boolean DEFAULT_TRYIPV6 = Boolean.valueOf(false);

  public static final Boolean DEFAULT_ISSOFT = Boolean.valueOf(false);

  public static final Boolean DEFAULT_ISRETRY = Boolean.valueOf(false);

  public static final Boolean DEFAULT_ONSHORT = Boolean.valueOf(false);

  public static final Boolean DEFAULT_FETCH = Boolean.valueOf(false);

  public static final Boolean DEFAULT_IGNERR = Boolean.valueOf(false);

  public static final Double DEFAULT_SIGNTIME = Double.valueOf(0.0D);

  public static final Integer DEFAULT_HRC = Integer.valueOf(0);

  public static final Boolean DEFAULT_NETAVA = Boolean.valueOf(false);

  public static final Boolean DEFAULT_CPS = Boolean.valueOf(false);

  public static final Boolean DEFAULT_CANCEL = Boolean.valueOf(false);

  public static final Boolean DEFAULT_MULTIMAIN = Boolean.valueOf(false);

  public static final Boolean DEFAULT_LOCALAMNET = Boolean.valueOf(false);

  public static final Integer DEFAULT_IPSTACK = Integer.valueOf(0);

  public static final Boolean DEFAULT_MULTILINK = Boolean.valueOf(false);

  public static final Boolean DEFAULT_PROXY = Boolean.valueOf(false);

  public static final Boolean DEFAULT_SLEN = Boolean.valueOf(false);

  public static final Double DEFAULT_TRX = Double.valueOf(0.0D);

  public static final Double DEFAULT_TTX = Double.valueOf(0.0D);

  public static final Double DEFAULT_TMRX = Double.valueOf(0.0D);

  public static final Double DEFAULT_TMTX = Double.valueOf(0.0D);

  public static final Double DEFAULT_TTS = Double.valueOf(0.0D);

  public static final Boolean DEFAULT_RCOOKIE = Boolean.valueOf(false);

  public static final Integer DEFAULT_GWRS = Integer.valueOf(0);

  public static final Boolean DEFAULT_ISZERORTT = Boolean.valueOf(false);

  public static final Boolean DEFAULT_ISZERORTTWORK = Boolean.valueOf(false);

  public static final Double DEFAULT_PSINITTIME = Double.valueOf(0.0D);

  public static final Boolean DEFAULT_QUICSMART = Boolean.valueOf(false);

  /**
   * The String defaults start here. They are compile-time constants, so code that uses them
   * inlines the literal at compile time.
   */
  public static final String DEFAULT_PROTOCOL = "";

  public static final String DEFAULT_TARGETHOST = "";

  public static final String DEFAULT_MTAG = "";

  public static final String DEFAULT_QOS = "";

  public static final String DEFAULT_UUID = "";

  public static final String DEFAULT_CIP = "";

  public static final String DEFAULT_ERROR = "";

  public static final String DEFAULT_NETWORKTYPE = "";

  public static final String DEFAULT_API = "";

  public static final String DEFAULT_LBS = "";

  public static final String DEFAULT_TARGETHOSTSHORT = "";

  public static final String DEFAULT_BIZLOG = "";

  public static final String DEFAULT_TAG = "";

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_CHANNELSELECT = "";

  public static final String DEFAULT_NETTUNNEL = "";

  public static final int TAG_AIRTIME = 24;

  public static final int TAG_API = 25;

  public static final int TAG_BIZLOG = 37;

  public static final int TAG_CANCEL = 43;

  public static final int TAG_CHANNELSELECT = 58;

  public static final int TAG_CID = 3;

  public static final int TAG_CIP = 16;

  public static final int TAG_CPS = 42;

  public static final int TAG_DCT = 18;

  public static final int TAG_DGHTTP1 = 22;

  public static final int TAG_ERROR = 20;

  public static final int TAG_FETCH = 35;

  public static final int TAG_GROUND = 28;

  public static final int TAG_GWRS = 56;

  public static final int TAG_HEADLEN = 9;

  public static final int TAG_HRC = 39;

  public static final int TAG_IGNERR = 36;

  public static final int TAG_IPSTACK = 46;

  public static final int TAG_ISRETRY = 31;

  public static final int TAG_ISSOFT = 30;

  public static final int TAG_ISZERORTT = 60;

  public static final int TAG_ISZERORTTWORK = 61;

  public static final int TAG_LBS = 32;

  public static final int TAG_LIBV = 26;

  public static final int TAG_LOCALAMNET = 45;

  public static final int TAG_MTAG = 4;

  public static final int TAG_MULTILINK = 47;

  public static final int TAG_MULTIMAIN = 44;

  public static final int TAG_NETAVA = 40;

  public static final int TAG_NETTUNNEL = 59;

  public static final int TAG_NETWORKTYPE = 21;

  public static final int TAG_ONSHORT = 33;

  public static final int TAG_PRIO = 27;

  public static final int TAG_PROTOCOL = 1;

  public static final int TAG_PROXY = 48;

  public static final int TAG_PSINITTIME = 62;

  public static final int TAG_QOECUR = 19;

  public static final int TAG_QOS = 7;

  public static final int TAG_QUICSMART = 63;

  public static final int TAG_RCOOKIE = 55;

  public static final int TAG_REQSIZE = 5;

  public static final int TAG_RESSIZE = 13;

  public static final int TAG_RESULT = 15;

  public static final int TAG_RPCALLTIME = 6;

  public static final int TAG_RPCID = 8;

  public static final int TAG_SCRPC = 23;

  public static final int TAG_SIGNTIME = 38;

  public static final int TAG_SLEN = 49;

  public static final int TAG_TAG = 41;

  public static final int TAG_TARGETHOST = 2;

  public static final int TAG_TARGETHOSTSHORT = 34;

  public static final int TAG_TMRX = 52;

  public static final int TAG_TMTX = 53;

  public static final int TAG_TRX = 50;

  public static final int TAG_TRYIPV6 = 29;

  public static final int TAG_TTS = 54;

  public static final int TAG_TTX = 51;

  public static final int TAG_UCT = 17;

  public static final int TAG_URL = 57;

  public static final int TAG_UTCTIME = 11;

  public static final int TAG_UUID = 14;

  public static final int TAG_WUALEN = 10;

  public static final int TAG_WUATIME = 12;

  /**
   * Every field is a public, mutable, nullable box. The annotation's Datatype fixes the Java type:
   * STRING maps to String, INT64 to Long, INT32 to Integer, DOUBLE to Double and BOOL to Boolean.
   * fillTagValue relies on this mapping for its casts.
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String protocol;

  @ProtoField(tag = 2, type = Datatype.STRING)
  public String targetHost;

  /**
   * One of only two INT64 fields, along with rpcId at tag 8. fillTagValue must receive a Long for
   * it, and an Integer there throws ClassCastException.
   */
  @ProtoField(tag = 3, type = Datatype.INT64)
  public Long cid;

  @ProtoField(tag = 4, type = Datatype.STRING)
  public String mTag;

  @ProtoField(tag = 5, type = Datatype.INT32)
  public Integer reqSize;

  @ProtoField(tag = 6, type = Datatype.DOUBLE)
  public Double rpcAllTime;

  @ProtoField(tag = 7, type = Datatype.STRING)
  public String qos;

  @ProtoField(tag = 8, type = Datatype.INT64)
  public Long rpcId;

  @ProtoField(tag = 9, type = Datatype.INT32)
  public Integer headLen;

  @ProtoField(tag = 10, type = Datatype.INT32)
  public Integer wuaLen;

  @ProtoField(tag = 11, type = Datatype.DOUBLE)
  public Double utcTime;

  @ProtoField(tag = 12, type = Datatype.DOUBLE)
  public Double wuaTime;

  @ProtoField(tag = 13, type = Datatype.INT32)
  public Integer resSize;

  @ProtoField(tag = 14, type = Datatype.STRING)
  public String uuid;

  /**
   * BOOL fields use Boolean, so they have three states: null when never set, true, or false. Only
   * a non-null false equals DEFAULT_RESULT.
   */
  @ProtoField(tag = 15, type = Datatype.BOOL)
  public Boolean result;

  @ProtoField(tag = 16, type = Datatype.STRING)
  public String cip;

  @ProtoField(tag = 17, type = Datatype.INT32)
  public Integer uct;

  @ProtoField(tag = 18, type = Datatype.INT32)
  public Integer dct;

  @ProtoField(tag = 19, type = Datatype.DOUBLE)
  public Double qoeCur;

  @ProtoField(tag = 20, type = Datatype.STRING)
  public String error;

  @ProtoField(tag = 21, type = Datatype.STRING)
  public String networkType;

  @ProtoField(tag = 22, type = Datatype.BOOL)
  public Boolean dgHttp1;

  @ProtoField(tag = 23, type = Datatype.BOOL)
  public Boolean scRPC;

  @ProtoField(tag = 24, type = Datatype.DOUBLE)
  public Double airTime;

  @ProtoField(tag = 25, type = Datatype.STRING)
  public String api;

  @ProtoField(tag = 26, type = Datatype.INT32)
  public Integer libv;

  @ProtoField(tag = 27, type = Datatype.BOOL)
  public Boolean prio;

  @ProtoField(tag = 28, type = Datatype.BOOL)
  public Boolean ground;

  @ProtoField(tag = 29, type = Datatype.BOOL)
  public Boolean tryIPv6;

  @ProtoField(tag = 30, type = Datatype.BOOL)
  public Boolean isSoft;

  @ProtoField(tag = 31, type = Datatype.BOOL)
  public Boolean isRetry;

  @ProtoField(tag = 32, type = Datatype.STRING)
  public String lbs;

  @ProtoField(tag = 33, type = Datatype.BOOL)
  public Boolean onShort;

  @ProtoField(tag = 34, type = Datatype.STRING)
  public String targetHostShort;

  @ProtoField(tag = 35, type = Datatype.BOOL)
  public Boolean fetch;

  @ProtoField(tag = 36, type = Datatype.BOOL)
  public Boolean ignErr;

  @ProtoField(tag = 37, type = Datatype.STRING)
  public String bizLog;

  @ProtoField(tag = 38, type = Datatype.DOUBLE)
  public Double signTime;

  @ProtoField(tag = 39, type = Datatype.INT32)
  public Integer hrc;

  @ProtoField(tag = 40, type = Datatype.BOOL)
  public Boolean netAva;

  @ProtoField(tag = 41, type = Datatype.STRING)
  public String tag;

  @ProtoField(tag = 42, type = Datatype.BOOL)
  public Boolean cps;

  @ProtoField(tag = 43, type = Datatype.BOOL)
  public Boolean cancel;

  @ProtoField(tag = 44, type = Datatype.BOOL)
  public Boolean multiMain;

  @ProtoField(tag = 45, type = Datatype.BOOL)
  public Boolean localAmnet;

  @ProtoField(tag = 46, type = Datatype.INT32)
  public Integer ipStack;

  @ProtoField(tag = 47, type = Datatype.BOOL)
  public Boolean multiLink;

  @ProtoField(tag = 48, type = Datatype.BOOL)
  public Boolean proxy;

  @ProtoField(tag = 49, type = Datatype.BOOL)
  public Boolean slen;

  @ProtoField(tag = 50, type = Datatype.DOUBLE)
  public Double trx;

  @ProtoField(tag = 51, type = Datatype.DOUBLE)
  public Double ttx;

  @ProtoField(tag = 52, type = Datatype.DOUBLE)
  public Double tmrx;

  @ProtoField(tag = 53, type = Datatype.DOUBLE)
  public Double tmtx;

  @ProtoField(tag = 54, type = Datatype.DOUBLE)
  public Double tts;

  @ProtoField(tag = 55, type = Datatype.BOOL)
  public Boolean rCookie;

  @ProtoField(tag = 56, type = Datatype.INT32)
  public Integer gwRs;

  @ProtoField(tag = 57, type = Datatype.STRING)
  public String url;

  @ProtoField(tag = 58, type = Datatype.STRING)
  public String channelSelect;

  @ProtoField(tag = 59, type = Datatype.STRING)
  public String netTunnel;

  @ProtoField(tag = 60, type = Datatype.BOOL)
  public Boolean isZeroRTT;

  @ProtoField(tag = 61, type = Datatype.BOOL)
  public Boolean isZeroRTTWork;

  @ProtoField(tag = 62, type = Datatype.DOUBLE)
  public Double psInitTime;

  /**
   * Tag 63 is the highest tag. Any field added after it needs a new TAG_ constant, a case in
   * fillTagValue, a term in equals and a step in hashCode.
   */
  @ProtoField(tag = 63, type = Datatype.BOOL)
  public Boolean quicSmart;

  /**
   * Leaves all 63 fields null. Callers fill them by assignment or through fillTagValue.
   */
  public AntTrackerNetworkSRPCPB() {
  }

  /**
   * Copies every field reference from other. The field types are immutable boxes and Strings, so
   * later reassigning a field on either object does not change the other. The inherited hashCode
   * cache is not assigned here.
   */
  public AntTrackerNetworkSRPCPB(AntTrackerNetworkSRPCPB other) {
    // A null source yields the same all-null object as the no-argument constructor, with no
    // exception.
    if (other == null)
      return;
    // Assignments follow tag order 1 to 63. A field added to the class must also be added here, or
    // copies silently drop it.
    this.protocol = other.protocol;
    this.targetHost = other.targetHost;
    this.cid = other.cid;
    this.mTag = other.mTag;
    this.reqSize = other.reqSize;
    this.rpcAllTime = other.rpcAllTime;
    this.qos = other.qos;
    this.rpcId = other.rpcId;
    this.headLen = other.headLen;
    this.wuaLen = other.wuaLen;
    this.utcTime = other.utcTime;
    this.wuaTime = other.wuaTime;
    this.resSize = other.resSize;
    this.uuid = other.uuid;
    this.result = other.result;
    this.cip = other.cip;
    this.uct = other.uct;
    this.dct = other.dct;
    this.qoeCur = other.qoeCur;
    this.error = other.error;
    this.networkType = other.networkType;
    this.dgHttp1 = other.dgHttp1;
    this.scRPC = other.scRPC;
    this.airTime = other.airTime;
    this.api = other.api;
    this.libv = other.libv;
    this.prio = other.prio;
    this.ground = other.ground;
    this.tryIPv6 = other.tryIPv6;
    this.isSoft = other.isSoft;
    this.isRetry = other.isRetry;
    this.lbs = other.lbs;
    this.onShort = other.onShort;
    this.targetHostShort = other.targetHostShort;
    this.fetch = other.fetch;
    this.ignErr = other.ignErr;
    this.bizLog = other.bizLog;
    this.signTime = other.signTime;
    this.hrc = other.hrc;
    this.netAva = other.netAva;
    this.tag = other.tag;
    this.cps = other.cps;
    this.cancel = other.cancel;
    this.multiMain = other.multiMain;
    this.localAmnet = other.localAmnet;
    this.ipStack = other.ipStack;
    this.multiLink = other.multiLink;
    this.proxy = other.proxy;
    this.slen = other.slen;
    this.trx = other.trx;
    this.ttx = other.ttx;
    this.tmrx = other.tmrx;
    this.tmtx = other.tmtx;
    this.tts = other.tts;
    this.rCookie = other.rCookie;
    this.gwRs = other.gwRs;
    this.url = other.url;
    this.channelSelect = other.channelSelect;
    this.netTunnel = other.netTunnel;
    this.isZeroRTT = other.isZeroRTT;
    this.isZeroRTTWork = other.isZeroRTTWork;
    this.psInitTime = other.psInitTime;
    this.quicSmart = other.quicSmart;
  }

  /**
   * Sets the single field whose tag is tagNumber to value and returns this, so calls can be
   * chained. The value is cast to the field's boxed type, so it must match the Datatype in that
   * field's annotation. A null value casts without error and clears the field. For example,
   * fillTagValue(5, Integer.valueOf(12)) sets reqSize to 12. fillTagValue(5, Long.valueOf(12))
   * throws ClassCastException because a Long is not an Integer. fillTagValue(64, x) changes
   * nothing.
   */
  public final AntTrackerNetworkSRPCPB fillTagValue(int tagNumber, Object value)
  {
    // Case labels are the same numbers as the TAG_ constants and the @ProtoField tags. Listing
    // default first does not change matching, because Java compares the labels by value and uses
    // default only when no label matches.
    switch (tagNumber)
    {
    // Tags outside 1 to 63, including zero and negative numbers, fall here and leave the object
    // unchanged. The unknown value is dropped without any error.
    default:
      break;
    case 1:
      this.protocol = ((String)value);
      break;
    case 2:
      this.targetHost = ((String)value);
      break;
    // cid is a Long field, so only a Long fits here. Passing a boxed int throws rather than
    // converting.
    case 3:
      this.cid = ((Long)value);
      break;
    case 4:
      this.mTag = ((String)value);
      break;
    case 5:
      this.reqSize = ((Integer)value);
      break;
    // Double fields need a Double. Passing an Integer such as 3 throws ClassCastException instead
    // of widening to 3.0.
    case 6:
      this.rpcAllTime = ((Double)value);
      break;
    case 7:
      this.qos = ((String)value);
      break;
    case 8:
      this.rpcId = ((Long)value);
      break;
    case 9:
      this.headLen = ((Integer)value);
      break;
    case 10:
      this.wuaLen = ((Integer)value);
      break;
    case 11:
      this.utcTime = ((Double)value);
      break;
    case 12:
      this.wuaTime = ((Double)value);
      break;
    case 13:
      this.resSize = ((Integer)value);
      break;
    case 14:
      this.uuid = ((String)value);
      break;
    case 15:
      this.result = ((Boolean)value);
      break;
    case 16:
      this.cip = ((String)value);
      break;
    case 17:
      this.uct = ((Integer)value);
      break;
    case 18:
      this.dct = ((Integer)value);
      break;
    case 19:
      this.qoeCur = ((Double)value);
      break;
    case 20:
      this.error = ((String)value);
      break;
    case 21:
      this.networkType = ((String)value);
      break;
    case 22:
      this.dgHttp1 = ((Boolean)value);
      break;
    case 23:
      this.scRPC = ((Boolean)value);
      break;
    case 24:
      this.airTime = ((Double)value);
      break;
    case 25:
      this.api = ((String)value);
      break;
    case 26:
      this.libv = ((Integer)value);
      break;
    case 27:
      this.prio = ((Boolean)value);
      break;
    case 28:
      this.ground = ((Boolean)value);
      break;
    case 29:
      this.tryIPv6 = ((Boolean)value);
      break;
    case 30:
      this.isSoft = ((Boolean)value);
      break;
    case 31:
      this.isRetry = ((Boolean)value);
      break;
    case 32:
      this.lbs = ((String)value);
      break;
    case 33:
      this.onShort = ((Boolean)value);
      break;
    case 34:
      // Each case casts to the field's own type and then breaks. A missing break would let
      // execution fall into the next case, which casts the same value to that field's type and may
      // throw or overwrite a second field.
      this.targetHostShort = ((String)value);
      break;
    case 35:
      this.fetch = ((Boolean)value);
      break;
    case 36:
      this.ignErr = ((Boolean)value);
      break;
    case 37:
      this.bizLog = ((String)value);
      break;
    case 38:
      this.signTime = ((Double)value);
      break;
    case 39:
      this.hrc = ((Integer)value);
      break;
    case 40:
      this.netAva = ((Boolean)value);
      break;
    case 41:
      this.tag = ((String)value);
      break;
    case 42:
      this.cps = ((Boolean)value);
      break;
    case 43:
      this.cancel = ((Boolean)value);
      break;
    case 44:
      this.multiMain = ((Boolean)value);
      break;
    case 45:
      this.localAmnet = ((Boolean)value);
      break;
    case 46:
      this.ipStack = ((Integer)value);
      break;
    case 47:
      this.multiLink = ((Boolean)value);
      break;
    case 48:
      this.proxy = ((Boolean)value);
      break;
    case 49:
      this.slen = ((Boolean)value);
      break;
    case 50:
      this.trx = ((Double)value);
      break;
    case 51:
      this.ttx = ((Double)value);
      break;
    case 52:
      this.tmrx = ((Double)value);
      break;
    case 53:
      this.tmtx = ((Double)value);
      break;
    case 54:
      this.tts = ((Double)value);
      break;
    case 55:
      this.rCookie = ((Boolean)value);
      break;
    case 56:
      this.gwRs = ((Integer)value);
      break;
    case 57:
      this.url = ((String)value);
      break;
    case 58:
      this.channelSelect = ((String)value);
      break;
    case 59:
      this.netTunnel = ((String)value);
      break;
    case 60:
      this.isZeroRTT = ((Boolean)value);
      break;
    case 61:
      this.isZeroRTTWork = ((Boolean)value);
      break;
    case 62:
      this.psInitTime = ((Double)value);
      break;
    case 63:
      // Last case. quicSmart at tag 63 takes a Boolean like the other BOOL fields.
      this.quicSmart = ((Boolean)value);
      break;
    }
    // Returning this in every path, unknown tags included, lets a caller chain several
    // fillTagValue calls on one object.
    return this;
  }

  /**
   * Two instances are equal when every one of the 63 fields matches under the inherited
   * two-argument equals helper. Fields are compared in tag order, and the && chain stops at the
   * first mismatch.
   */
  public final boolean equals(Object other)
  {
    // The identity check returns early without comparing fields. Every object therefore equals
    // itself.
    if (other == this)
      return true;
    // instanceof is false for null, so equals(null) returns false here. Because the class is
    // final, only another instance of this exact class gets past this check.
    if (!(other instanceof AntTrackerNetworkSRPCPB))
      return false;
    AntTrackerNetworkSRPCPB that = (AntTrackerNetworkSRPCPB)other;

    // The term order matches the tag order used in hashCode. A field added to one of these methods
    // has to be added to the other, so objects that compare equal still hash alike.
    return (equals(this.protocol, that.protocol)) && (equals(this.targetHost, that.targetHost)) && (equals(this.cid, that.cid)) && (equals(this.mTag, that.mTag)) && (equals(this.reqSize, that.reqSize)) && (equals(this.rpcAllTime, that.rpcAllTime)) && (equals(this.qos, that.qos)) && (equals(this.rpcId, that.rpcId)) && (equals(this.headLen, that.headLen)) && (equals(this.wuaLen, that.wuaLen)) && (equals(this.utcTime, that.utcTime)) && (equals(this.wuaTime, that.wuaTime)) && (equals(this.resSize, that.resSize)) && (equals(this.uuid, that.uuid)) && (equals(this.result, that.result)) && (equals(this.cip, that.cip)) && (equals(this.uct, that.uct)) && (equals(this.dct, that.dct)) && (equals(this.qoeCur, that.qoeCur)) && (equals(this.error, that.error)) && (equals(this.networkType, that.networkType)) && (equals(this.dgHttp1, that.dgHttp1)) && (equals(this.scRPC, that.scRPC)) && (equals(this.airTime, that.airTime)) && (equals(this.api, that.api)) && (equals(this.libv, that.libv)) && (equals(this.prio, that.prio)) && (equals(this.ground, that.ground)) && (equals(this.tryIPv6, that.tryIPv6)) && (equals(this.isSoft, that.isSoft)) && (equals(this.isRetry, that.isRetry)) && (equals(this.lbs, that.lbs)) && (equals(this.onShort, that.onShort)) && (equals(this.targetHostShort, that.targetHostShort)) && (equals(this.fetch, that.fetch)) && (equals(this.ignErr, that.ignErr)) && (equals(this.bizLog, that.bizLog)) && (equals(this.signTime, that.signTime)) && (equals(this.hrc, that.hrc)) && (equals(this.netAva, that.netAva)) && (equals(this.tag, that.tag)) && (equals(this.cps, that.cps)) && (equals(this.cancel, that.cancel)) && (equals(this.multiMain, that.multiMain)) && (equals(this.localAmnet, that.localAmnet)) && (equals(this.ipStack, that.ipStack)) && (equals(this.multiLink, that.multiLink)) && (equals(this.proxy, that.proxy)) && (equals(this.slen, that.slen)) && (equals(this.trx, that.trx)) && (equals(this.ttx, that.ttx)) && (equals(this.tmrx, that.tmrx)) && (equals(this.tmtx, that.tmtx)) && (equals(this.tts, that.tts)) && (equals(this.rCookie, that.rCookie)) && (equals(this.gwRs, that.gwRs)) && (equals(this.url, that.url)) && (equals(this.channelSelect, that.channelSelect)) && (equals(this.netTunnel, that.netTunnel)) && (equals(this.isZeroRTT, that.isZeroRTT)) && (equals(this.isZeroRTTWork, that.isZeroRTTWork)) && (equals(this.psInitTime, that.psInitTime)) && (equals(this.quicSmart, that.quicSmart));
  }

  /**
   * Computes a 37-based polynomial over all 63 fields in tag order and caches it in the inherited
   * hashCode field. The cache is not cleared when a public field is reassigned, so changes made
   * after the first call do not appear in later results.
   */
  public final int hashCode()
  {
    // The inherited hashCode field serves as a cache, and zero marks it as not yet computed.
    int i = this.hashCode;
    // A record whose computed hash is zero, such as one with all fields null, stores zero and is
    // recomputed on every call. The result is still the same each time.
    if (i == 0)
    {
      String protocol = this.protocol;
      // Starts the fold. A null field adds 0. For example, if protocol is "a" and every other
      // field is null, this gives 97 * 37 = 3589. That value is then multiplied by 37 once more
      // for each of tags 2 to 62, so it is multiplied 62 times in all, wrapping on int overflow.
      i = (protocol != null ? protocol.hashCode() : 0) * 37;
      String targetHost = this.targetHost;
      // Each step adds the current field's hash and then multiplies by 37. A value entered early
      // is therefore multiplied more times, so swapping two fields' values changes the result.
      i = (i + (targetHost != null ? targetHost.hashCode() : 0)) * 37;
      Long cid = this.cid;
      i = (i + (cid != null ? cid.hashCode() : 0)) * 37;
      String mTag = this.mTag;
      i = (i + (mTag != null ? mTag.hashCode() : 0)) * 37;
      Integer reqSize = this.reqSize;
      i = (i + (reqSize != null ? reqSize.hashCode() : 0)) * 37;
      Double rpcAllTime = this.rpcAllTime;
      i = (i + (rpcAllTime != null ? rpcAllTime.hashCode() : 0)) * 37;
      String qos = this.qos;
      i = (i + (qos != null ? qos.hashCode() : 0)) * 37;
      Long rpcId = this.rpcId;
      i = (i + (rpcId != null ? rpcId.hashCode() : 0)) * 37;
      Integer headLen = this.headLen;
      i = (i + (headLen != null ? headLen.hashCode() : 0)) * 37;
      Integer wuaLen = this.wuaLen;
      i = (i + (wuaLen != null ? wuaLen.hashCode() : 0)) * 37;
      Double utcTime = this.utcTime;
      i = (i + (utcTime != null ? utcTime.hashCode() : 0)) * 37;
      Double wuaTime = this.wuaTime;
      i = (i + (wuaTime != null ? wuaTime.hashCode() : 0)) * 37;
      Integer resSize = this.resSize;
      i = (i + (resSize != null ? resSize.hashCode() : 0)) * 37;
      String uuid = this.uuid;
      i = (i + (uuid != null ? uuid.hashCode() : 0)) * 37;
      Boolean result = this.result;
      // A Boolean adds its standard hash: 1231 for true, 1237 for false, and 0 here when null. A
      // Boolean set to false therefore hashes differently from one left null.
      i = (i + (result != null ? result.hashCode() : 0)) * 37;
      String cip = this.cip;
      i = (i + (cip != null ? cip.hashCode() : 0)) * 37;
      Integer uct = this.uct;
      i = (i + (uct != null ? uct.hashCode() : 0)) * 37;
      Integer dct = this.dct;
      i = (i + (dct != null ? dct.hashCode() : 0)) * 37;
      Double qoeCur = this.qoeCur;
      // Double fields add Double.hashCode, which comes from the bit pattern. That means 0.0 and
      // -0.0 add different amounts.
      i = (i + (qoeCur != null ? qoeCur.hashCode() : 0)) * 37;
      String error = this.error;
      i = (i + (error != null ? error.hashCode() : 0)) * 37;
      String networkType = this.networkType;
      i = (i + (networkType != null ? networkType.hashCode() : 0)) * 37;
      Boolean dgHttp1 = this.dgHttp1;
      i = (i + (dgHttp1 != null ? dgHttp1.hashCode() : 0)) * 37;
      Boolean scRPC = this.scRPC;
      i = (i + (scRPC != null ? scRPC.hashCode() : 0)) * 37;
      Double airTime = this.airTime;
      i = (i + (airTime != null ? airTime.hashCode() : 0)) * 37;
      String api = this.api;
      i = (i + (api != null ? api.hashCode() : 0)) * 37;
      Integer libv = this.libv;
      i = (i + (libv != null ? libv.hashCode() : 0)) * 37;
      Boolean prio = this.prio;
      i = (i + (prio != null ? prio.hashCode() : 0)) * 37;
      Boolean ground = this.ground;
      i = (i + (ground != null ? ground.hashCode() : 0)) * 37;
      Boolean tryIPv6 = this.tryIPv6;
      i = (i + (tryIPv6 != null ? tryIPv6.hashCode() : 0)) * 37;
      Boolean isSoft = this.isSoft;
      i = (i + (isSoft != null ? isSoft.hashCode() : 0)) * 37;
      Boolean isRetry = this.isRetry;
      i = (i + (isRetry != null ? isRetry.hashCode() : 0)) * 37;
      String lbs = this.lbs;
      i = (i + (lbs != null ? lbs.hashCode() : 0)) * 37;
      Boolean onShort = this.onShort;
      i = (i + (onShort != null ? onShort.hashCode() : 0)) * 37;
      String targetHostShort = this.targetHostShort;
      i = (i + (targetHostShort != null ? targetHostShort.hashCode() : 0)) * 37;
      Boolean fetch = this.fetch;
      i = (i + (fetch != null ? fetch.hashCode() : 0)) * 37;
      Boolean ignErr = this.ignErr;
      i = (i + (ignErr != null ? ignErr.hashCode() : 0)) * 37;
      String bizLog = this.bizLog;
      i = (i + (bizLog != null ? bizLog.hashCode() : 0)) * 37;
      Double signTime = this.signTime;
      i = (i + (signTime != null ? signTime.hashCode() : 0)) * 37;
      Integer hrc = this.hrc;
      i = (i + (hrc != null ? hrc.hashCode() : 0)) * 37;
      Boolean netAva = this.netAva;
      i = (i + (netAva != null ? netAva.hashCode() : 0)) * 37;
      String tag = this.tag;
      i = (i + (tag != null ? tag.hashCode() : 0)) * 37;
      Boolean cps = this.cps;
      i = (i + (cps != null ? cps.hashCode() : 0)) * 37;
      Boolean cancel = this.cancel;
      i = (i + (cancel != null ? cancel.hashCode() : 0)) * 37;
      Boolean multiMain = this.multiMain;
      i = (i + (multiMain != null ? multiMain.hashCode() : 0)) * 37;
      Boolean localAmnet = this.localAmnet;
      i = (i + (localAmnet != null ? localAmnet.hashCode() : 0)) * 37;
      Integer ipStack = this.ipStack;
      i = (i + (ipStack != null ? ipStack.hashCode() : 0)) * 37;
      Boolean multiLink = this.multiLink;
      i = (i + (multiLink != null ? multiLink.hashCode() : 0)) * 37;
      Boolean proxy = this.proxy;
      i = (i + (proxy != null ? proxy.hashCode() : 0)) * 37;
      Boolean slen = this.slen;
      i = (i + (slen != null ? slen.hashCode() : 0)) * 37;
      Double trx = this.trx;
      i = (i + (trx != null ? trx.hashCode() : 0)) * 37;
      Double ttx = this.ttx;
      i = (i + (ttx != null ? ttx.hashCode() : 0)) * 37;
      Double tmrx = this.tmrx;
      i = (i + (tmrx != null ? tmrx.hashCode() : 0)) * 37;
      Double tmtx = this.tmtx;
      i = (i + (tmtx != null ? tmtx.hashCode() : 0)) * 37;
      Double tts = this.tts;
      i = (i + (tts != null ? tts.hashCode() : 0)) * 37;
      Boolean rCookie = this.rCookie;
      i = (i + (rCookie != null ? rCookie.hashCode() : 0)) * 37;
      Integer gwRs = this.gwRs;
      i = (i + (gwRs != null ? gwRs.hashCode() : 0)) * 37;
      String url = this.url;
      i = (i + (url != null ? url.hashCode() : 0)) * 37;
      String channelSelect = this.channelSelect;
      i = (i + (channelSelect != null ? channelSelect.hashCode() : 0)) * 37;
      String netTunnel = this.netTunnel;
      i = (i + (netTunnel != null ? netTunnel.hashCode() : 0)) * 37;
      Boolean isZeroRTT = this.isZeroRTT;
      i = (i + (isZeroRTT != null ? isZeroRTT.hashCode() : 0)) * 37;
      Boolean isZeroRTTWork = this.isZeroRTTWork;
      i = (i + (isZeroRTTWork != null ? isZeroRTTWork.hashCode() : 0)) * 37;
      Double psInitTime = this.psInitTime;
      // psInitTime at tag 62 is the last field multiplied by 37 before the final term.
      i = (i + (psInitTime != null ? psInitTime.hashCode() : 0)) * 37;
      Boolean quicSmart = this.quicSmart;
      // The last field is added without a trailing multiply. If only quicSmart is true and all
      // other fields are null, the result is exactly 1231. If it is false, the result is 1237.
      i = i + (quicSmart != null ? quicSmart.hashCode() : 0);
      // Stores the result so later calls skip the fold, unless the value is zero, as noted above.
      this.hashCode = i;
    }
    // Returns the cached value on later calls, or the newly computed one on the first call.
    return i;
  }
}
