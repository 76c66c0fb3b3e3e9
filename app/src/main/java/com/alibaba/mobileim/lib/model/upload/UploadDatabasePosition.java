/*
 * Stores and reads chunked-upload resume positions for one account by handing every ChunkPosition
 * call to a FileUploadPositionDAO bound to the position content URI.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.Context;

import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.Position;
import com.alibaba.mobileim.lib.model.provider.PositionConstract;

import java.io.File;

public class UploadDatabasePosition implements ChunkPosition {
	private PositionDAO positionDAO;

	public UploadDatabasePosition(Context context, String ywAccount) {
		if (positionDAO == null) {
			positionDAO = new FileUploadPositionDAO(context, PositionConstract.WQPosition.CONTENT_URI, ywAccount);
		}
	}

	@Override
	public Position fetchPosition(File file) {
		// Lookup is by the file's absolute path, so callers must pass a File that resolves to the
		// path used when the position was saved.
		return positionDAO.queryByPath(file.getAbsolutePath());
	}

	@Override
	public boolean updatePosition(Position vo) {
		return positionDAO.update(vo);
	}

	@Override
	public boolean savePosition(Position vo) {
		return positionDAO.insert(vo);
	}

	@Override
	public boolean deletePosition(String md5Key) {
		// Removal is keyed by md5 rather than by path.
		return positionDAO.delete(md5Key);
	}
}
