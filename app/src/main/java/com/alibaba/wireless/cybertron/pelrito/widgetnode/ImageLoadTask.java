/*
 * An AsyncTask that downloads one image URL on a background thread and decodes it with
 * Drawable.createFromStream. On the main thread it then puts the result into the placeholder
 * LevelListDrawable that HtmlImageGetter returned. If the download or decode fails, the result is
 * null and the placeholder stays empty.
 */
package com.alibaba.wireless.cybertron.pelrito.widgetnode;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask {
    public final String url;
    public final LevelListDrawable levelDrawable;
    public ImageLoadTask(String url, LevelListDrawable levelListDrawable) {
        this.url = url;
        this.levelDrawable = levelListDrawable;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Drawable drawable = null;
        // Try-with-resources closes the stream. Any exception, whether a malformed URL, a network
        // error or a failed decode, is swallowed and leaves the drawable null.
        try (InputStream in = new URL(this.url).openStream()) {
            drawable = Drawable.createFromStream(in, "src");
        } catch (Exception e) {}
        return drawable;
    }

    @Override
    public final void onPostExecute(Object result) {
        Drawable drawable = (Drawable) result;
        // A null result skips the update, so the placeholder keeps showing nothing.
        if (drawable != null) {
            LevelListDrawable levelListDrawable = this.levelDrawable;
            // The image covers level range 1 to 1, and setLevel(1) selects it. The bounds are set
            // to the image's own size because the placeholder had none. For example, a 120×80
            // image gets bounds 0, 0, 120, 80.
            levelListDrawable.addLevel(1, 1, drawable);
            levelListDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            levelListDrawable.setLevel(1);
        }
    }
}
