// Stand-in for the class com.taobao.android.pissarro.album.entities.MediaImage of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.pissarro.album.entities;

public class MediaImage {

    public MediaImage() {
    }
}
