/*
 * Defines the V1 message bodies as protobuf nano classes. Each class has public fields and a
 * clear() that resets them to protobuf defaults. Its writeTo, computeSerializedSize and mergeFrom
 * pair encode and decode the protobuf wire format. Writing skips any field that holds its default
 * (zero, false, empty string, null map or empty array), so defaults never reach the wire and
 * decode back to themselves. Decoding loops over tags and dispatches on the precomputed value
 * (field number shifted left three bits, ORed with the wire type), skipping tags it does not
 * recognise.
 */
package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Serves only as a namespace: the nested message classes are final and share no state with one
 * another, apart from the library-wide lock used by their emptyArray methods.
 */
public interface BodyV1 {
  /**
   * Holds four int32 fields numbered 2 to 5 and a string-to-string map at field 6; no field here
   * uses number 1.
   */
  public static final class Command extends MessageNano {
    private static volatile Command[] _emptyArray;
    /**
     * Returns one shared zero-length array. The volatile field and the second null check under the
     * lock ensure that concurrent first callers all end up with the same instance.
     */
    public static Command[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Command[0];
          }
        }
      }
      return _emptyArray;
    }

    public int permission;

    public int periodTime;

    public int type;

    public int subType;

    /**
     * Null means no map. writeTo emits nothing while it is null, and mergeFrom creates it through
     * the library map factory when the first field-6 entry arrives.
     */
    public java.util.Map<String, String> ext;

    public Command() {
      clear();
    }

    /**
     * Resets every field to its default and returns this so calls can chain; the constructor
     * depends on it to set up the initial state.
     */
    public Command clear() {
      permission = 0;
      periodTime = 0;
      type = 0;
      subType = 0;
      ext = null;
      // -1 marks the cached serialized size as not yet computed, so a size measured before
      // clearing is not reused.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each field is written only when it differs from its default, so a Command with all zeros
      // and a null map writes no fields at all. A negative int32 still takes ten varint bytes,
      // because it is sign-extended to 64 bits.
      if (this.permission != 0) {
        output.writeInt32(2, this.permission);
      }
      if (this.periodTime != 0) {
        output.writeInt32(3, this.periodTime);
      }
      if (this.type != 0) {
        output.writeInt32(4, this.type);
      }
      if (this.subType != 0) {
        output.writeInt32(5, this.subType);
      }
      if (this.ext != null) {
        // Both 9s are the protobuf descriptor type for string, giving the key and value types.
        // Each map entry is written as its own length-delimited field-6 record.
        InternalNano.serializeMapField(output, this.ext, 6, 9, 9);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must add up exactly what writeTo emits, using the same default checks field for field, or
      // buffers sized from this value will not match the bytes written.
      int size = super.computeSerializedSize();
      if (this.permission != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.permission);
      }
      if (this.periodTime != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.periodTime);
      }
      if (this.type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
      }
      if (this.subType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.subType);
      }
      if (this.ext != null) {
        size += InternalNano.computeMapFieldSize(this.ext, 6, 9, 9);
      }
      return size;
    }

    @Override
    public Command mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Fetched once per call and used only when a field-6 entry arrives, so the map can be
      // created on first use.
      MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
      while (true) {
        // readTag returns 0 only at the end of the input or current limit, which ends the loop
        // normally.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 16 is field 2 with varint wire type: (2 << 3) | 0. The other scalar cases follow the
          // same rule, e.g. 40 = (5 << 3) | 0. If a field appears twice, the later value
          // overwrites the earlier one.
          case 16: {
            this.permission = input.readInt32();
            break;
          }
          case 24: {
            this.periodTime = input.readInt32();
            break;
          }
          case 32: {
            this.type = input.readInt32();
            break;
          }
          case 40: {
            this.subType = input.readInt32();
            break;
          }
          // 50 is field 6, length-delimited: (6 << 3) | 2. Entries are merged into the existing
          // map, so they accumulate across records and a repeated key keeps its last value. Inside
          // each entry, 10 and 18 are the tags of the key (field 1) and the value (field 2).
          case 50: {
            this.ext = InternalNano.mergeMapEntry(input, this.ext, mapFactory,
                9, 9,
                null,
                10, 18);
            break;
          }
          default: {
            // parseUnknownField skips over the unrecognised field and returns true. It returns
            // false on an end-group tag, which stops parsing and returns what was read so far.
            // Skipped data is not stored on this object.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * Decodes a complete byte array into a fresh Command; truncated or malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static Command parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Command(), data);
    }

    /**
     * Reads from the stream's current position into a fresh object until the end of input or an
     * end-group tag.
     */
    public static Command parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Command().mergeFrom(input);
    }
  }

  /**
   * Carries four strings, two int32 values and an int64 at fields 1 to 7. Unlike in Command, ext
   * here is a single string rather than a map.
   */
  public static final class Subscribe extends MessageNano {
    private static volatile Subscribe[] _emptyArray;
    /**
     * Same lazy shared empty array as in Command, guarded by the same library lock.
     */
    public static Subscribe[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Subscribe[0];
          }
        }
      }
      return _emptyArray;
    }

    public String from;

    public int role;

    public String bizTag;

    public int period;

    public String ext;

    public long timestamp;

    public String internalExt;

    public Subscribe() {
      clear();
    }

    /**
     * Strings start as empty rather than null because writeTo and computeSerializedSize call
     * equals on them. Assigning null to any of them makes those calls throw NullPointerException.
     */
    public Subscribe clear() {
      from = "";
      role = 0;
      bizTag = "";
      period = 0;
      ext = "";
      timestamp = 0L;
      internalExt = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.from.equals("")) {
        output.writeString(1, this.from);
      }
      if (this.role != 0) {
        output.writeInt32(2, this.role);
      }
      if (!this.bizTag.equals("")) {
        output.writeString(3, this.bizTag);
      }
      if (this.period != 0) {
        output.writeInt32(4, this.period);
      }
      if (!this.ext.equals("")) {
        output.writeString(5, this.ext);
      }
      // timestamp is written as an int64 varint at seven bits per byte, so a value near 2^40 takes
      // six payload bytes, while any negative value takes ten.
      if (this.timestamp != 0L) {
        output.writeInt64(6, this.timestamp);
      }
      if (!this.internalExt.equals("")) {
        output.writeString(7, this.internalExt);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors writeTo check for check; a field added to one method must be added to the other.
      int size = super.computeSerializedSize();
      if (!this.from.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.from);
      }
      if (this.role != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.role);
      }
      if (!this.bizTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.bizTag);
      }
      if (this.period != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.period);
      }
      if (!this.ext.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.ext);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, this.timestamp);
      }
      if (!this.internalExt.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.internalExt);
      }
      return size;
    }

    @Override
    public Subscribe mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 10 = (1 << 3) | 2 for the string at field 1. Further down, 48 = (6 << 3) | 0 for the
          // int64 at field 6 and 58 = (7 << 3) | 2 for internalExt.
          case 10: {
            this.from = input.readString();
            break;
          }
          case 16: {
            this.role = input.readInt32();
            break;
          }
          case 26: {
            this.bizTag = input.readString();
            break;
          }
          case 32: {
            this.period = input.readInt32();
            break;
          }
          case 42: {
            this.ext = input.readString();
            break;
          }
          case 48: {
            this.timestamp = input.readInt64();
            break;
          }
          case 58: {
            this.internalExt = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Subscribe parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Subscribe(), data);
    }

    /**
     * The fresh object means any fields absent from the stream keep the defaults set by clear().
     */
    public static Subscribe parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Subscribe().mergeFrom(input);
    }
  }

  /**
   * Holds a single map from string keys to double values at field 1.
   */
  public static final class Count extends MessageNano {
    private static volatile Count[] _emptyArray;
    public static Count[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Count[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Stays null until a field-1 entry is decoded or a caller assigns a map; a null map writes
     * nothing.
     */
    public java.util.Map<String, Double> expression;

    public Count() {
      clear();
    }

    public Count clear() {
      expression = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.expression != null) {
        // Key type 9 is string and value type 1 is double in the protobuf descriptor numbering, so
        // each value is written as eight fixed bytes.
        InternalNano.serializeMapField(output, this.expression, 1, 9, 1);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.expression != null) {
        size += InternalNano.computeMapFieldSize(this.expression, 1, 9, 1);
      }
      return size;
    }

    @Override
    public Count mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Outer tag 10 is field 1, length-delimited. Inside each entry, 10 is the string key
            // and 17 = (2 << 3) | 1 is the fixed 64-bit double value.
            this.expression = InternalNano.mergeMapEntry(input, this.expression, mapFactory,
                9, 1,
                null,
                10, 17);
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Count parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Count(), data);
    }

    public static Count parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Count().mergeFrom(input);
    }
  }

  /**
   * Carries two strings, an int64, a boolean and a repeated string list at fields 2 to 6. As in
   * Command, field 1 is unused.
   */
  public static final class Msg extends MessageNano {
    private static volatile Msg[] _emptyArray;
    public static Msg[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Msg[0];
          }
        }
      }
      return _emptyArray;
    }

    public String from;

    public String to;

    public long timestamp;

    public boolean sendFullTags;

    /**
     * Starts as the shared empty array after clear(). mergeFrom replaces it with a new, larger
     * array rather than writing into it.
     */
    public String[] sendTags;

    public Msg() {
      clear();
    }

    public Msg clear() {
      from = "";
      to = "";
      timestamp = 0L;
      sendFullTags = false;
      sendTags = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.from.equals("")) {
        output.writeString(2, this.from);
      }
      if (!this.to.equals("")) {
        output.writeString(3, this.to);
      }
      if (this.timestamp != 0L) {
        output.writeInt64(4, this.timestamp);
      }
      // A false flag writes nothing, so a decoded false cannot be told apart from an absent field.
      if (this.sendFullTags != false) {
        output.writeBool(5, this.sendFullTags);
      }
      // Each non-null element becomes its own field-6 record, including empty strings, so empty
      // entries survive a round trip. Null elements are dropped, which shortens the list after
      // decoding.
      if (this.sendTags != null && this.sendTags.length > 0) {
        for (int i = 0; i < this.sendTags.length; i++) {
          String element = this.sendTags[i];
          if (element != null) {
            output.writeString(6, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.from.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.from);
      }
      if (!this.to.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.to);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
      }
      if (this.sendFullTags != false) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, this.sendFullTags);
      }
      if (this.sendTags != null && this.sendTags.length > 0) {
        // Counts only non-null elements, so the number of tag bytes added matches what writeTo
        // emits.
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.sendTags.length; i++) {
          String element = this.sendTags[i];
          if (element != null) {
            dataCount++;
            dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
          }
        }
        size += dataSize;
        // Tag 50 fits in a single varint byte, so each element adds one byte. For example, "a" and
        // "bc" give dataSize 2 + 3 = 5 (length prefix plus characters), and size grows by 7.
        size += 1 * dataCount;
      }
      return size;
    }

    @Override
    public Msg mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 18: {
            this.from = input.readString();
            break;
          }
          case 26: {
            this.to = input.readString();
            break;
          }
          case 32: {
            this.timestamp = input.readInt64();
            break;
          }
          case 40: {
            this.sendFullTags = input.readBool();
            break;
          }
          case 50: {
            // Counts how many consecutive field-6 records follow, starting with the one whose tag
            // was just read. The input position is restored afterwards, so the whole run can be
            // read into one array.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            // Existing elements are kept and new ones appended. For example, 2 existing tags and a
            // run of 3 give a 5-element array: slots 2 and 3 are filled in the loop and slot 4
            // after it.
            int i = this.sendTags == null ? 0 : this.sendTags.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.sendTags, 0, newArray, 0, i);
            }
            // Stops one slot short, so the tag after the run is not consumed here and the outer
            // readTag sees it.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              // Consumes the next element's tag, already known to be 50 from the count above, so
              // the next readString starts at its length prefix.
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = input.readString();
            this.sendTags = newArray;
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Msg parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Msg(), data);
    }

    public static Msg parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Msg().mergeFrom(input);
    }
  }

  /**
   * Field 1 is an int64 and fields 2 and 3 are int32, all written as varints; field 4 is a string.
   */
  public static final class Request extends MessageNano {
    private static volatile Request[] _emptyArray;
    public static Request[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Request[0];
          }
        }
      }
      return _emptyArray;
    }

    public long index;

    public int pageSize;

    public int role;

    public String bizTag;

    public Request() {
      clear();
    }

    public Request clear() {
      index = 0L;
      pageSize = 0;
      role = 0;
      bizTag = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // A zero index is not written and decodes back as zero, so zero cannot be told apart from an
      // unset index.
      if (this.index != 0L) {
        output.writeInt64(1, this.index);
      }
      if (this.pageSize != 0) {
        output.writeInt32(2, this.pageSize);
      }
      if (this.role != 0) {
        output.writeInt32(3, this.role);
      }
      if (!this.bizTag.equals("")) {
        output.writeString(4, this.bizTag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.index != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.index);
      }
      if (this.pageSize != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.pageSize);
      }
      if (this.role != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.role);
      }
      if (!this.bizTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.bizTag);
      }
      return size;
    }

    @Override
    public Request mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // 8 = (1 << 3) | 0 for the int64 at field 1; further down, 34 = (4 << 3) | 2 for bizTag.
          case 8: {
            this.index = input.readInt64();
            break;
          }
          case 16: {
            this.pageSize = input.readInt32();
            break;
          }
          case 24: {
            this.role = input.readInt32();
            break;
          }
          case 34: {
            this.bizTag = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Request parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Request(), data);
    }

    public static Request parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Request().mergeFrom(input);
    }
  }

  /**
   * Has only a string at field 1, so an empty traceId encodes to zero bytes.
   */
  public static final class P2p extends MessageNano {
    private static volatile P2p[] _emptyArray;
    public static P2p[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new P2p[0];
          }
        }
      }
      return _emptyArray;
    }

    public String traceId;

    public P2p() {
      clear();
    }

    public P2p clear() {
      traceId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // traceId must be non-null here, since equals is called on it.
      if (!this.traceId.equals("")) {
        output.writeString(1, this.traceId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.traceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.traceId);
      }
      return size;
    }

    @Override
    public P2p mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Any other tag, including a traceId sent with the wrong wire type, falls to the default
          // branch and is skipped.
          case 10: {
            this.traceId = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static P2p parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new P2p(), data);
    }

    public static P2p parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new P2p().mergeFrom(input);
    }
  }

  /**
   * Numbers its five fields 1 to 5 independently of the other messages. The tag values in
   * mergeFrom must stay in step with the field numbers used in writeTo.
   */
  public static final class Report extends MessageNano {
    private static volatile Report[] _emptyArray;
    public static Report[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Report[0];
          }
        }
      }
      return _emptyArray;
    }

    public String bizTag;

    public int preSubType;

    public int source;

    public long timestamp;

    public String ext;

    public Report() {
      clear();
    }

    /**
     * Both strings must stay non-null for writeTo and computeSerializedSize to work.
     */
    public Report clear() {
      bizTag = "";
      preSubType = 0;
      source = 0;
      timestamp = 0L;
      ext = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.bizTag.equals("")) {
        output.writeString(1, this.bizTag);
      }
      if (this.preSubType != 0) {
        output.writeInt32(2, this.preSubType);
      }
      if (this.source != 0) {
        output.writeInt32(3, this.source);
      }
      // Written as an int64 varint at field 4; its tag on input is 32 = (4 << 3) | 0.
      if (this.timestamp != 0L) {
        output.writeInt64(4, this.timestamp);
      }
      if (!this.ext.equals("")) {
        output.writeString(5, this.ext);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.bizTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.bizTag);
      }
      if (this.preSubType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.preSubType);
      }
      if (this.source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.source);
      }
      if (this.timestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
      }
      if (!this.ext.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, this.ext);
      }
      return size;
    }

    @Override
    public Report mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.bizTag = input.readString();
            break;
          }
          case 16: {
            this.preSubType = input.readInt32();
            break;
          }
          case 24: {
            this.source = input.readInt32();
            break;
          }
          case 32: {
            this.timestamp = input.readInt64();
            break;
          }
          // 42 = (5 << 3) | 2 for ext, the highest known field; any higher field number goes to
          // the default branch.
          case 42: {
            this.ext = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    public static Report parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Report(), data);
    }

    public static Report parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Report().mergeFrom(input);
    }
  }

  /**
   * Two strings, at fields 1 and 2; a Monitor with both empty encodes to zero bytes.
   */
  public static final class Monitor extends MessageNano {
    private static volatile Monitor[] _emptyArray;
    public static Monitor[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Monitor[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sdkVersion;

    public String data;

    public Monitor() {
      clear();
    }

    /**
     * Both fields must stay non-null for writeTo and computeSerializedSize to work.
     */
    public Monitor clear() {
      sdkVersion = "";
      data = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (!this.sdkVersion.equals("")) {
        output.writeString(1, this.sdkVersion);
      }
      if (!this.data.equals("")) {
        output.writeString(2, this.data);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!this.sdkVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, this.sdkVersion);
      }
      if (!this.data.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, this.data);
      }
      return size;
    }

    @Override
    public Monitor mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sdkVersion = input.readString();
            break;
          }
          // 18 = (2 << 3) | 2 for the string at field 2.
          case 18: {
            this.data = input.readString();
            break;
          }
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
        }
      }
    }

    /**
     * The parameter named data is the encoded byte array, not the data field of a Monitor.
     */
    public static Monitor parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Monitor(), data);
    }

    public static Monitor parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Monitor().mergeFrom(input);
    }
  }
}
