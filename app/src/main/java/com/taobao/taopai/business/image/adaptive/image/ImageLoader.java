/*
 * Defines an image-display contract and a shared default INSTANCE. Its two overloads forward
 * either a URL string with options or a Uri without options directly to ImageSupport for the given
 * ImageView.
 */
package com.taobao.taopai.business.image.adaptive.image;

import android.net.Uri;
import android.widget.ImageView;

import com.taobao.taopai.embed.ImageSupport;

public interface ImageLoader {
    ImageLoader INSTANCE = new ImageLoader() {

        @Override
        public void display(String uriString, ImageOptions options, ImageView imageView) {
            ImageSupport.setImageUrl(imageView, uriString, options);
        }

        @Override
        public void display(Uri uri, ImageView imageView) {
            ImageSupport.setImageUri(imageView, uri);
        }
    };

    void display(String uri, ImageOptions options, ImageView imageView);
    void display(Uri uri, ImageView imageView);
}
