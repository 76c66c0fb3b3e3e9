/*
 * Defines the table name, database name, column names, content URI and MIME types for stored
 * account records, so that code reading or writing accounts through the content provider uses one
 * set of strings. Accounts collects every column constant from AccountColumns along with _ID,
 * _COUNT and SQL_REPLACE from WXBaseColumns. It builds its URI from the shared authority in
 * WXProviderConstract.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

/**
 * 帐号信息的存储约定
 */
public class WXAccountsConstrat implements WXProviderConstract {
	/**
	 * 用以存储账号信息
	 */
	public static final class Accounts implements AccountColumns, WXBaseColumns {

		/**
		 * Resolves to the shared AUTHORITY_URI followed by /accounts. TABLE_NAME can be used
		 * before its declaration because it is a compile-time constant, so the URI never sees a
		 * null table name.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProviderConstract.AUTHORITY_URI, Accounts.TABLE_NAME);

		/**
		 * Follows the Android convention: the dir type describes a result holding many account
		 * rows, and the item type below describes a single row.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/accounts";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/accounts";
		public static final String TABLE_NAME = "accounts";
		/**
		 * Names a database separate from the table name accounts; no other contract here declares
		 * a database name.
		 */
		public static final String DB_NAME = "allaccounts";

		/**
		 * Private, so the class cannot be instantiated and serves only as a holder of constants.
		 */
		private Accounts() {
		}
	}

	/**
	 * 帐号信息列定义
	 * 
	 */
	protected interface AccountColumns {
		/**
		 * The interface is protected, so code outside this package and its subclasses reads these
		 * names through Accounts, which inherits them.
		 */
		public static final String ACCOUNT_USERNAME = "user_name";
		/** 阿里巴巴会员的id */
		public static final String ACCOUNT_WWACCOUNT = "ww_account";
		/** 用于登陆阿里巴巴旺旺的token */
		public static final String ACCOUNT_TOKEN = "token";
		/**
		 * 性别
		 */
		public static final String ACCOUNT_GENDER = "gender";
		/**
		 * 头像
		 */
		public static final String ACCOUNT_AVATAR = "avatar";
		/**
		 * 个人说明
		 */
		public static final String ACCOUNT_SIGNATURE = "signature";
		/**
		 * 身份
		 */
		public static final String ACCOUNT_IDENTITY = "identity";
		/**
		 * 电话号码
		 */
		public static final String ACCOUNT_PHONE = "phone";
		/**
		 * 居住省份
		 */
		public static final String ACCOUNT_PROVINCE = "province";
		/**
		 * 居住城市
		 */
		public static final String ACCOUNT_CITY = "city";
		/**
		 * 卖家等级
		 */
		public static final String ACCOUNT_SELLER_RANK = "seller_rank";
		/**
		 * 商店名称
		 */
		public static final String ACCOUNT_SHOP_NAME = "shop_name";
		/**
		 * 商店url
		 */
		public static final String Account_SHOP_URL = "shop_url";
		/**
		 * 最近广告消息时间
		 */
		public static final String ACCOUNT_ADV_LAST_TIME = "adv_last_time";
		/**
		 * 最后登录时间
		 */
		public static final String ACCOUNT_LAST_UPDATE_TIME = "last_update_time";
		/**
		 * 唯一标志
		 */
		public static final String ACCOUNT_UUID = "uu_id";
		/**
		 * 买家等级
		 */
		public static final String ACCOUNT_BUYER_RANK = "buyer_rank";
		/**
		 * 买家等级图片
		 */
		public static final String ACCOUNT_BUYER_RANK_PIC = "buyer_rank_pic";
		/**
		 * 卖家等级图片
		 */
		public static final String ACCOUNT_SELLER_RANK_PIC = "seller_rank_pic";
		/**
		 * webtoken
		 */
		public static final String ACCOUNT_WEBTOKEN = "web_token";

		/**
		 * 是否验证
		 */
		public static final String ACCOUNT_VERIFY = "verify_flag";
		/**
		 * 该阿里巴巴会员在PC在线时接收消息的方式
		 */
		public static final String ACCOUNT_RECEIVEMSG_PCONLINE = "receive_msg_pconline_flag";
		/**
		 * 该账号目前的登陆ip
		 */
		public static final String ACCOUNT_LASTIP = "last_ip";
		/**
		 * The string user_id is also the member id column of the tribe users table in
		 * WXTribesConstract.
		 */
		public static final String ACCOUNT_USERID = "user_id";
	}
}
