/*
 * Wraps a native cursor handle and forwards each read to the DbManager singleton. A handle of 0
 * marks a cursor that was never opened or has been closed. In that case every method returns a
 * default (false, 0, an empty string or -1) without a native call.
 */
package com.taobao.android.velsaro.datacollector.sqlite;

import android.util.Log;

public class CursorImpl implements Cursor {
	
	/**
	 * Becomes 0 after close, and starts at 0 when Database.query had no database name.
	 */
	private long nativeCursorHandle = 0;
	
	public CursorImpl(long nativeHandle){
		this.nativeCursorHandle = nativeHandle;
	}
	
	@Override
	public void close() {
		if (nativeCursorHandle == 0){
			Log.w(Database.TAG, "this Cursor had been closed");
			return ;
		}
		
		DbManager.getInstance().nativeCursorClose(nativeCursorHandle);
		// Clearing the handle makes a second close only log, instead of passing the same handle to
		// native close again, and turns later reads into defaults.
		nativeCursorHandle = 0;
	}

	@Override
	public boolean moveToNext() {
		if (nativeCursorHandle == 0)
			return false;
		
		return DbManager.getInstance().nativeCursorMoveToNext(nativeCursorHandle);
	}


	@Override
	public int getColumnCount() {
		if (nativeCursorHandle == 0)
			return 0;
		return DbManager.getInstance().nativeCursorGetColumnCount(nativeCursorHandle);
	}

	@Override
	public int getInt(int columnIndex) {
		if (nativeCursorHandle == 0)
			return 0;
		return DbManager.getInstance().nativeCursorGetInt(nativeCursorHandle, columnIndex);
	}

	@Override
	public String getString(int columnIndex) {
		if (nativeCursorHandle == 0)
			return "";
		return DbManager.getInstance().nativeCursorGetString(nativeCursorHandle, columnIndex);
	}

	@Override
	public long getLong(int columnIndex) {
		if (nativeCursorHandle == 0)
			return 0;
		return DbManager.getInstance().nativeCursorGetLong(nativeCursorHandle, columnIndex);
	}

	@Override
	public float getFloat(int columnIndex) {
		if (nativeCursorHandle == 0)
			return 0;
		return  DbManager.getInstance().nativeCursorGetFloat(nativeCursorHandle, columnIndex);
	}

	@Override
	public int getCount() {
		if (nativeCursorHandle == 0)
			return 0;
		return DbManager.getInstance().nativeCursorGetCount(nativeCursorHandle);
	}

	@Override
	public int getColumnIndex(String name) {
		if (nativeCursorHandle == 0)
			return -1;
		return DbManager.getInstance().nativeCursorGetColumnIndex(nativeCursorHandle, name);
	}
}
