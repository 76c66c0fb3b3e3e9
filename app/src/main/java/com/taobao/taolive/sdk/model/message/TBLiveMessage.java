/*
 * Declares integer sub-type codes and a set of protobuf nano message classes that hold live-room
 * data in public fields and convert it to and from the protobuf wire format. Every class follows
 * one pattern. The constructor calls clear() to set defaults, writeTo and computeSerializedSize
 * visit the same fields under the same skip-if-default tests, and mergeFrom reads tags in a loop
 * and assigns the matching field. ShareGoodsListMsg nests ShareGood as a repeated message, so its
 * size and output depend on ShareGood's own methods. The static parseFrom methods build a fresh
 * instance and merge the input into it, so no state carries over between parses except the cached
 * zero-length arrays.
 */
package com.taobao.taolive.sdk.model.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * Acts only as a namespace: it holds constants and static nested classes and declares no methods
 * to implement.
 */
public interface TBLiveMessage {

    /**
     * Sub-type codes are plain ints and are not listed in ascending order here (10009 comes before
     * 10008), so code matching on them must compare exact values rather than rely on position.
     */
    public final static int SubType_None                    = 0;
    /**
     * Each non-zero code shares its name stem with one message class below (JoinNotify,
     * CloseGoodsShowCase, ShareGoodsList, TradeShow, EndEditItem); the values must stay distinct,
     * since a switch with duplicate case labels will not compile.
     */
    public final static int SubType_JoinNotify              = 10005;
    public final static int SubType_CloseGoodsShowCase      = 10009;	// 关闭商品浮层 
    public final static int SubType_ShareGoodsList          = 10008;
    public final static int SubType_TradeShow               = 10010;
    public final static int SubType_EndEditItem             = 10011;


    /**
     * Seven string fields, numbered 1 to 7 on the wire in declaration order; each is sent as a
     * length-delimited field only when it is non-empty.
     */
    public static final class ShareMessage extends MessageNano {
        /**
         * Cached zero-length array handed out by emptyArray(); volatile so the double-checked lazy
         * init below publishes a fully built array to other threads.
         */
        private static volatile ShareMessage[] _emptyArray;
        /**
         * Returns the same shared zero-length array on every call; the check outside the lock
         * avoids locking after the first init, and the check inside the lock stops two threads
         * from each creating one.
         */
        public static ShareMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShareMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        // string
        public String content;
        // string
        public String title;
        // string
        public String picUrl;
        // string
        public String actionUrl;
        // string
        public String shareType;

        /**
         * Field 6; like every string here it must never be null, because writeTo and
         * computeSerializedSize call equals on it and would throw NullPointerException.
         */
        public String shareId;

        /**
         * Field 7, the last one; it is a string on the wire, so any number format is kept as text
         * and is not checked here.
         */
        public String price;

        /**
         * Runs clear() so every string starts as "" rather than null, which the equals("") tests
         * in writeTo rely on.
         */
        public ShareMessage() {
            clear();
        }

        /**
         * Resets all fields to their defaults and returns this for chaining; a cleared message
         * serializes to zero bytes because every field then equals its skip value.
         */
        public ShareMessage clear() {
            content = "";
            title = "";
            picUrl = "";
            actionUrl = "";
            shareType = "";
            shareId = "";
            price = "";
            // -1 marks the cached size as stale, so the next getSerializedSize recomputes it
            // instead of reusing a size from before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field number and skips empty strings; the skip tests must
         * match computeSerializedSize exactly, or a length prefix an enclosing message computes
         * from that size would disagree with the bytes actually written.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // An empty string is treated as absent; after a round trip it still reads back as ""
            // because clear() set that default, so omitting it loses nothing.
            if (!content.equals("")) {
                output.writeString(1, content);
            }
            if (!title.equals("")) {
                output.writeString(2, title);
            }
            if (!picUrl.equals("")) {
                output.writeString(3, picUrl);
            }
            if (!actionUrl.equals("")) {
                output.writeString(4, actionUrl);
            }
            if (!shareType.equals("")) {
                output.writeString(5, shareType);
            }
            if (!shareId.equals("")) {
                output.writeString(6, shareId);
            }
            if (!price.equals("")) {
                output.writeString(7, price);
            }
            // The base MessageNano writeTo writes nothing, so the output ends with the last
            // non-empty field.
            super.writeTo(output);
        }

