/*
 * Keeps an ImageReader reference-counted while images taken from it are in use. Each acquired
 * image adds one reference to the reader, and the image's recycle callback closes the image and
 * releases that reference. The reader itself is closed from its own recycle callback, given to the
 * base class in the constructor.
 */
package com.taobao.taopai.android.media;

import android.media.Image;
import android.media.ImageReader;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;

public final class SharedImageReader extends AtomicRefCounted<ImageReader> {

    public SharedImageReader(ImageReader reader) {
        super(reader, SharedImageReader::onImageReaderRecycled);
    }

    public TimedImage<Image> acquireNextImage() {
        Image image = this.get().acquireNextImage();

        // ImageReader.acquireNextImage returns null when no new image is queued, and then no
        // reference is taken.
        if (null == image) {
            return null;
        }

        long ts = image.getTimestamp();

        TimedImage<Image> timedImage = new TimedImage<>(image, this::onImageRecycled);
        timedImage.setTimestamp(ts);
        // Balanced by the release in onImageRecycled once this image is recycled.
        this.addRef();
        return timedImage;
    }

    private void onImageRecycled(AtomicRefCounted<Image> counted, int pass) {
        counted.get().close();
        this.release();
    }

    static private void onImageReaderRecycled(AtomicRefCounted<ImageReader> reader, int pass) {
        reader.get().close();
    }
}
