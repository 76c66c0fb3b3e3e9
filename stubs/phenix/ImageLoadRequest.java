// Stand-in for the Phenix image-loading SDK's request class under a renamed package (phenix.ImageLoadRequest):
// only what the app calls. It keeps the error image and the extras set on it; into() loads through the
// Phenix stand-in (com.taobao.phenix.intf.PhenixCreator): a local image is decoded, a remote one is not
// fetched (no network here), so the view gets the error image.
package phenix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;

import java.util.HashMap;
import java.util.Map;

public class ImageLoadRequest {
    private final Context context;
    private final String url;
    private final Map<String, String> extras = new HashMap<>();
    public Drawable errorDrawable;
    public int errorResId;

    public ImageLoadRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ImageLoadRequest putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public PhenixTicket into(ImageView view, int width, int height) {
        PhenixCreator creator = new PhenixCreator(context, url);
        for (Map.Entry<String, String> e : extras.entrySet()) {
            creator.addLoaderExtra(e.getKey(), e.getValue());
        }
        if (errorResId > 0) {
            creator.error(errorResId);
        }
        return creator.into(view, width, height);
    }
}
