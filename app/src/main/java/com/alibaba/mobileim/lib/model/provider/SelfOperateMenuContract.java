/*
 * Defines the selfOperateMenu table, which stores per shop conversation a self-operation content
 * JSON, an enable status, and for both content and status the last request time and the request
 * interval. SelfOperateMenu exposes the table name, content URI and column names;
 * SelfOperateMenuDao describes the whole table to the provider and creates it, while
 * SelfOperateMenuIdDao describes a single row, reports isIDDao true and skips creation. The time
 * and interval columns are plain stored values; nothing here compares them.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelfOperateMenuContract implements ProviderConstract{

	static {
		ReportUtil.addClassCallTime(1255809187);
		ReportUtil.addClassCallTime(-1804137044);
	}
	
	/**
	 * Combines the base columns and SelfOperateMenuColumns under one name; the private constructor
	 * keeps it a constants holder.
	 */
	public static final class SelfOperateMenu implements ProviderConstract.WXBaseColumns,SelfOperateMenuColumns{

		static {
			ReportUtil.addClassCallTime(13969398);
			ReportUtil.addClassCallTime(402836787);
			ReportUtil.addClassCallTime(295061255);
		}
		
		private SelfOperateMenu(){}
		public static final String TABLE_NAME="selfOperateMenu";
		public static final Uri CONTENT_URI = Uri.withAppendedPath (WXProvider.AUTHORITY_URI, TABLE_NAME);
	}
	
    public interface SelfOperateMenuColumns{
    	
    	/**
    	 * 聊天会话ID
    	 */
    	public static final String SHOP_CONVERSATION_ID="shopConversationId";
    	/**
    	 * 自助运营菜单JSON
    	 */
    	public static final String SELF_MENU_CONTENT_JSON="selfMenuContentJson";
    	
    	/*
    	 * 最后请求自助运营内容时间
    	 */
    	public static final String LAST_REQUEST_CONTENT_TIME="lastRequestContentTime";
    	
    	/**
    	 * 请求自助运营内容时间间隔
    	 */
    	public static final String REQUEST_CONTENT_INTERVAL="requestContentInterval";
    	
    	/**
    	 * 自助运营开启状态
    	 */
    	public static final String SELF_MENU_ENABLE_STATUS="selfMenuEnableStatus";
    	
    	/**
    	 * 最后请求自助运营状态时间
    	 */
    	public static final String LAST_REQUEST_STATUS_TIME="lastRequestStatusTime";
    	
    	/**
    	 * 请求自助运营状态时间间隔
    	 */
    	public static final String REQUEST_STATUS_INTERVAL="requestStatusInterval";
    }
    
    public static class SelfOperateMenuDao implements ConstractDao{

    	/**
    	 * One row per shop conversation because shopConversationId is not null and unique; the
    	 * enable status is declared int and the four time and interval columns long, which SQLite
    	 * treats with numeric affinity.
    	 */
    	private static final  String SELF_MENU="create table if not exists "+SelfOperateMenu.TABLE_NAME+"("
    												+"_id"+ " integer primary key autoincrement,"
    												+SelfOperateMenu.SHOP_CONVERSATION_ID+" text not null unique,"
    												+SelfOperateMenu.SELF_MENU_CONTENT_JSON+" text,"
    												+SelfOperateMenu.LAST_REQUEST_CONTENT_TIME+ " long,"
    												+SelfOperateMenu.REQUEST_CONTENT_INTERVAL+ " long,"
    												+SelfOperateMenu.SELF_MENU_ENABLE_STATUS+" int,"
    												+SelfOperateMenu.LAST_REQUEST_STATUS_TIME+ " long,"
    												+SelfOperateMenu.REQUEST_STATUS_INTERVAL+ " long"
    												+ ");";

    	static {
    		ReportUtil.addClassCallTime(-449423428);
    		ReportUtil.addClassCallTime(-1538760729);
    	}
    			
		@Override
		public boolean isIDDao() {
			return false;
		}

		@Override
		public String getTableName() {
			return SelfOperateMenu.TABLE_NAME;
		}

		@Override
		public String getDBSQL() {
			return SELF_MENU;
		}

		@Override
		public Uri getContentUri() {
			return SelfOperateMenu.CONTENT_URI;
		}

		@Override
		public void createTable(IYWSQLiteDatabase db) {
			// Safe to call on every open since the statement uses "if not exists".
			db.execSQL(SELF_MENU);
			
		}
		
		@Override
		public String getType() {
			return "vnd.android.cursor.dir/selfOperateMenu";
		}
    }
    
    /**
     * Reuses the parent's table, SQL and URI; only the row-level MIME type, the ID flag and the
     * empty createTable differ.
     */
    public static class SelfOperateMenuIdDao extends SelfOperateMenuDao{
    	static {
    		ReportUtil.addClassCallTime(1900451361);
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
    		return "vnd.android.cursor.item/selfOperateMenu";
    	}
    }
}
