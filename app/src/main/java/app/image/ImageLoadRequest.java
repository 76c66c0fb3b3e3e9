package app.image;

import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of one image load: processors, thumbnail, target size and placeholder are set first,
 * then into(...) starts the load and returns its handle.
 */
public final class ImageLoadRequest {

    private final PhenixCreator creator;
    private final List<BitmapProcessor> processors = new ArrayList<>();

    public ImageLoadRequest(String url) {
        this.creator = Phenix.instance().load(url);
    }

    public ImageLoadRequest addProcessor(BitmapProcessor processor) {
        processors.add(processor);
        creator.bitmapProcessors(processors.toArray(new BitmapProcessor[0]));
        return this;
    }

    public ImageLoadRequest asThumbnail(int kind, boolean enable) {
        creator.asThumbnail(kind, enable);
        return this;
    }

    public ImageLoadRequest resize(int width, int height, View view) {
        creator.limitSize(view, width, height);
        return this;
    }

    public ImageLoadRequest placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    public ImageLoadHandle into(ImageView view, int width, int height) {
        return new ImageLoadHandle(creator.into(view, width, height));
    }

    /** Loads into the view at its own size times scale. */
    public ImageLoadHandle intoScaled(ImageView view, float scale) {
        return new ImageLoadHandle(creator.into(view, (int) (view.getWidth() * scale), (int) (view.getHeight() * scale)));
    }
}
