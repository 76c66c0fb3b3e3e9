/*
 * Shares the image URL that ImageUrlListener stores after preloading, plus a volatile region
 * value, and fetches that image for a listener the caller supplies.
 */
package app.login.core;

import com.ali.user.mobile.model.RegionInfo;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public final class MemberInfoHolder {
    public static String imageUrl;

    public static volatile RegionInfo regionInfo;

    /**
     * Uses whatever imageUrl ImageUrlListener last stored, which may still be null.
     */
    public static void loadImage(IPhenixListener<BitmapLoadEvent> listener) {
        ImageLoadRequest loadRequest = ImageLoader2.getInstance().load("AliMemberSdk", imageUrl);
        // Set before fetch so that the load result reaches the caller's listener.
        loadRequest.listener = listener;
        loadRequest.fetch();
    }
}
