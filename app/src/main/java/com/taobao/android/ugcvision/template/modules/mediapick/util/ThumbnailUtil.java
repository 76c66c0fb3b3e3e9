/*
 * Resolves where a media item's thumbnail is and looks up media by file path. For local images the
 * thumbnail is the file path itself, other local media get a URI built by ThumbnailScheme from the
 * media id, and non-local media get null. findMediaByPath scans only the first bucket that
 * MediaStoreHelper returns.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.util;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.mediapick.util.MediaStoreHelper;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.ThumbnailScheme;

import java.util.List;

public class ThumbnailUtil {

    /**
     * @return 缩略图地址，非本地媒体返回 null
     */
    public static String getMediaThumbnailPath(Media media) {
        if (!(media instanceof LocalMedia)) {
            return null;
        }
        LocalMedia localMedia = (LocalMedia)media;
        if (isImage(localMedia)) {
            return localMedia.path;
        }
        // Any local media that is not an image takes this video thumbnail branch.
        return ThumbnailScheme.getVideoThumbnailUri(media.id, MediaStore.Video.Thumbnails.MINI_KIND).toString();
    }

    public static boolean isImage(LocalMedia localMedia) {
        // mimeType is compared with the numeric MEDIA_TYPE_IMAGE constant, so this field holds a
        // media type code, not a MIME string.
        return localMedia.mimeType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    public static Media findMediaByPath(Context context, String filePath) {
        // Only the bucket at index 0 is searched. The first item whose path matches exactly is
        // returned; null is returned when there is no match or no bucket.
        List<MediaBucket> buckets = MediaStoreHelper.queryAllBucketList(context, 0);
        Media ret = null;
        if (buckets != null && buckets.size() > 0) {
            List<Media> list = MediaStoreHelper.queryMediaListByBucket(
                    context, buckets.get(0), 0);
            for (Media item : list) {
                if (item instanceof LocalMedia) {
                    if (TextUtils.equals(filePath, ((LocalMedia) item).path)) {
                        ret = item;
                        break;
                    }
                }
            }
        }
        return ret;
    }
}
