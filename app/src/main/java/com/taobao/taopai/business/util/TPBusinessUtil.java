/*
 * Reads the "music_info" serializable extra from an Intent and casts it to MusicInfo.
 */
package com.taobao.taopai.business.util;

import android.content.Intent;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

public class TPBusinessUtil {
    public static MusicInfo getSelectedMusic(Intent data) {
        return (MusicInfo) data.getSerializableExtra("music_info");
    }
}
