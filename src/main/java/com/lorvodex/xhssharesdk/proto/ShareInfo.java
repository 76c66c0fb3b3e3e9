/*
 * Defines a message of eleven numbered fields: ten scalars and a string-to-string map. It is
 * encoded in the protobuf wire format. writeTo emits the fields in field-number order, and
 * getSerializedSize computes and memoizes the matching byte count with the same per-field rules.
 * Parsing, merging, instance creation and parser lookup all go through dynamicMethod, chosen by
 * the ordinal of the requested operation. A scalar left at zero or the empty string is neither
 * written nor counted, so it reads back as the default. One shared frozen default instance, built
 * in the static block, seeds builders and the lazily created parser.
 */
package com.lorvodex.xhssharesdk.proto;

import com.lorvodex.xhssharesdk.protobuf.ExtensionRegistry;
import com.lorvodex.xhssharesdk.protobuf.FieldTypes;
import com.lorvodex.xhssharesdk.protobuf.InputReader;
import com.lorvodex.xhssharesdk.protobuf.MapEntry;
import com.lorvodex.xhssharesdk.protobuf.MapEntryCodec;
import com.lorvodex.xhssharesdk.protobuf.MapField;
import com.lorvodex.xhssharesdk.protobuf.MessageLite;
import com.lorvodex.xhssharesdk.protobuf.MessageOrBuilder;
import com.lorvodex.xhssharesdk.protobuf.OutputWriter;
import com.lorvodex.xhssharesdk.protobuf.ParseException2;

import java.io.IOException;
import java.util.Map;

public final class ShareInfo extends MessageLite<ShareInfo, ShareInfo.Builder> implements MessageOrBuilder {

    /**
     * Built once at class load and frozen. Ordinals 0 and 6 return it, and so does the parse
     * branch after its loop.
     */
    public static final ShareInfo defaultInstance;
    /**
     * Volatile so the double-checked locking in ordinal 7 publishes a fully built parser to other
     * threads.
     */
    public static volatile MessageLite.DefaultInstanceParser<ShareInfo> parser;

    /**
     * The nested holder creates the entry definition on first use of the holder class. The parse,
     * write and size code all share that one definition, with string keys and string values.
     */
    public static final class MapEntryHolder {
        public static final MapEntry<String, String> entryDefinition =
                new MapEntry<>(FieldTypes.FieldType.STRING, FieldTypes.FieldType.STRING);
    }

    /**
     * Fields one to ten follow the declaration order here, from shareType_ as 1 to sourceId_ as
     * 10. Zero or the empty string means unset.
     */
    public int shareType_;
    public String title_ = "";
    public String content_ = "";
    public String imageUrl_ = "";
    public int shareScene_;
    public String link_ = "";
    public int progress_;
    public long timestamp_;
    public String appId_ = "";
    public String sourceId_ = "";
    /**
     * Field 11. It starts as the shared empty map field, so the parse branch must swap in a
     * mutable one before adding entries.
     */
    public MapField<String, String> extras_ = MapField.emptyMapField();

    public ShareInfo() {}

    public static ShareInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends MessageLite.MessageBuilder<ShareInfo, ShareInfo.Builder>
            implements MessageOrBuilder {
        /**
         * Each builder is seeded with the shared frozen default instance.
         */
        public Builder() {
            super(getDefaultInstance());
        }
    }

