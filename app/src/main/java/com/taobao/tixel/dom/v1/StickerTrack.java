/*
 * Declares a Track with a path, settable from a String or a File, and a tid.
 */
package com.taobao.tixel.dom.v1;

import java.io.File;

public interface StickerTrack extends Track {

    void setPath(String path);

    void setPath(File file);

    String getPath();

    void setTid(String tid);

    String getTid();
}
