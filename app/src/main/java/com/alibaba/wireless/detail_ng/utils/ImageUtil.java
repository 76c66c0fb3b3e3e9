/*
 * Loads a remote image into an ImageView, first passing the URL through ImageService to size it
 * for the given width and height, and shows a placeholder while the image loads.
 */
package com.alibaba.wireless.detail_ng.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.taobao.phenix.intf.Phenix;

public class ImageUtil {
    public static void loadImage(ImageView imageView, String url, int width, int height, ImageService imageService) {

        // The view's tag holds the original url to skip reloading the same image
        if (!TextUtils.isEmpty(url) && !url.equals(imageView.getTag())) {

            String optimizedUrl = imageService.optimizeUrl(url, width, height, imageView);

            Phenix.instance()
                    .load(optimizedUrl)
                    .addLoaderExtra("od_banner", "30011")
                    .preloadWithSmall(true)
                    .placeholder(R.drawable.od_ng_big_image_placeholder)
                    .scaleFromLarge(true)
                    .into(imageView);

            // The tag is set as soon as the request is issued, so a repeat call with the same url
            // is skipped even while the load is still running.
            imageView.setTag(url);
        }
    }
}
