/*
 * Builds the result Intent for a chosen song. It carries the MusicInfo itself, the category name,
 * a MusicResource filled from the MusicInfo fields, the like-changed flag and the action "add".
 * The music argument must be non-null, since its fields are read directly.
 */
package com.taobao.taopai.business.music.list;

import android.content.Intent;
import android.os.Parcelable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai2.material.business.res.MusicResource;

/**
 * 音乐选择结果类
 */

public class MusicResultHelper {

    public static Intent getSelectMusicIntent(MusicInfo music, String categoryName, boolean isLikeChanged) {
        Intent intent = new Intent();
        intent.putExtra("music_info", music);
        intent.putExtra("selected_category_name", categoryName);
        // Copies the fields one by one. filePath is written to both filePath and musicPath.
        MusicResource resource = new MusicResource();
        resource.artists = music.author;
        resource.duration = music.duration;
        resource.liked = music.hasLike;
        resource.logoUrl = music.logo;
        resource.id = music.musicId;
        resource.name = music.name;
        resource.filePath = music.filePath;
        resource.musicPath = music.filePath;
        resource.musicWavePath = music.wavePath;
        resource.vendorType = music.vendorType;
        resource.refrainStartTime = music.refrainStartTime;
        resource.refrainEndTime = music.refrainEndTime;
        resource.refrainSource = music.refrainSource;
        resource.directUseRefrain = music.directUseRefrain;
        // The cast selects the Parcelable overload of putExtra for the resource.
        intent.putExtra("select_music", (Parcelable) resource);

        intent.putExtra("like_change", isLikeChanged);
        intent.putExtra("action_type", "add");
        return intent;
    }

}
