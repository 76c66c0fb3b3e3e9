/*
 * Routes the player's image requests to the app's ImageService, looked up from ServiceManager on
 * each call, after first giving the Surgeon hook a chance to handle them. loadRes has no body of
 * its own beyond the hook.
 */
package com.alibaba.wireless.video.player.adapter;

import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.taobao.avplayer.common.IDWImageAdapter;

public class DWImageAdapter implements IDWImageAdapter {
    // hot-patch hook, assigned by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    public void setImage(final String url, final ImageView imageView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, url, imageView});
            return;
        }
        ((ImageService) ServiceManager.get(ImageService.class)).bindImage(imageView, url);
    }

    public void loadRes(int i, ImageView imageView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Unpatched, this method does nothing.
            surgeon.surgeon$dispatch("2", new Object[]{this, i, imageView});
        }
    }
}
