/*
 * Converts between the picker's LocalMedia entries and the image editor's MediaImage records, and
 * supplies the selection limit. The two list methods can run in either direction, but the round
 * trip is lossy: every entry coming back from MediaImage becomes an image entry.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

public class MediaPickUtil {

    /**
     * Entries that are not LocalMedia are skipped, so the result can be shorter than the input;
     * input order is kept.
     */
    public static ArrayList<MediaImage> getMediaImageList(List<? extends Media> list) {
        ArrayList<MediaImage> result = new ArrayList<>();
        for (Media media : list) {
            if (media instanceof LocalMedia) {
                MediaImage mediaImage = convert((LocalMedia) media);
                result.add(mediaImage);
            }
        }
        return result;
    }

    public static List<LocalMedia> getLocalMediaList(List<MediaImage> imageList) {
        List<LocalMedia> result = new ArrayList<>();

        for (MediaImage image : imageList) {
            // Each MediaImage becomes an ImageMedia with mediaType 1, MediaStore's image type,
            // whatever its own MIME type was.
            ImageMedia imageMedia = new ImageMedia();
            imageMedia.path = image.getPath();
            imageMedia.displayName = image.getDisplayName();
            // The long id is narrowed to int.
            imageMedia.id = (int) image.getId();
            imageMedia.uri = image.getContentUri();
            imageMedia.mediaType = 1;
            // The picker's mimeType is the media store's type code, not the MIME string.
            imageMedia.mimeType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            result.add(imageMedia);
        }
        return result;
    }

    public static MediaImage convert(LocalMedia contentMedia) {
        return new MediaImage(
                contentMedia.id,
                TextUtils.isEmpty(contentMedia.path) ? contentMedia.uri.toString()
                        : contentMedia.path,
                0,
                contentMedia.displayName,
                contentMedia.mimeType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "video/*" : "image/*",
                0,
                0

        );
    }

    public static int getMaxSelectedCount(Context context) {
        // Returns 9 for any context.
        return 9;
    }
}
