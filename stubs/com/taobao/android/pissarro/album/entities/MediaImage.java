// Stand-in for the class com.taobao.android.pissarro.album.entities.MediaImage of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// An image of the album: it keeps the path (a file path or URL) it is given.
package com.taobao.android.pissarro.album.entities;

public class MediaImage {
    private String path;

    public MediaImage() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
