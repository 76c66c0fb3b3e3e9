/*
 * Protocol-buffer nano message types for text messages, topic statistics, string-to-long counts
 * and topic user lists; CountPowerMessage decodes its payload through CountInfo.parseFrom. Each
 * type resets to defaults in clear(), which its constructor calls. writeTo and
 * computeSerializedSize skip default-valued fields under identical conditions, so the computed
 * size matches the bytes written. mergeFrom reads tags until end of input (tag 0) or an unknown
 * field it cannot skip. Tags are (field number << 3) | wire type: for example, field 1
 * length-delimited is 10 and field 3 varint is 24.
 */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public interface SysBizV1 {

	/**
	 * 文本消息协议
	 */
	public static final class TextMessage extends MessageNano {
		/**
		 * A single shared zero-length array. It is volatile and re-checked inside the lock, so
		 * concurrent first callers still create exactly one instance.
		 */
		private static volatile TextMessage[] _emptyArray;
		public static TextMessage[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new TextMessage[0];
					}
				}
			}
			return _emptyArray;
		}

		public String message;
		/**
		 * A null map means no params; when present, each entry is written as its own field-2
		 * record.
		 */
		public Map<String , String> params;

		public TextMessage() {
			clear();
		}

		/**
		 * message is reset to "" rather than null because writeTo and computeSerializedSize call
		 * message.equals and would throw on null. cachedSize -1 marks the cached serialized size
		 * as not yet computed.
		 */
		public TextMessage clear() {
			message = "";
			params = null;
			cachedSize = -1;
			return this;
		}

		/**
		 * Fields are written in field-number order and only when they differ from the defaults set
		 * in clear(). An empty message and a null params map therefore produce no bytes for those
		 * fields.
		 */
		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			// message
			if (!this.message.equals("")) {
				output.writeString(1, this.message);
			}
			//params
			if(null != this.params){
				 InternalNano.serializeMapField(output, this.params, 2, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
			}
			super.writeTo(output);
		}

		/**
		 * The skip conditions here must stay identical to writeTo's; otherwise the length prefix
		 * written for an enclosing message would disagree with the bytes actually emitted.
		 */
		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			// message
			if (!this.message.equals("")) {
				size += CodedOutputByteBufferNano
						.computeStringSize(1, this.message);
			}
			//params
			if(null != this.params){
				size += InternalNano.computeMapFieldSize(params , 2, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
			}
			
			return size;
		}

		public TextMessage mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			// The factory supplies the map that mergeMapEntry creates on the first entry it reads.
			MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// Tag 10 is field 1, wire type 2 (string). A repeated field 1 overwrites the
				// earlier value, so the last one wins.
				case 10:
					this.message = input.readString();
					break;
				case 18:
					// Each call reads one map entry and adds it to params, creating the map on
					// first use. Inside the entry, 10 is the key tag (field 1, string) and 18 is
					// the value tag (field 2, string).
					this.params = InternalNano.mergeMapEntry(input, this.params, mapFactory, 
			        		  								 InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
					break;
				default: {
					// Unknown fields are skipped and parsing continues. A false result ends the
					// merge, returning the fields read so far.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				}
			}
		}

		public static TextMessage parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException {
			// Wraps the bytes in a coded input and merges into a fresh instance; malformed input
			// surfaces as InvalidProtocolBufferNanoException.
			return MessageNano.mergeFrom(new TextMessage(), data);
		}

		public static TextMessage parseFrom(
				CodedInputByteBufferNano input) throws IOException {
			// Reads from the stream's current position until end of input, with no length limit of
			// its own.
			return new TextMessage().mergeFrom(input);
		}
	}

	/**
	 * 消息统计信息
	 */
	public static final class TopicStat extends MessageNano {

		/**
		 * 访问数
		 */
		public int visitNum;

		/**
		 * 在线数
		 */
		public int onlineNum;

		/**
		 * 参与总数
		 */
		public int totalNum;

		/**
		 * 消息数
		 */
		public int msgNum;

		/**
		 * 点亮数
		 */
		public int digNum;

		private static volatile TopicStat[] _emptyArray;
		public static TopicStat[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new TopicStat[0];
					}
				}
			}
			return _emptyArray;
		}

		public TopicStat() {
			clear();
		}

		public TopicStat clear() {
			visitNum = 0;
			onlineNum = 0;
			totalNum = 0;
			msgNum = 0;
			digNum = 0;
			cachedSize = -1;
			return this;
		}

		/**
		 * Zero counts are omitted, and a decoder leaves them at the 0 that clear() set. A negative
		 * count is encoded in ten bytes, as for any protobuf int32.
		 */
		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			// visitNum
			if (this.visitNum != 0) {
				output.writeInt32(1, this.visitNum);
			}
			// onlineNum
			if (this.onlineNum != 0) {
				output.writeInt32(2, this.onlineNum);
			}
			// totalNum
			if (this.totalNum != 0) {
				output.writeInt32(3, this.totalNum);
			}
			// msgNum
			if (this.msgNum != 0) {
				output.writeInt32(4, this.msgNum);
			}
			// digNum
			if (this.digNum != 0) {
				output.writeInt32(5, this.digNum);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			// visitNum
			if (this.visitNum != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(1, this.visitNum);
			}
			// onlineNum
			if (this.onlineNum != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(2, this.onlineNum);
			}
			// totalNum
			if (this.totalNum != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(3, this.totalNum);
			}
			// msgNum
			if (this.msgNum != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(4, this.msgNum);
			}
			// digNum
			if (this.digNum != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(5, this.digNum);
			}
			return size;
		}

		public TopicStat mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				// The five count fields are all varints, so their tags are the field number times
				// 8: 8, 16, 24, 32 and 40.
				case 8:
					this.visitNum = input.readInt32();
					break;
				case 16:
					this.onlineNum = input.readInt32();
					break;
				case 24:
					this.totalNum = input.readInt32();
					break;
				case 32:
					this.msgNum = input.readInt32();
					break;
				case 40:
					this.digNum = input.readInt32();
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

		public static TopicStat parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new TopicStat(), data);
		}

		public static TopicStat parseFrom(
				CodedInputByteBufferNano input) throws IOException {
			return new TopicStat().mergeFrom(input);
		}
	}

	/**
	 * 统计信息
	 */
	public static final class CountInfo extends MessageNano {
		private static volatile CountInfo[] _emptyArray;
		public static CountInfo[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new CountInfo[0];
					}
				}
			}
			return _emptyArray;
		}

		/**
		 * 统计值
		 */
		public Map<String , Long> value;

		public CountInfo() {
			clear();
		}

		/**
		 * A null map encodes nothing, and a decoded message with no entries keeps value null
		 * rather than an empty map.
		 */
		public CountInfo clear() {
			value = null;
			cachedSize = -1;
			return this;
		}

		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			// value
			if(null != this.value){
				// Map entries are encoded with a string key and an int64 value under field 1.
				InternalNano.serializeMapField(output, this.value, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_INT64);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			// value
			if(null != this.value){
				size += InternalNano.computeMapFieldSize(this.value, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_INT64);
			}
			return size;
		}

		public CountInfo mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10:
					// The entry's key tag is 10 (field 1, string) and its value tag is 16 (field
					// 2, varint int64), so each entry adds one key/long pair to value.
					this.value = InternalNano.mergeMapEntry(input, this.value, mapFactory, 
															InternalNano.TYPE_STRING, InternalNano.TYPE_INT64, null, 10, 16);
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

		public static CountInfo parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException {
			// A parse failure throws here before any map is returned, so a caller catching the
			// exception gets no partial counts from this call.
			return MessageNano.mergeFrom(new CountInfo(), data);
		}

		public static CountInfo parseFrom(
				CodedInputByteBufferNano input) throws IOException {
			return new CountInfo().mergeFrom(input);
		}
	}

	/**
	 * 点亮用户信息列表
	 */
	public static final class TopicUser extends MessageNano {
		private static volatile TopicUser[] _emptyArray;
		public static TopicUser[] emptyArray() {
			// Lazily initializes the empty array
			if (_emptyArray == null) {
				synchronized (
						InternalNano.LAZY_INIT_LOCK) {
					if (_emptyArray == null) {
						_emptyArray = new TopicUser[0];
					}
				}
			}
			return _emptyArray;
		}

		/**
		 * Each element is one field-1 embedded message. clear() leaves an empty array, not null,
		 * so the field is never null after construction.
		 */
		public User[] user;

		public TopicUser() {
			clear();
		}

		public TopicUser clear() {
			user = User.emptyArray();
			cachedSize = -1;
			return this;
		}

		/**
		 * Null elements are skipped instead of failing, so the encoded count can be lower than the
		 * array length; computeSerializedSize skips them the same way.
		 */
		@Override
		public void writeTo(CodedOutputByteBufferNano output)
				throws IOException {
			// user
			if (this.user != null
					&& this.user.length > 0) {
				for (int i = 0; i < this.user.length; i++) {
					User element = this.user[i];
					if (element != null) {
						output.writeMessage(1, element);
					}
				}
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			// user
			if (this.user != null
					&& this.user.length > 0) {
				for (int i = 0; i < this.user.length; i++) {
					User element = this.user[i];
					if (element != null) {
						size += CodedOutputByteBufferNano
								.computeMessageSize(1, element);
					}
				}
			}
			return size;
		}

		public TopicUser mergeFrom(CodedInputByteBufferNano input)
				throws IOException {
			while (true) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					return this;
				case 10: {
					// This counts the consecutive field-1 records starting here and rewinds, so
					// the array grows once per run instead of once per element. The result is
					// always at least 1, because the current tag already matched.
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 10);
					// Users merged by earlier calls or earlier runs are kept and the new ones
					// appended. For example, 2 existing users plus a run of 3 gives a new array of
					// length 5 with slots 2 to 4 filled.
					int i = this.user == null ? 0 : this.user.length;
					User[] newArray =
							new User[i + arrayLength];
							if (i != 0) {
								System.arraycopy(this.user, 0, newArray, 0, i);
							}
							// Every element except the last consumes the following tag, which is
							// known to be 10, so the next readMessage starts at the right place.
							for (; i < newArray.length - 1; i++) {
								newArray[i] = new User();
								input.readMessage(newArray[i]);
								input.readTag();
							}
							// The last element is read without consuming a tag, leaving the next
							// tag for the outer loop's readTag.
							newArray[i] = new User();
							input.readMessage(newArray[i]);
							this.user = newArray;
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

		public static TopicUser parseFrom(byte[] data)
				throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new TopicUser(), data);
		}

		public static TopicUser parseFrom(
				CodedInputByteBufferNano input) throws IOException {
			return new TopicUser().mergeFrom(input);
		}

		public static final class User extends MessageNano {
			private static volatile User[] _emptyArray;
			public static User[] emptyArray() {
				// Lazily initializes the empty array
				if (_emptyArray == null) {
					synchronized (
							InternalNano.LAZY_INIT_LOCK) {
						if (_emptyArray == null) {
							_emptyArray = new User[0];
						}
					}
				}
				return _emptyArray;
			}

			/**
			 * 点赞用户id
			 */
			public String userId;
			/**
			 * 点赞用户昵称
			 */
			public String nick;
			/**
			 * 点赞用户行为发生时间
			 */
			public long addTime;

			public User() {
				clear();
			}

			/**
			 * userId and nick are reset to "" because writeTo calls equals on them. addTime 0
			 * means not set and is left out when encoding.
			 */
			public User clear() {
				userId = "";
				nick = "";
				addTime = 0L;
				cachedSize = -1;
				return this;
			}

			@Override
			public void writeTo(CodedOutputByteBufferNano output)
					throws IOException {
				// userId
				if (!this.userId.equals("")) {
					output.writeString(1, this.userId);
				}
				// nick
				if (!this.nick.equals("")) {
					output.writeString(2, this.nick);
				}
				// addTime
				if (this.addTime != 0L) {
					output.writeInt64(3, this.addTime);
				}
				super.writeTo(output);
			}

			@Override
			protected int computeSerializedSize() {
				int size = super.computeSerializedSize();
				// userId
				if (!this.userId.equals("")) {
					size += CodedOutputByteBufferNano
							.computeStringSize(1, this.userId);
				}
				// nick
				if (!this.nick.equals("")) {
					size += CodedOutputByteBufferNano
							.computeStringSize(2, this.nick);
				}
				// addTime
				if (this.addTime != 0L) {
					size += CodedOutputByteBufferNano
							.computeInt64Size(3, this.addTime);
				}
				return size;
			}

			public User mergeFrom(CodedInputByteBufferNano input)
					throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						return this;
					// The two strings use tags 10 and 18 (fields 1 and 2, length-delimited), and
					// addTime uses 24 (field 3, varint int64).
					case 10:
						this.userId = input.readString();
						break;
					case 18:
						this.nick = input.readString();
						break;
					case 24:
						this.addTime = input.readInt64();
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

			public static User parseFrom(byte[] data)
					throws InvalidProtocolBufferNanoException {
				// Parses one standalone user; inside TopicUser, users are read through
				// readMessage, which bounds each one by its length prefix.
				return MessageNano.mergeFrom(new User(), data);
			}

			public static User parseFrom(
					CodedInputByteBufferNano input) throws IOException {
				return new User().mergeFrom(input);
			}
		}
	}
}
