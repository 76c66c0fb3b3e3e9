/*
 * Sets out two provider tables for user plugins: one row per plugin, holding its display, click
 * handling, state and grouping fields, and one row per plugin notification. Plugins and
 * PluginNotifys each combine their protected column interface with the base columns and append
 * their table name to the shared authority. The notification table's pluginid column uses the same
 * string as the plugin table's id column. Both tables also reuse the names title, content,
 * clicktype and clickparam, so a query joining them must qualify those columns by table.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

/**
 * 用户插件的数据库存储约定
 * 
 * 
 */
public class WXPluginsConstract implements WXProviderConstract {

	/**
	 * 插件表约束说明
	 * 
	 */
	protected interface PluginColumns {
		// =======================================基本信息
		/** 插件的id */
		public static final String PLUGIN_PLUGINID = "pluginid";
		/** 插件标题 */
		public static final String PLUGIN_TITLE = "title";
		/** 插件内容 */
		public static final String PLUGIN_CONTENT = "content";
		/** 图片地址 */
		public static final String PLUGIN_LOGO_SMALL = "logosmall";
		/** 图片地址(大图标) */
		public static final String PLUGIN_LOGO_BIG = "logobig";

		/** 插件点击处理类型 */
		public static final String PLUGIN_CLICKTYPE = "clicktype";
		/** 插件点击后处理参数 */
		public static final String PLUGIN_CLICKPARAM = "clickparam";
		/** 插件优先级 */
		public static final String PLUGIN_PRIORITY = "priority";
		/** 插件类型 */
		public static final String PLUGIN_TYPE = "plugintype";
		/** 是否是新增插件 */
		public static final String PLUGIN_ISNEW = "isnew";

		// =======================================插件状态
		/** 是否已安装 */
		public static final String PLUGIN_ISINSTALLED = "isinstalled";
		/** 是否正在加载 */
		public static final String PLUGIN_PENDING = "pending";
		/** 是否下架 */
		public static final String PLUGIN_ABANDONED = "abandoned";
		/** 插件是否可以卸载 */
		public static final String PLUGIN_CAN_UNINSTALL = "canuninstall";
		/** 修改时间 */
		public static final String PLUGIN_MODIFYTIME = "modifytime";
		// ==========================================插件分组
		/** 插件主页签分组 */
		public static final String PLUGIN_MAINTAB_POS = "maintabpos";
		/** 插件淘江湖分组 */
		public static final String PLUGIN_TAOWORLD_POS = "taoworldpos";
		// =========================================插件位置标识
		/** 插件位置标识 */
		public static final String PLUGIN_POSITION_FLAG = "positionflag";
	}

	/**
	 * 插件通知表列定义
	 * 
	 */
	protected interface PluginNotifyColumns {
		/** 消息id */
		public static final String PLUGINNOTIFY_MSGID = "msgid";
		/** 消息类型 */
		public static final String PLUGINNOTIFY_MSGTYPE = "msgtype";
		/** 消息到达时间 */
		public static final String PLUGINNOTIFY_RECVTIME = "recvtime";
		/** 消息是否已读 */
		public static final String PLUGINNOTIFY_READED = "readed";
		/** 插件id */
		public static final String PLUGINNOTIFY_PLUGINID = "pluginid";
		/** 消息内容 */
		public static final String PLUGINNOTIFY_CONTENT = "content";
		/** 消息标题 */
		public static final String PLUGINNOTIFY_TITLE = "title";
		/** logo地址 */
		public static final String PLUGINNOTIFY_LOGOURL = "logourl";
		/** 到期时间 */
		public static final String PLUGINNOTIFY_EXPIRETIME = "expiretime";
		/** 通知类型 */
		public static final String PLUGINNOTIFY_TYPE = "notifytype";
		/** 点击后类型 */
		public static final String PLUGINNOTIFY_CLICKTYPE = "clicktype";
		/** 点击参数 */
		public static final String PLUGINNOTIFY_CLICKPARAM = "clickparam";
		/** 详情展示地址 */
		public static final String PLUGINNOTIFY_DETAILURL = "detailurl";
		/** 详细记录 */
		public static final String PLUGINNOTIFY_DETAIL_CONTENT = "detailContent";
	}

    /**
     * Because PluginNotifyColumns is protected, this class is how code outside the package reaches
     * the notification column names; it also adds _ID, _COUNT and SQL_REPLACE.
     */
    public static final class PluginNotifys
    implements PluginNotifyColumns, WXBaseColumns {
        /**
         * Private so the class cannot be instantiated; it only holds constants.
         */
        private PluginNotifys(){
        	
        }
        
        /**
         * Resolves to the shared AUTHORITY_URI followed by /pluginNotify, keeping the camel-case
         * table name as it is.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(
                WXProviderConstract.AUTHORITY_URI, PluginNotifys.TABLE_NAME);
        
        /**
         * Android dir type for several notification rows; the item type below describes one row.
         */
        public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/pluginNotify";
        public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/pluginNotify";

        /** 存储插件通知的表的名称 */
        public static final String TABLE_NAME = "pluginNotify";
    }

	/**
	 * Exposes PluginColumns together with _ID, _COUNT and SQL_REPLACE under one public name, since
	 * PluginColumns itself is protected.
	 */
	public static final class Plugins implements PluginColumns, WXBaseColumns {
		private Plugins() {
		}
		
		/** 插件URI */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProviderConstract.AUTHORITY_URI, Plugins.TABLE_NAME);

		/**
		 * Dir type for many plugin rows, paired with the item type for a single one.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/plugin";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/plugin";

		/** 存储插件数据的表的名称 */
		public static final String TABLE_NAME = "plugin";
	}

}
