/*
 * Holds the table name, two column names, content URI and MIME types for stored quick-reply
 * phrases.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

public class WXFastReplyPhraseConstruct implements WXProviderConstract {
	/**
	 * Public, unlike the column interfaces of the other contracts, so its names can be used
	 * directly from any package.
	 */
	public interface FastReplyPhraseColumns {
		/**
		 * 快捷回复id
		 */
		public static final String FAST_REPLY_PHRASE_ID = "phraseId";
		/**
		 * 快捷回复内容
		 */
		public static final String FAST_REPLY_PHRASE_CONTENT = "phraseContent";
	}

	public static final class FastReplyPhrase implements FastReplyPhraseColumns,
			WXBaseColumns {
		private FastReplyPhrase() {
		}

		/**
		 * Resolves to the shared AUTHORITY_URI followed by /fastreplyphrase.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProviderConstract.AUTHORITY_URI, FastReplyPhrase.TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/fastreplyphrase";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/fastreplyphrase";

		public static final String TABLE_NAME = "fastreplyphrase";
	}
}
