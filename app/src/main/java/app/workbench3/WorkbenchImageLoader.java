/*
 * Loads a remote image into an ImageView as a fixed 36dp rounded background. loadImage skips empty
 * URLs, converts the size to pixels, sets a size limit on the request, and installs a
 * ScaledBitmapListener as the success listener before fetching. Both the whole call and the
 * listener choice can be taken over by the ISurgeon hook.
 */
package app.workbench3;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public final class WorkbenchImageLoader {
    private static transient ISurgeon $surgeonFlag;

    public static void loadImage(ImageView imageView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        boolean support = InstrumentAPI.support(surgeon, "1");
        Integer size = 36;
        Float cornerRadius = 288.38F;
        if (support) {
            // The hook receives the size in dp together with the radius, not pixel sizes.
            surgeon.surgeon$dispatch("1", new Object[]{imageView, url, size, size, cornerRadius});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // E.g. at a display density of 3, 36dp becomes 108 px for both sides.
        int width = DensityUtil2.dp2px(36.0f);
        int height = DensityUtil2.dp2px(36.0f);
        ImageLoadRequest load = ImageLoader2.getInstance().load(url);
        // Sets the size limit from the pixel size and the view; the flag on the next line turns
        // the limit on.
        load.limitSize(width, height, imageView);
        load.request.sizeLimitEnabled = true;
        ISurgeon listenerSurgeon = $surgeonFlag;
        // A hook listener, when present, gets pixel sizes and the radius; otherwise
        // ScaledBitmapListener uses its own fixed radius.
        load.successListener = InstrumentAPI.support(listenerSurgeon, "2")
                ? (IPhenixListener) listenerSurgeon.surgeon$dispatch("2",
                new Object[]{imageView, Integer.valueOf(width), Integer.valueOf(height), cornerRadius})
                : new ScaledBitmapListener(imageView, width, height);
        // Starts the request only after the size limit and success listener are configured.
        load.fetch();
    }
}
