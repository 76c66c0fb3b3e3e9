/*
 * Declares two provider tables for tribes: the tribes themselves and their members. Tribes
 * combines TribeColumns with the base columns. TribeUsers also takes in the column names of
 * WXContactsConstract.ContactColumns, so contact, membership and base column names for a member
 * row are all reached through one class.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

public class WXTribesConstract implements WXProviderConstract {
	protected interface TribeColumns {
	 	/**
	   * 群id
	   */
		public static final String TRIBE_ID = "tribeid";
	  /**
	   * 群名称
	   */
		public static final String TRIBE_NAME = "tribeName";
	  /**
	   * 群描述
	   */
		public static final String TRIBE_DESC = "tribeDesc";
		/**
		 * 群头像
		 */
		public static final String TRIBE_ICON = "tribeIcon";
	  /**
	   * 群主人
	   */
		public static final String TRIBE_MASTER = "master";
	  /** 
	   * 群类型
	   */
		public static final String TRIBE_TYPE = "type";
	  /**
	   * 群权限
	   */
		public static final String TRIBE_RECTYPE = "recType";
		public static final String TRIBE_BULLETIN = "tribeBulletin";
	 	/**
	 	 * tribe 最后更新时间
	 	 */
		public static final String TRIBE_INFO_LASTMODIFIED = "info_last_modified";
	 	/**
	 	 * 成员最后更新时间
	 	 */
		public static final String TRIBE_MEMBER_LASTMODIFIED = "member_last_modified";
	 	/**
	 	 * bulletin最后更新时间
	 	 */
		public static final String TRIBE_BULLETIN_LASTMODIFIED = "bulletin_last_modified";
  }
	
	public static final class Tribes implements WXBaseColumns, TribeColumns {
		/**
		 * Private constructor, since the class holds only constants.
		 */
		private Tribes() {
		}

	  /** 群URI */
	  public static final Uri CONTENT_URI = Uri.withAppendedPath(
	      WXProviderConstract.AUTHORITY_URI, Tribes.TABLE_NAME);

	  public static final String CONTENT_TYPE = "vnd.android.cursor.dir/wwTribe";
	  public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/wwTribe";

	  /** 存储群数据的表的名称 */
	  public static final String TABLE_NAME = "wwTribe";
	}
	
	/**
	 * The tribe id column here is tribe_id, while the tribes table uses tribeid. Matching a member
	 * to its tribe therefore needs TRIBE_USER_TRIBE_ID on one side and TRIBE_ID on the other.
	 */
	protected interface TribeUserColumns {
	 	/**
	   * 群id
	   */
		public static final String TRIBE_USER_TRIBE_ID = "tribe_id";
	  /**
	   * 群成员id
	   */
		public static final String TRIBE_USER_ID = "user_id";
	  /**
	   * 群成员角色
	   */
		public static final String TRIBE_USER_TRIBE_ROLE = "tribe_role";
	  /**
	   * 群成员在群内的昵称
	   */
		public static final String TRIBE_USER_TRIBE_NICK = "user_tribe_nick";
	}

	/**
	 * Three interfaces feed this class, so a field name declared in more than one of them would
	 * become ambiguous when referenced through TribeUsers.
	 */
	public static final class TribeUsers implements WXContactsConstract.ContactColumns, WXBaseColumns, TribeUserColumns {
		private TribeUsers() {
		}

	  /** 群成员 URI */
	  public static final Uri CONTENT_URI = Uri.withAppendedPath(
	      WXProviderConstract.AUTHORITY_URI, TribeUsers.TABLE_NAME);

	  /**
	   * Android dir type for many member rows, with the item type below for one.
	   */
	  public static final String CONTENT_TYPE = "vnd.android.cursor.dir/wwTribeUser";
	  public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/wwTribeUser";

	  /** 存储群成员数据的表的名称 */
	  public static final String TABLE_NAME = "wwTribeUser";
	}
	
}
