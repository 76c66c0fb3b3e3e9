/*
 * Defines a protocol-buffer message header and its nested Config message on the nano protobuf
 * runtime, and converts both to and from the wire format. Callers fill the public fields and call
 * writeTo, which emits only fields that differ from their defaults. computeSerializedSize sizes
 * exactly those same fields, so the output buffer matches what is written. Reading goes through
 * parseFrom, which builds a cleared instance and runs mergeFrom over each tag until the input
 * ends. Config travels inside Header as field 11 and follows the same write, size and merge
 * pattern.
 */
package com.taobao.powermsg.common.protocol.header.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface HeaderV1 {
    public static final class Header extends MessageNano {
        /**
         * Shared zero-length array, created lazily on first request; it is volatile so the
         * unlocked null check in emptyArray sees a fully published array.
         */
        private static volatile Header[] _emptyArray;
        /**
         * Uses double-checked locking on the runtime's shared lazy-init lock, so concurrent first
         * callers create at most one array and later calls skip the lock.
         */
        public static Header[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Header[0];
                    }
                }
            }
            return _emptyArray;
        }
        /**
         * Strings default to the empty string and ints to zero, and those defaults mean absent.
         * They are never written, so a field explicitly set to its default reads back the same as
         * an unset one.
         */
        public String topic;
        public int priority;
        public int statusCode;
        public String sdkVersion;
        public String appVersion;
        public String messageId;
        public int subType;
        public String userId;
        public String token;
        public int monitorTag;
        /**
         * Null means no config was sent; mergeFrom allocates it the first time field 11 is read.
         */
        public Config config;
        public int platform;
        public Header() {
            clear();
        }
        /**
         * Resets every field to its absent value and returns this for chaining. Setting cachedSize
         * to -1 marks the size as not yet computed, so a size from earlier contents is not reused.
         */
        public Header clear() {
            topic = "";
            priority = 0;
            statusCode = 0;
            sdkVersion = "";
            appVersion = "";
            messageId = "";
            subType = 0;
            userId = "";
            token = "";
            monitorTag = 0;
            config = null;
            platform = 0;
            cachedSize = -1;
            return this;
        }
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.topic.equals("")) {
                output.writeString(1, this.topic);
            }
            if (this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            if (this.statusCode != 0) {
                output.writeInt32(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                output.writeString(6, this.messageId);
            }
            if (this.subType != 0) {
                output.writeInt32(7, this.subType);
            }
            if (!this.userId.equals("")) {
                output.writeString(8, this.userId);
            }
            if (!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            if (this.monitorTag != 0) {
                output.writeInt32(10, this.monitorTag);
            }
            if (this.config != null) {
                output.writeMessage(11, this.config);
            }
            if (this.platform != 0) {
                output.writeInt32(12, this.platform);
            }
            super.writeTo(output);
        }
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.topic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.topic);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.priority);
            }
            if (this.statusCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.messageId);
            }
            if (this.subType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.subType);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.userId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.token);
            }
            if (this.monitorTag != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.monitorTag);
            }
            if (this.config != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.config);
            }
            if (this.platform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.platform);
            }
            return size;
        }
        @Override
        public Header mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unrecognised tags are skipped so their data does not break parsing;
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.topic = input.readString();
                        break;
                    }
                    case 16: {
                        this.priority = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.statusCode = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 42: {
                        this.appVersion = input.readString();
                        break;
                    }
                    case 50: {
                        this.messageId = input.readString();
                        break;
                    }
                    case 56: {
                        this.subType = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.userId = input.readString();
                        break;
                    }
                    case 74: {
                        this.token = input.readString();
                        break;
                    }
                    case 80: {
                        this.monitorTag = input.readInt32();
                        break;
                    }
                    case 90: {
                        // A repeated occurrence of field 11 merges into the existing Config rather
                        // than replacing it, so a later occurrence overwrites only the subfields
                        // it carries.
                        if (this.config == null) {
                            this.config = new Config();
                        }
                        input.readMessage(this.config);
                        break;
                    }
                    case 96: {
                        this.platform = input.readInt32();
                        break;
                    }
                }
            }
        }
        /**
         * Malformed or truncated bytes raise InvalidProtocolBufferNanoException instead of
         * returning a partial header.
         */
        public static Header parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Header(), data);
        }
        /**
         * Reads until the stream reports no more tags, so the input must be bounded to this
         * message's bytes.
         */
        public static Header parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Header().mergeFrom(input);
        }
        /**
         * Nested message holding two int settings, carried in Header field 11 as a length-prefixed
         * submessage.
         */
        public static final class Config extends MessageNano {
            private static volatile Config[] _emptyArray;
            public static Config[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Config[0];
                        }
                    }
                }
                return _emptyArray;
            }
            /**
             * Zero is the absent value for both fields, so a zero setting is not written.
             */
            public int configVersion;
            public int delayRate;
            public Config() {
                clear();
            }
            public Config clear() {
                configVersion = 0;
                delayRate = 0;
                cachedSize = -1;
                return this;
            }
            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.configVersion != 0) {
                    output.writeInt32(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    output.writeInt32(2, this.delayRate);
                }
                super.writeTo(output);
            }
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.configVersion != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.delayRate);
                }
                return size;
            }
            @Override
            public Config mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            continue;
                        }
                        case 8: {
                            this.configVersion = input.readInt32();
                            continue;
                        }
                        case 16: {
                            this.delayRate = input.readInt32();
                        }
                    }
                }
            }
            public static Config parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Config(), data);
            }
            public static Config parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new Config().mergeFrom(input);
            }
        }
    }
}
