/*
 * Defines the selfHelpMenu table, which stores per shop conversation a self-service menu JSON, a
 * chat background JSON and the local last-update time. WxSelfHelpMenu exposes the table name,
 * content URI and column names; WxSelfHelpMenuDao describes the whole table to the provider and
 * creates it, and WxSelfHelpMenuIdDao describes a single row, reports isIDDao true and skips table
 * creation.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelfHelpMenuContract implements ProviderConstract{

	static {
		ReportUtil.addClassCallTime(-935297340);
		ReportUtil.addClassCallTime(-1804137044);
	}
	
	/**
	 * Gathers the base columns and SelfHelpMenuColumns so callers can write
	 * WxSelfHelpMenu.SELF_MENU_JSON; the private constructor keeps it a constants holder.
	 */
	public static final class WxSelfHelpMenu implements ProviderConstract.WXBaseColumns,SelfHelpMenuColumns{

		static {
			ReportUtil.addClassCallTime(-1793167571);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(547741841);
		}
		
		private WxSelfHelpMenu(){}
		public static final String TABLE_NAME="selfHelpMenu";
		public static final Uri CONTENT_URI = Uri.withAppendedPath (WXProvider.AUTHORITY_URI, TABLE_NAME);
	}
	
    public interface SelfHelpMenuColumns{
    	
    	/**
    	 * 聊天会话ID
    	 */
    	public static final String SHOP_CONVERSATION_ID="shopConversationId";
    	/**
    	 * 自助服务菜单JSON
    	 */
    	public static final String SELF_MENU_JSON="selfMenuJson";
    	
    	/*
    	 * 聊天背景json
    	 */
    	public static final String CHAT_BG_JSON="chatBgJson";
    	
    	/**
    	 * 最后更新本地数据时间
    	 */
    	public static final String LAST_UPDATE_TIME="lastUpdateTime";
    }
    
    public static class WxSelfHelpMenuDao implements ConstractDao{

    	/**
    	 * shopConversationId is not null and unique, so each conversation has at most one row and
    	 * a plain second insert with the same id fails; SQLite gives the declared type long
    	 * numeric affinity.
    	 */
    	private static final  String SELF_MENU="create table if not exists "+WxSelfHelpMenu.TABLE_NAME+"("
    												+"_id"+ " integer primary key autoincrement,"
    												+WxSelfHelpMenu.SHOP_CONVERSATION_ID+" text not null unique,"
    												+WxSelfHelpMenu.SELF_MENU_JSON+" text,"
    												+WxSelfHelpMenu.CHAT_BG_JSON+" text,"
    												+WxSelfHelpMenu.LAST_UPDATE_TIME+ " long"
    												+ ");";

    	static {
    		ReportUtil.addClassCallTime(548188453);
    		ReportUtil.addClassCallTime(-1538760729);
    	}
    			
		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getTableName() {
			return WxSelfHelpMenu.TABLE_NAME;
		}

		@Override
		public String getDBSQL() {
			return SELF_MENU;
		}

		@Override
		public Uri getContentUri() {
			return WxSelfHelpMenu.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			// "if not exists" makes repeated calls harmless when the table is already present.
			db.execSQL(SELF_MENU);
			
		}
		
		@Override
		public String getType() {
			return "vnd.android.cursor.dir/selfHelpMenu";
		}
    }
    
    /**
     * Shares the table name, SQL and URI of its parent and changes only the row-level MIME type,
     * the ID flag and the empty createTable.
     */
    public static class WxSelfHelpMenuIdDao extends WxSelfHelpMenuDao{
    	static {
    		ReportUtil.addClassCallTime(-1467205302);
    	}
    	@Override
    	public void createTable(IYWSQLiteDatabase db) {
    		//ID Dao不需要建表
    	}
    	@Override
    	public boolean isIDDao() {
    		return true;
    	}
    	@Override
    	public String getType() {
    		return "vnd.android.cursor.item/selfHelpMenu";
    	}
    }
}
