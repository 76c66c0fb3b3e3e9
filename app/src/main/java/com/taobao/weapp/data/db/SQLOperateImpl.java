/*
 * Stores and fetches cache rows keyed by the pair of key and bizType, through one shared instance
 * built when the class is first initialized. Each write or read asks the helper for a database
 * handle. Reads turn each cursor row into a DBResultItem through fromCursorToItem. The table does
 * not force the pair to be unique, so updates and deletes act on every row with that pair.
 */
package com.taobao.weapp.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.weapp.WeAppConfig;

import java.util.ArrayList;
import java.util.List;

public class SQLOperateImpl implements SQLOperate{

	private DBOpenHelper dbOpenHelper;
	/**
	 * Created during class initialization with the application that WeAppConfig returns at that
	 * moment, so that value must already be set before this class is first touched.
	 */
	private static SQLOperateImpl instance = new SQLOperateImpl(WeAppConfig.getCurrentApplication());

	public SQLOperateImpl(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	public static SQLOperateImpl getSqlOperateImpl() {
		return instance;
	}

	@Override
	public void add(DBResultItem item) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBOpenHelper.KEY,item.getKey());
		initialValues.put(DBOpenHelper.VALUE, item.getValue());
		initialValues.put(DBOpenHelper.BIZ_TYPE, item.getBizType());
		initialValues.put(DBOpenHelper.VERIFY, item.getVerify());
		// Inserts a new row every time, even when the same key and bizType already exist; keeping
		// one row per pair needs updata, or delete before add.
		db.insert(DBOpenHelper.TABLE_NAME, null, initialValues);
	}

	@Override
	public void delete(String key, String bizType) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.delete(DBOpenHelper.TABLE_NAME, DBOpenHelper.KEY + "=? and " + DBOpenHelper.BIZ_TYPE+ "=?", new String[] { key ,bizType});
	}

	@Override
	public void updata(DBResultItem item){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		// The id is not written, so the primary key of each matched row is kept.
		initialValues.put(DBOpenHelper.KEY, item.getKey());
		initialValues.put(DBOpenHelper.VALUE, item.getValue());
		initialValues.put(DBOpenHelper.VERIFY, item.getVerify());
		initialValues.put(DBOpenHelper.BIZ_TYPE, item.getBizType());
		// Key and bizType are written back with the same values they are matched on. For an item
		// with key "a" and bizType "b", only value and verify change, in every row whose pair is
		// ("a", "b").
		db.update(DBOpenHelper.TABLE_NAME, initialValues, DBOpenHelper.KEY + "=? and " + DBOpenHelper.BIZ_TYPE + "=?", new String[] { item.getKey(), item.getBizType() });
	}

	@Override
	public List<DBResultItem> queryAll() {
		List<DBResultItem> persons = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		Cursor cursor = null;
		try{
			cursor = db.query(DBOpenHelper.TABLE_NAME, null, null, null, null, null,null);
			if (cursor != null) {
				persons = new ArrayList<DBResultItem>();
				while (cursor.moveToNext()) {
					DBResultItem dbItem = fromCursorToItem(cursor);
					if(dbItem !=null ){
						persons.add(dbItem);
					}				
				}
			}
		}catch(Exception e){
			// 查询出错时返回已读取的结果
		}finally{
			if(cursor!=null){cursor.close();}
		}

		// Stays null if the query itself throws; otherwise it is a list, which is empty when the
		// table has no rows.
		return persons;
	}

	@Override
	public DBResultItem findByKey(String key, String bizType) {
		DBResultItem person = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(DBOpenHelper.TABLE_NAME, null,
					DBOpenHelper.KEY + "=? and " + DBOpenHelper.BIZ_TYPE + "=?",
					new String[] { key, bizType }, null, null, null);
			// Only the first matching row becomes an item; null comes back when nothing matches or
			// the query fails.
			if (cursor != null && cursor.moveToFirst()) {
				person = fromCursorToItem(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return person;
	}

	public DBResultItem fromCursorToItem(Cursor cursor) {
		if(cursor == null){
			return null;
		}
		// bizType is copied back, so items read here can be passed to updata or delete.
		DBResultItem person = new DBResultItem();
		int id = cursor.getInt(cursor.getColumnIndex(DBOpenHelper.ID));
		String key = cursor.getString(cursor.getColumnIndex(DBOpenHelper.KEY));
		String value = cursor.getString(cursor.getColumnIndex(DBOpenHelper.VALUE));
		String verify = cursor.getString(cursor.getColumnIndex(DBOpenHelper.VERIFY));
		String bizType = cursor.getString(cursor.getColumnIndex(DBOpenHelper.BIZ_TYPE));
		person.setId(id);
		person.setBizType(bizType);
		person.setKey(key);
		person.setValue(value);
		person.setVerify(verify);
		return person;
	}

	@Override
	public void close() {
		if (dbOpenHelper != null) {
			// A later call on this object asks the helper for a database again, which opens it
			// anew.
			dbOpenHelper.close();
		}
	}
}