        /**
         * Sums tag, length prefix and UTF-8 bytes for each non-empty string, in the same order and
         * under the same conditions as writeTo; for example, a content of "abc" adds 1 tag byte, 1
         * length byte and 3 data bytes, 5 in all.
         */
        @Override
        protected int computeSerializedSize() {
            // Starts from the base class size, which is 0 for a plain MessageNano.
            int size = super.computeSerializedSize();
            if (!content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, content);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, title);
            }
            if (!picUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, picUrl);
            }
            if (!actionUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, actionUrl);
            }
            if (!shareType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, shareType);
            }
            if (!shareId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, shareId);
            }
            if (!price.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, price);
            }
            return size;
        }

        /**
         * Reads tags until the input ends and overwrites a field each time its tag appears, so a
         * repeated tag keeps the last value; fields absent from the input keep whatever they held
         * before, which is why parseFrom merges into a fresh instance.
         */
        @Override
        public ShareMessage mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag packs the field number and wire type as number*8+type; strings use type 2,
                // so field 1 gives 10, field 2 gives 18 and field 7 gives 58.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the buffer, which ends the loop.
                    case 0:
                        return this;
                    case 10:
                        content = input.readString();
                        break;
                    case 18:
                        title = input.readString();
                        break;
                    case 26:
                        picUrl = input.readString();
                        break;
                    case 34:
                        actionUrl = input.readString();
                        break;
                    case 42:
                        shareType = input.readString();
                        break;
                    case 50:
                        shareId = input.readString();
                        break;
                    case 58:
                        price = input.readString();
                        break;
                    // Any other tag is skipped, including a known field number sent with a
                    // different wire type; parseUnknownField returns false only for an end-group
                    // tag, which also stops parsing. Skipped fields are not stored, so they are
                    // dropped if this message is written back out.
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
         * Parses a complete byte array; malformed or truncated data surfaces as
         * InvalidProtocolBufferNanoException rather than a plain IOException.
         */
        public static ShareMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareMessage(), data);
        }

        /**
         * Reads from the stream's current position and stops at a 0 tag or an end-group tag,
         * without checking that the input ended exactly there.
         */
        public static ShareMessage parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new ShareMessage().mergeFrom(input);
        }
    }

    /**
     * Eleven string fields numbered 1 to 11 plus a string-to-string map as field 12; this is the
     * element type of ShareGoodsListMsg.goodsList.
     */
    public static final class ShareGood extends MessageNano {
        private static volatile ShareGood[] _emptyArray;

        /**
         * Also supplies the default value of ShareGoodsListMsg.goodsList through its clear(), so
         * every empty goods list shares this one array.
         */
        public static ShareGood[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShareGood[0];
                    }
                }
            }
            return _emptyArray;
        }

        // optional string
        public String itemId;
        // optional string
        public String itemName;

        /**
         * Field 3; it must stay non-null, like every string here, because writeTo calls equals on
         * it.
         */
        public String itemPic;
        // optional string
        public String itemPrice;
        // optional string
        public String itemUrl;
        // optional string
        public String buyCount;
        // optional string
        public String itemH5TaokeUrl;

        /**
         * Field 8, written and read as a plain string.
         */
        public String itemIcon;

        /**
         * Field 9 is a string on the wire: values round-trip as text and are not converted to a
         * boolean here.
         */
        public String isDuplicate;

        /**
         * Field 10, also carried as text rather than as a bool.
         */
        public String isEdit;

        /**
         * Field 11, the last plain string before the map.
         */
        public String activityIcon;

        /**
         * Field 12; null is the default and means absent, and mergeFrom creates the map on the
         * first entry it reads, then adds later entries to that same map.
         */
        public Map<String, String> extendVal;

        public ShareGood() {
            clear();
        }

        /**
         * Sets extendVal to null rather than to an empty map, so a cleared message writes no field
         * 12 at all.
         */
        public ShareGood clear() {
            itemId = "";
            itemName = "";
            itemPic = "";
            itemPrice = "";
            itemUrl = "";
            buyCount = "";
            itemH5TaokeUrl = "";
            itemIcon = "";
            isDuplicate = "";
            isEdit = "";
            activityIcon = "";
            extendVal = null;
            cachedSize = -1;
            return this;
        }

        /**
         * The map goes out last as field 12, with each entry written as its own length-delimited
         * record whose key is field 1 and whose value is field 2.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!itemId.equals("")) {
                output.writeString(1, itemId);
            }
            if (!itemName.equals("")) {
                output.writeString(2, itemName);
            }
            if (!itemPic.equals("")) {
                output.writeString(3, itemPic);
            }
            if (!itemPrice.equals("")) {
                output.writeString(4, itemPrice);
            }
            if (!itemUrl.equals("")) {
                output.writeString(5, itemUrl);
            }
            if (!buyCount.equals("")) {
                output.writeString(6, buyCount);
            }
            if (!itemH5TaokeUrl.equals("")) {
                output.writeString(7, itemH5TaokeUrl);
            }
            if (!itemIcon.equals("")) {
                output.writeString(8, itemIcon);
            }
            if (!isDuplicate.equals("")) {
                output.writeString(9, isDuplicate);
            }
            if (!isEdit.equals("")) {
                output.writeString(10, isEdit);
            }
            if (!activityIcon.equals("")) {
                output.writeString(11, activityIcon);
            }
            if (this.extendVal != null) {
                // 9 and 9 are InternalNano's type codes for a string key and a string value; they
                // must match the codes passed to computeMapFieldSize and mergeMapEntry.
                InternalNano.serializeMapField(output, this.extendVal, 12, 9, 9);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!itemId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, itemId);
            }
            if (!itemName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, itemName);
            }
            if (!itemPic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, itemPic);
            }
            if (!itemPrice.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, itemPrice);
            }
            if (!itemUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, itemUrl);
            }
            if (!buyCount.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, buyCount);
            }
            if (!itemH5TaokeUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, itemH5TaokeUrl);
            }
            if (!itemIcon.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, itemIcon);
            }
            if (!isDuplicate.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, isDuplicate);
            }
            if (!isEdit.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, isEdit);
            }
            if (!activityIcon.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, activityIcon);
            }
            if (this.extendVal != null) {
                // Same map parameters as writeTo, so the size covers every entry's tag, length
                // prefix, key and value.
                size += InternalNano.computeMapFieldSize(this.extendVal, 12, 9, 9);
            }
            return size;
        }

        @Override
        public ShareGood mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Fetched once per call and handed to mergeMapEntry, which uses it to create the map
            // when extendVal is still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        itemId = input.readString();
                        break;
                    case 18:
                        itemName = input.readString();
                        break;
                    case 26:
                        itemPic = input.readString();
                        break;
                    case 34:
                        itemPrice = input.readString();
                        break;
                    case 42:
                        itemUrl = input.readString();
                        break;
                    case 50:
                        buyCount = input.readString();
                        break;
                    case 58:
                        itemH5TaokeUrl = input.readString();
                        break;
                    case 66:
                        itemIcon = input.readString();
                        break;
                    case 74:
                        isDuplicate = input.readString();
                        break;
                    case 82:
                        isEdit = input.readString();
                        break;
                    case 90:
                        activityIcon = input.readString();
                        break;
                    // Tag 98 is field 12 with wire type 2, and each occurrence carries one
                    // key/value entry; 10 and 18 are the key and value tags inside that entry, and
                    // an entry whose key already exists replaces that key's value.
                    case 98:
                        extendVal = InternalNano.mergeMapEntry(input, extendVal, mapFactory,
                                9, 9, null, 10, 18);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * Builds a new ShareGood from a whole byte array, so map entries and strings start from
         * the cleared defaults.
         */
        public static ShareGood parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareGood(), data);
        }

        public static ShareGood parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ShareGood().mergeFrom(input);
        }
    }

    /**
     * One batch of goods: an int32 as field 1, repeated ShareGood messages as field 2 and an int32
     * as field 3.
     */
    public final static class ShareGoodsListMsg extends MessageNano {
        private static volatile ShareGoodsListMsg[] _emptyArray;
        public static ShareGoodsListMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShareGoodsListMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        // int
        public int goodsIndex;
        // ShareGood[]
        public ShareGood[] goodsList;
        // int
        public int totalCount;

        public ShareGoodsListMsg() {
            clear();
        }

        /**
         * Defaults goodsList to the shared empty ShareGood array rather than null, so a cleared
         * message has a zero-length list; mergeFrom grows it by replacing the array and never
         * writes into the shared one.
         */
        public ShareGoodsListMsg clear() {
            goodsIndex = 0;
            goodsList = ShareGood.emptyArray();
            totalCount = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Each non-null ShareGood becomes one field-2 record prefixed by its own serialized size;
         * null slots are skipped, so a list of three with one null reads back as two.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // A zero int32 is omitted; a negative one is still written and takes 10 bytes, because
            // int32 is sign-extended to 64 bits on the wire.
            if (goodsIndex != 0) {
                output.writeInt32(1, goodsIndex);
            }
            if (goodsList != null && goodsList.length > 0) {
                for (int i = 0; i < goodsList.length; i++) {
                    ShareGood element = goodsList[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (totalCount != 0) {
                output.writeInt32(3, totalCount);
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize calls each element's getSerializedSize, which refreshes that
         * element's cached size; writeMessage takes the length prefix from that cached value, so
         * elements must not change between the size pass and the write pass.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (goodsIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, goodsIndex);
            }
            if (goodsList != null && goodsList.length > 0) {
                for (int i = 0; i < goodsList.length; i++) {
                    ShareGood element = goodsList[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, totalCount);
            }
            return size;
        }

        @Override
        public ShareGoodsListMsg mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint (1*8+0), and tag 24 below is field 3 in the
                    // same way.
                    case 8:
                        goodsIndex = input.readInt32();
                        break;
                    // Field 2 entries are read in a batch: getRepeatedFieldArrayLength counts how
                    // many consecutive tags of 18 follow, starting with the one just read, then
                    // rewinds so the loop below can read them.
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // New entries are appended after any already present, so merging twice
                        // accumulates goods instead of replacing them.
                        int i = goodsList == null ? 0 : goodsList.length;
                        // Example: with 2 goods already held and 3 consecutive field-2 records,
                        // the new array has 5 slots; slots 0 and 1 are copied and slots 2 to 4 are
                        // parsed.
                        ShareGood[] newArray = new ShareGood[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(goodsList, 0, newArray, 0, i);
                        }
                        // Every record but the last is followed by the next tag, which must be
                        // consumed here; in the example this runs for slots 2 and 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ShareGood();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new ShareGood();
                        // The tag after the final record is left for the outer loop's readTag,
                        // which dispatches it as a new field or stops on 0.
                        input.readMessage(newArray[i]);
                        // Replacing the reference, rather than writing into the old array, leaves
                        // the shared empty array from clear() untouched.
                        goodsList = newArray;
                        break;
                    }
                    case 24:
                        totalCount = input.readInt32();
                        break;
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
         * Parses a whole byte array into a fresh message, so goodsList starts empty and holds only
         * the parsed goods.
         */
        public static ShareGoodsListMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareGoodsListMsg(), data);
        }

        public static ShareGoodsListMsg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new ShareGoodsListMsg().mergeFrom(input);
        }
    }

    /**
     * Three fields: int32 status (field 1), int64 itemId (field 2) and string itemVideoPlayUrl
     * (field 3).
     */
    public static final class EndEditItemMsg extends MessageNano {
        private static volatile EndEditItemMsg[] _emptyArray;
        public static EndEditItemMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EndEditItemMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        // int
        public int status;
        // long
        public long itemId;
        // string
        public String itemVideoPlayUrl;

        public EndEditItemMsg() {
            clear();
        }

        /**
         * itemId defaults to 0L, which writeTo treats as absent, so after parsing an id of 0
         * cannot be told apart from a missing one.
         */
        public EndEditItemMsg clear() {
            status = 0;
            itemId = 0L;
            itemVideoPlayUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (status != 0) {
                output.writeInt32(1, status);
            }
            // itemId is a plain int64 varint: small positive ids take few bytes, while any
            // negative id takes 10.
            if (itemId != 0L) {
                output.writeInt64(2, itemId);
            }
            if (!itemVideoPlayUrl.equals("")) {
                output.writeString(3, itemVideoPlayUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, status);
            }
            if (itemId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, itemId);
            }
            if (!itemVideoPlayUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, itemVideoPlayUrl);
            }
            return size;
        }

        @Override
        public EndEditItemMsg mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is status, 16 is itemId (field 2, varint) and 26 is the URL (field 3,
                    // length-delimited); an itemId sent with another wire type falls to default
                    // and is skipped.
                    case 8: {
                        status = input.readInt32();
                        break;
                    }
                    case 16: {
                        itemId = input.readInt64();
                        break;
                    }
                    case 26: {
                        itemVideoPlayUrl = input.readString();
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
         * Builds a new instance from a byte array; a missing field keeps its cleared default.
         */
        public static EndEditItemMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EndEditItemMsg(), data);
        }

        public static EndEditItemMsg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new EndEditItemMsg().mergeFrom(input);
        }
    }

    /**
     * Carries one int32 as field 1; while it is 0 the whole message encodes to zero bytes, and
     * parsing an empty array yields a cleared instance.
     */
    public static final class CloseGoodsShowCaseMsg extends MessageNano {
        private static volatile CloseGoodsShowCaseMsg[] _emptyArray;

        public static CloseGoodsShowCaseMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CloseGoodsShowCaseMsg[0];
                    }
                }
            }

            return _emptyArray;
        }

        /**
         * Field 1, handled like any int32: a non-zero value from the sender is kept and written
         * back out.
         */
        public int unused;

        public CloseGoodsShowCaseMsg() {
            clear();
        }

        public CloseGoodsShowCaseMsg clear() {
            unused = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (unused != 0) {
                output.writeInt32(1, unused);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (unused != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, unused);
            }
            return size;
        }

        @Override
        public CloseGoodsShowCaseMsg mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint; any other field in the input is skipped.
                    case 8:
                        unused = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static CloseGoodsShowCaseMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CloseGoodsShowCaseMsg(), data);
        }

        public static CloseGoodsShowCaseMsg parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new CloseGoodsShowCaseMsg().mergeFrom(input);
        }
    }

    /**
     * An int32 type as field 1 and a string nick as field 2.
     */
    public static final class TradeShowNotify extends MessageNano {
        private static volatile TradeShowNotify[] _emptyArray;

        public static TradeShowNotify[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TradeShowNotify[0];
                    }
                }
            }

            return _emptyArray;
        }

        /**
         * Field 1; 0 is both the default and the value that is left out on write.
         */
        public int type;
        /**
         * Field 2; it must be non-null for writeTo and computeSerializedSize.
         */
        public String nick;

        public TradeShowNotify() {
            clear();
        }

        public TradeShowNotify clear() {
            type = 0;
            nick = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }

            if (!nick.equals("")) {
                output.writeString(2, nick);
            }

            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }

            if (!nick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, nick);
            }

            return size;
        }

        @Override
        public TradeShowNotify mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;

                    // Tag 8 is field 1 as a varint and tag 18 below is field 2, length-delimited.
                    case 8:
                        type = input.readInt32();
                        break;

                    case 18:
                        nick = input.readString();
                        break;

                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static TradeShowNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TradeShowNotify(), data);
        }

        public static TradeShowNotify parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new TradeShowNotify().mergeFrom(input);
        }
    }

    /**
     * Two int32 counts (fields 1 and 2), a string-to-string map (field 3) and an int64 count
     * (field 4).
     */
    public final static class JoinNotify extends MessageNano {
        private static volatile JoinNotify[] _emptyArray;
        public static JoinNotify[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new JoinNotify[0];
                    }
                }
            }
            return _emptyArray;
        }

        // optional int
        public int totalCount;
        // optional int
        public int onlineCount;
        // optional Map<string,string>
        public Map<String, String> addUsers;
        // optional long
        public long pageViewCount;

        public JoinNotify() {
            clear();
        }

        /**
         * addUsers starts null, so no field-3 records are written until a map is assigned; an
         * empty map assigned there writes none either, since it has no entries to emit.
         */
        public JoinNotify clear() {
            totalCount = 0;
            onlineCount = 0;
            addUsers = null;
            pageViewCount = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (totalCount != 0) {
                output.writeInt32(1, totalCount);
            }
            if (onlineCount != 0) {
                output.writeInt32(2, onlineCount);
            }
            if (addUsers != null) {
                // One field-3 record per entry, each with a string key and a string value; the
                // map's iteration order decides the record order.
                InternalNano.serializeMapField(output, addUsers, 3, 9, 9);
            }
            if (pageViewCount != 0L) {
                output.writeInt64(4, pageViewCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, totalCount);
            }
            if (onlineCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, onlineCount);
            }
            if (addUsers != null) {
                size += InternalNano.computeMapFieldSize(addUsers, 3, 9, 9);
            }
            if (pageViewCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, pageViewCount);
            }
            return size;
        }

        @Override
        public JoinNotify mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Fetched once per call; mergeMapEntry uses it only when a field-3 entry appears while
            // addUsers is still null.
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        totalCount = input.readInt32();
                        break;
                    case 16:
                        onlineCount = input.readInt32();
                        break;
                    // Tag 26 is field 3, length-delimited; entries go into the existing map, so
                    // merging keeps users from earlier input unless a key repeats.
                    case 26:
                        addUsers = InternalNano.mergeMapEntry(input, addUsers, mapFactory,
                                9, 9, null, 10, 18);
                        break;
                    // Tag 32 is field 4 as a varint, read as a full signed 64-bit value.
                    case 32:
                        pageViewCount = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static JoinNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new JoinNotify(), data);
        }

        public static JoinNotify parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new JoinNotify().mergeFrom(input);
        }
    }

    // begin BizCount
    public static final class BizCount extends MessageNano {
        /**
         * BizCount holds a single int64 as field 1; this is its cached zero-length array.
         */
        private static volatile BizCount[] _emptyArray;
        public static BizCount[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BizCount[0];
                    }
                }
            }
            return _emptyArray;
        }

        // long
        public long value;

        public BizCount() {
            clear();
        }

        /**
         * Resets value to 0L, which writeTo then leaves out, so a cleared BizCount encodes to zero
         * bytes.
         */
        public BizCount clear() {
            value = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Only a non-zero value is sent; on parsing, 0 and absent give the same result.
            if (value != 0L) {
                output.writeInt64(1, value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (value != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, value);
            }
            return size;
        }

        @Override
        public BizCount mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint, read as a signed 64-bit number.
                    case 8: {
                        value = input.readInt64();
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

        public static BizCount parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BizCount(), data);
        }

        public static BizCount parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new BizCount().mergeFrom(input);
        }
    }

    // begin DigCount
    public static final class DigCount extends MessageNano {
        /**
         * DigCount holds one map from string to Long as field 1; this is its cached zero-length
         * array.
         */
        private static volatile DigCount[] _emptyArray;
        public static DigCount[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DigCount[0];
                    }
                }
            }
            return _emptyArray;
        }

        // Map<string,long>
        public Map<String, Long> value;

        public DigCount() {
            clear();
        }

        /**
         * value starts null; the map is created only by mergeFrom or by a caller assigning one.
         */
        public DigCount clear() {
            value = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.value != null) {
                // Type code 9 is a string key and 3 an int64 value in InternalNano, matching the
                // Map<String, Long> field; the same pair must be used in computeMapFieldSize and
                // mergeMapEntry.
                InternalNano.serializeMapField(output, this.value, 1, 9, 3);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.value != null) {
                size += InternalNano.computeMapFieldSize(this.value, 1, 9, 3);
            }
            return size;
        }

        @Override
        public DigCount mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Inside each entry the key is field 1, length-delimited (tag 10), and the
                        // value is field 2 as a varint (tag 16) because it is int64; these tags
                        // must agree with the 9 and 3 type codes.
                        value = InternalNano.mergeMapEntry(input, value, mapFactory, 9, 3, null, 10, 16);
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
         * Parses a whole byte array; each field-1 record adds or replaces one key in the map.
         */
        public static DigCount parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DigCount(), data);
        }

        public static DigCount parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new DigCount().mergeFrom(input);
        }
    }

}
