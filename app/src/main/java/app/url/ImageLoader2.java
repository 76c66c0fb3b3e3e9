package app.url;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.image.ImageService;

/**
 * Loads a picture of the detail banner and the big-image viewer into its view, sized for the
 * view: the view is tagged with the URL (the pages load only into a view that is free or already
 * shows that URL), then the image service fetches the picture at the given size, without the
 * service's URL strategy (the URLs are already sized).
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    public static void load(ImageView imageView, String url, int width, int height, ImageService imageService) {
        if (imageView == null || imageService == null || TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setTag(url);
        if (width > 0 && height > 0) {
            imageService.bindImageWithoutStrategy(imageView, url, width, height);
        } else {
            imageService.bindImageWithoutStrategy(imageView, url);
        }
    }

    public static void loadImage(ImageView imageView, String url, int width, int height, ImageService imageService) {
        load(imageView, url, width, height, imageService);
    }
}
