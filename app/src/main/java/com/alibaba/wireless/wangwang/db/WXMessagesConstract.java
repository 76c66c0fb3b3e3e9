/*
 * Defines the message table's name, content URI, MIME types and columns, split across interfaces
 * by message kind: plain, file, image, tribe image, audio and geo. Messages implements all of
 * them, so every message column, of whatever kind, belongs to one table and is named through one
 * class. The tribe image columns reuse the generic reserved columns instead of adding new ones.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

/**
 * 消息表的存储约定
 */
public class WXMessagesConstract implements WXProviderConstract {

	/**
	 * FileMessageColums is reached through both ImageMessageColumns and AudioMessageColumns. This
	 * is allowed because MESSAGE_MEDIASIZE is a single field, but adding a constant whose name
	 * already exists in a different interface would make that name ambiguous here.
	 */
	public static final class Messages implements
			MessageColumns, ImageMessageColumns, 
			TribeImageMessageColumns,GeoMessageColumns,AudioMessageColumns,WXBaseColumns {
		private Messages() {
		}

		/**
		 * Resolves to the shared AUTHORITY_URI followed by /message.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProviderConstract.AUTHORITY_URI, Messages.TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/message";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/message";

		public static final String TABLE_NAME = "message";
	
	}

	/**
	 * 存储消息记录的表的列名定义
	 * 
	 */
	protected interface MessageColumns {
		/**
		 * Same string as BaseColumns._ID, so ID and _ID name the same column of this table.
		 */
		public static final String ID = "_id";
		/**
		 * 消息id
		 */
		public static final String MESSAGE_ID = "messageId";
		/**
		 * 消息会话id
		 */
		public static final String MESSAGE_CONVERSATIONID = "conversationId";
		/**
		 * 消息内容
		 */
		public static final String MESSAGE_CONTENT = "content";
		/**
		 * 消息类型
		 */
		public static final String MESSAGE_TYPE = "mimeType";
		/**
		 * 媒体文件的mime类型
		 */
		public static final String MESSAGE_MIMETYPE = "mediamimetype";
		/**
		 * 消息发送时间
		 */
		public static final String MESSAGE_TIME = "time";
		/**
		 * 消息是否发送成功
		 */
		public static final String MESSAGE_HASSEND = "hasSend";
		/**
		 * 消息是否阅读
		 */
		public static final String MESSAGE_HASREAD = "hasRead";
		/**
		 * 是否已下载
		 */
		public static final String MESSAGE_HASDOWNLOAD = "hasDownLoad";
		/**
		 * 是否被block
		 */
		public static final String MESSAGE_BLOCK = "block";
		/**
		 * 是否已被删除
		 */
		public static final String MESSAGE_DELETED = "deleted";
		/**
		 * 是否是云端消息
		 */
		public static final String MESSAGE_IS_CLOUD_MSG ="isCloudMsg";
		/**
		 * 消息发送者id
		 */
		public static final String MESSAGE_SENDID = "sendId";
		/**
		 * 预留字段
		 */
		public static final String EXTRA_STRING_DATA1 = "stringData1";
		/**
		 * 预留字段
		 */
		public static final String EXTRA_STRING_DATA2 = "stringData2";
		/**
		 * 预留字段
		 */
		public static final String EXTRA_STRING_DATA3 = "stringData3";

		/**
		 * 预留字段
		 */
		public static final String EXTRA_INT_DATA1 = "intData1";
	}

	protected interface FileMessageColums {
		/**
		 * 用于记录视频，图片，语音等文件大小。
		 */
		public static final String MESSAGE_MEDIASIZE = "mediaSize";
	}

	protected interface ImageMessageColumns extends FileMessageColums {
		/**
		 * 图片消息的本地缩略图地址
		 */
		public static final String MESSAGE_IMAGEPREURL = "imagePreUrl";
		/**
		 * 记录图片宽度用于确定显示范围
		 */
		public static final String MESSAGE_IMAGEWIDTH = "imageWidth";
		/**
		 * 记录图片高度用于确定显示范围
		 */
		public static final String MESSAGE_IMAGEHEIGHT = "imageHeight";
	}
	
	/**
	 * Each constant here equals a reserved column of MessageColumns. For a tribe image message the
	 * fts fields and EXTRA_STRING_DATA1 to 3 and EXTRA_INT_DATA1 share the same storage, so
	 * writing one overwrites the other.
	 */
	protected interface TribeImageMessageColumns extends ImageMessageColumns {
		/**
		 * 存储fts ip
		 */
		public static final String MESSAGE_FTS_IP = "stringData1";//-->MessageColumns.EXTRA_STRING_DATA1;
		public static final String MESSAGE_FTS_SESSION = "stringData2";//-->MessageColumns.EXTRA_STRING_DATA2;
		public static final String MESSAGE_FTS_FILEHASH = "stringData3";//-->MessageColumns.EXTRA_STRING_DATA3;
		/**
		 * 存储fts端口
		 */
		public static final String MESSAGE_FTS_PORT = "intData1";//-->MessageColumns.EXTRA_INT_DATA1;
	}
	
	protected interface AudioMessageColumns extends FileMessageColums {
		public static final String MESSAGE_DURATION = "duration";
	}
	
	protected interface GeoMessageColumns{
		/**
		 * Latitude and longitude are two separate columns of the same message row.
		 */
		public static final String MESSAGE_LATITUDE = "latitude";
		public static final String MESSAGE_LONGITUDE = "longitude";
	}
}
