package imageloader;

import android.widget.ImageView;

import com.alibaba.wireless.mediabrowser.bean.MediaBean;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import support.AppContextHolder;

/**
 * Loads the picture of a media-browser item into a view: the item's path or address, with the given
 * options (none when null).
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(MediaBean bean, ImageView imageView, ImageOptions options) {
        AppContextHolder.displayPath(imageView, bean == null ? null : bean.getPathOrUri(), options);
    }
}
