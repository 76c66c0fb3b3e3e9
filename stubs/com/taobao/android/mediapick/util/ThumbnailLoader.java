// Stand-in for the class com.taobao.android.mediapick.util.ThumbnailLoader of the media picker SDK (com.taobao.android.mediapick):
// shows a picker item's thumbnail in an image view: a picture from its file or uri, a video from a frame the platform makes of
// its file; anything else clears the view.
package com.taobao.android.mediapick.util;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.VideoMedia;

public class ThumbnailLoader {

    public ThumbnailLoader() {
    }

    public ThumbnailLoader(android.app.Application application) {
    }

    public void load(Media media, ImageView view) {
        if (view == null) {
            return;
        }
        if (!(media instanceof LocalMedia)) {
            view.setImageDrawable(null);
            return;
        }
        LocalMedia local = (LocalMedia) media;
        if (media instanceof VideoMedia && local.path != null) {
            view.setImageBitmap(ThumbnailUtils.createVideoThumbnail(local.path, MediaStore.Video.Thumbnails.MINI_KIND));
        } else if (local.uri != null) {
            view.setImageURI(local.uri);
        } else if (local.path != null) {
            view.setImageURI(android.net.Uri.fromFile(new java.io.File(local.path)));
        } else {
            view.setImageDrawable(null);
        }
    }
}