    /**
     * One entry point for several operations. The meaning of arg0 and arg1 depends on which
     * ordinal is requested.
     */
    @Override
    public final Object dynamicMethod(MessageLite.MethodToInvoke method,
                                       Object arg0,
                                       Object arg1) {
        // Dispatches on the position of the requested operation
        switch (method.ordinal()) {
            case 0: {
                return defaultInstance;
            }
            // For each field, the visitor gets whether this side and the other side hold a
            // non-default value, plus both values. The field takes whatever the visitor returns.
            case 1: {
                MessageLite.Visitor visitor = (MessageLite.Visitor) arg0;
                ShareInfo other = (ShareInfo) arg1;
                shareType_ = visitor.visitInt(shareType_ != 0, shareType_,
                        other.shareType_ != 0, other.shareType_);
                title_ = visitor.visitString(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                content_ = visitor.visitString(!content_.isEmpty(), content_,
                        !other.content_.isEmpty(), other.content_);
                imageUrl_ = visitor.visitString(!imageUrl_.isEmpty(), imageUrl_,
                        !other.imageUrl_.isEmpty(), other.imageUrl_);
                shareScene_ = visitor.visitInt(shareScene_ != 0, shareScene_,
                        other.shareScene_ != 0, other.shareScene_);
                link_ = visitor.visitString(!link_.isEmpty(), link_,
                        !other.link_.isEmpty(), other.link_);
                progress_ = visitor.visitInt(progress_ != 0, progress_,
                        other.progress_ != 0, other.progress_);
                timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                        other.timestamp_ != 0L, other.timestamp_);
                appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                        !other.appId_.isEmpty(), other.appId_);
                sourceId_ = visitor.visitString(!sourceId_.isEmpty(), sourceId_,
                        !other.sourceId_.isEmpty(), other.sourceId_);
                extras_ = visitor.visitMap(extras_, other.extras_);
                return this;
            }
            // Reads tags until tag 0 marks the end of input or skipField refuses a tag. Each tag
            // is the field number shifted left by three, plus the wire type. For example, 18 = (2
            // << 3) | 2 is the length-delimited title, and 64 = (8 << 3) | 0 is the varint
            // timestamp. A repeated scalar tag overwrites the field, so the last value read wins.
            case 2: {
                InputReader input = (InputReader) arg0;
                ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        boolean skipped;
                        switch (tag) {
                            case 0: {
                                // end of input
                                done = true;
                                continue;
                            }
                            case 8: {
                                shareType_ = input.readInt32();
                                continue;
                            }
                            case 18: {
                                title_ = input.readString();
                                continue;
                            }
                            case 26: {
                                content_ = input.readString();
                                continue;
                            }
                            case 34: {
                                imageUrl_ = input.readString();
                                continue;
                            }
                            case 40: {
                                shareScene_ = input.readInt32();
                                continue;
                            }
                            case 50: {
                                link_ = input.readString();
                                continue;
                            }
                            case 56: {
                                progress_ = input.readInt32();
                                continue;
                            }
                            case 64: {
                                timestamp_ = input.readInt64();
                                continue;
                            }
                            case 74: {
                                appId_ = input.readString();
                                continue;
                            }
                            case 82: {
                                sourceId_ = input.readString();
                                continue;
                            }
                            case 90: {
                                // A frozen or shared map must not be written into. An empty one is
                                // replaced by a fresh map, while a non-empty one is copied so
                                // entries already present survive the merge.
                                if (!extras_.isMutable) {
                                    extras_ = extras_.isEmpty() ? new MapField<String, String>()
                                            : new MapField<String, String>(extras_);
                                }
                                MapEntry<String, String> extras = MapEntryHolder.entryDefinition;
                                extras.parseInto(extras_, input, extensionRegistry);
                                continue;
                            }
                            // Unknown tags are skipped so newer senders can add fields. A false
                            // result from skipField stops the loop as if the input had ended.
                            default: {
                                skipped = input.skipField(tag);
                                if (skipped) continue;
                                done = true;
                                continue;
                            }
                        }
                    } catch (ParseException2 e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new ParseException2(e.getMessage()));
                    }
                }
                // Leaving the switch reaches the final return, so this branch hands back
                // defaultInstance rather than this.
                break;
            }
            // Freezes only the map. Any later parse into this instance therefore copies extras_
            // before writing. This branch returns null.
            case 3: {
                extras_.isMutable = false;
                return null;
            }
            case 4: {
                return new ShareInfo();
            }
            case 5: {
                return new ShareInfo.Builder();
            }
            // Ordinal 6 does nothing and falls through to return defaultInstance.
            case 6:
                break;
            // The parser is created on first request only. The second null check inside the lock
            // stops two racing threads from both building one.
            case 7: {
                if (parser == null) {
                    synchronized (ShareInfo.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            }
            // Any ordinal without a case here is rejected.
            default: {
                throw new UnsupportedOperationException();
            }
        }
        return defaultInstance;
    }

    /**
     * Fields are written in ascending field-number order. Every condition here must match the one
     * in getSerializedSize, or the memoized size will disagree with the bytes actually written.
     */
    @Override
    public final void writeTo(OutputWriter output) throws IOException {
        if (shareType_ != 0) {
            output.writeInt32(1, shareType_);
        }
        if (!title_.isEmpty()) {
            output.writeString(2, title_);
        }
        if (!content_.isEmpty()) {
            output.writeString(3, content_);
        }
        if (!imageUrl_.isEmpty()) {
            output.writeString(4, imageUrl_);
        }
        if (shareScene_ != 0) {
            output.writeInt32(5, shareScene_);
        }
        if (!link_.isEmpty()) {
            output.writeString(6, link_);
        }
        if (progress_ != 0) {
            output.writeInt32(7, progress_);
        }
        if (timestamp_ != 0L) {
            // The tag with wire type 0 followed by a bare varint gives the same bytes as a single
            // tagged int64 write.
            output.writeTag(8, 0);
            output.writeInt64NoTag(timestamp_);
        }
        if (!appId_.isEmpty()) {
            output.writeString(9, appId_);
        }
        if (!sourceId_.isEmpty()) {
            output.writeString(10, sourceId_);
        }
        // Each map entry becomes its own length-delimited field-11 record: the tag, the byte
        // length of key field 1 plus value field 2, then the key and the value. For example, key
        // "a" with value "b" gives 3 + 3 = 6, since each element is a tag byte, a length byte and
        // one character. The record is therefore 8 bytes. An empty map writes nothing.
        for (Map.Entry<String, String> entry : extras_.entrySet()) {
            MapEntry<String, String> extras = MapEntryHolder.entryDefinition;
            String key = entry.getKey();
            String value = entry.getValue();
            output.writeTag(11, 2);
            MapEntry.MapEntryDefinition<String, String> definition = extras.definition;
            int entrySize = MapEntryCodec.computeElementSize(definition.keyType, 1, key)
                    + MapEntryCodec.computeElementSize(definition.valueType, 2, value);
            output.writeUInt32NoTag(entrySize);
            definition = extras.definition;
            MapEntryCodec.writeElement(output, definition.keyType, 1, key);
            MapEntryCodec.writeElement(output, definition.valueType, 2, value);
        }
    }

    @Override
    public final int getSerializedSize() {
        // A value of -1 means no size has been computed yet. Once cached, the size is returned
        // unchanged, so this relies on the fields not changing after the first call.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (shareType_ != 0) {
            // A set scalar costs one tag plus its varint. A negative int32 is widened to the
            // ten-byte varint form by the standard encoding.
            size += OutputWriter.computeTagSize(1) + OutputWriter.computeInt32SizeNoTag(shareType_);
        }
        if (!title_.isEmpty()) {
            size += OutputWriter.computeStringSize(2, title_);
        }
        if (!content_.isEmpty()) {
            size += OutputWriter.computeStringSize(3, content_);
        }
        if (!imageUrl_.isEmpty()) {
            size += OutputWriter.computeStringSize(4, imageUrl_);
        }
        if (shareScene_ != 0) {
            size += OutputWriter.computeTagSize(5) + OutputWriter.computeInt32SizeNoTag(shareScene_);
        }
        if (!link_.isEmpty()) {
            size += OutputWriter.computeStringSize(6, link_);
        }
        if (progress_ != 0) {
            size += OutputWriter.computeTagSize(7) + OutputWriter.computeInt32SizeNoTag(progress_);
        }
        if (timestamp_ != 0L) {
            // Mirrors the tag plus varint that writeTo emits for the timestamp.
            size += OutputWriter.computeTagSize(8) + OutputWriter.computeInt64SizeNoTag(timestamp_);
        }
        if (!appId_.isEmpty()) {
            size += OutputWriter.computeStringSize(9, appId_);
        }
        if (!sourceId_.isEmpty()) {
            size += OutputWriter.computeStringSize(10, sourceId_);
        }
        for (Map.Entry<String, String> entry : extras_.entrySet()) {
            MapEntry<String, String> extras = MapEntryHolder.entryDefinition;
            String key = entry.getKey();
            String value = entry.getValue();
            MapEntry.MapEntryDefinition<String, String> definition = extras.definition;
            int entrySize = MapEntryCodec.computeElementSize(definition.keyType, 1, key)
                    + MapEntryCodec.computeElementSize(definition.valueType, 2, value);
            // Each entry adds its tag, the varint length prefix and the payload, matching writeTo.
            // The "a"/"b" entry adds 1 + 1 + 6 = 8.
            size += OutputWriter.computeTagSize(11) + OutputWriter.computeUInt32SizeNoTag(entrySize) + entrySize;
        }
        memoizedSize = size;
        return size;
    }

    static {
        // The default instance is made immutable in the static initializer, before
        // getDefaultInstance, Builder or the parser can hand it out.
        defaultInstance = new ShareInfo();
        defaultInstance.makeImmutable();
    }
}
