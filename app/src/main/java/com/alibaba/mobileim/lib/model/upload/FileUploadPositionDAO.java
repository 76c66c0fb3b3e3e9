/*
 * Maps upload Position records to rows with columns _id, path, file_id, position and block_order
 * through the base DAO. Update and delete select rows by the file_id column, while queryByPath
 * selects by the path column. fillContentValue includes only fields that are set, so an update
 * leaves the other columns as they were.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.channel.upload.Position;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 文件上传的位置信息DAO类
 */
public class FileUploadPositionDAO extends AbstractTemplateDAO<Position> implements PositionDAO {

	static {
		ReportUtil.addClassCallTime(-31947850);
		ReportUtil.addClassCallTime(420335379);
	}

	public FileUploadPositionDAO(Context context, Uri uri, String userId) {
		super(context, uri, userId);
	}

	@Override
	public boolean insert(Position position) {
		return super.insert(position);
	}

	@Override
	public boolean update(Position position) {
		// The local named path holds the position's file id, and the update matches rows whose
		// file_id equals it.
		String path = position.fileId;
		ContentValues cv = fillContentValue(position);
		return super.update(uri, cv, "file_id=?", new String[] { path });
	}

	@Override
	public boolean delete(String path) {
		// Removes every row whose file_id equals the argument, and returns false only if the
		// delete throws.
		return super.delete(uri, "file_id=?", new String[] { path });
	}

	@Override
	public Position queryByPath(String path) {
		// Returns the matching row with the highest _id, or null when none matches or the query
		// fails.
		return super.queryOne("path=?", new String[] { path });
	}

	@Override
	public List<Position> queryList(String selection,String[] selectionArgs) {
		return super.queryList(selection,selectionArgs);
	}

	@Override
	public Position fillObject(Cursor cursor) {
		Position position = new Position();
		// Each column is looked up by name, so these names must match the ones written in
		// fillContentValue.
		position.id = cursor.getInt(cursor.getColumnIndex("_id"));
		position.filePath = cursor.getString(cursor.getColumnIndex("path"));
		position.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
		position.position = cursor.getLong(cursor.getColumnIndex("position"));
		position.blockOrder = cursor.getInt(cursor.getColumnIndex("block_order"));
		return position;
	}

	@Override
	public ContentValues fillContentValue(Position position) {
		ContentValues values = new ContentValues();
		// Null fields are left out. For example, a Position with only fileId "a" and position 1024
		// yields just {position=1024, file_id="a"}, and an update with it keeps the stored path
		// and block_order.
		if (position.blockOrder != null)
			values.put("block_order", position.blockOrder);
		if (position.position != null)
			values.put("position", position.position);
		// Empty strings are skipped like null ones, so a blank path or file id never overwrites a
		// stored value.
		if (position.filePath != null && !position.filePath.equalsIgnoreCase(""))
			values.put("path", position.filePath);
		if (position.fileId != null && !position.fileId.equalsIgnoreCase(""))
			values.put("file_id", position.fileId);
		return values;
	}

}
