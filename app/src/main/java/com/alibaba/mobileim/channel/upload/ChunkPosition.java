// Stand-in for the IM SDK interface ChunkPosition (com.alibaba.mobileim.channel.upload.ChunkPosition): keeps how far a chunked upload of a file has got. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.upload;

import com.alibaba.mobileim.channel.upload.Position;
import java.io.File;

public interface ChunkPosition {
    Position fetchPosition(File file);

    boolean updatePosition(Position vo);

    boolean savePosition(Position vo);

    boolean deletePosition(String md5Key);
}
