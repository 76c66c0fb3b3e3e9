// Stand-in for the IM SDK interface PositionDAO (com.alibaba.mobileim.lib.model.upload.PositionDAO): the rows of chunked-upload positions, by file path; the members are those that FileUploadPositionDAO implements. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.model.upload;

import com.alibaba.mobileim.channel.upload.Position;

public interface PositionDAO {
    boolean insert(Position position);

    boolean update(Position position);

    boolean delete(String path);

    Position queryByPath(String path);
}
