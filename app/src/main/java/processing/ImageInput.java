package processing;

import android.graphics.Bitmap;

/** The picture an image model runs on. */
public class ImageInput {
    public Bitmap bitmap;

    public ImageInput() {
    }

    public ImageInput(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
