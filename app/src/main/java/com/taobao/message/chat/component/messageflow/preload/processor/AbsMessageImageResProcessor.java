/*
 * Adds image prefetching to the resource processor base. A target size is chosen from the image's
 * width, height and URL, and the URL is combined with that size and with a strategy config picked
 * by file extension. A load request with the caller's listeners is then started and its ticket
 * returned.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.text.TextUtils;

import com.taobao.message.uikit.util.ImageTool;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public abstract class AbsMessageImageResProcessor extends AbMessageResProcessor{

    private ImageStrategyConfig imageStrategyConfig;
    private ImageStrategyConfig gifStrategyConfig;

    /**
     * Both configs are created lazily and reused. A .gif URL gets a skipped config (its url is
     * taken as it is), and other URLs get quality q75.
     */
    private ImageStrategyConfig getImageStrategyConfig(String url) {
        // The check is case-sensitive, so a URL ending in ".GIF" takes the q75 path.
        if (url.endsWith(".gif")) {
            if (gifStrategyConfig == null) {
                ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder("default", 72);
                builder.skipped(true);
                gifStrategyConfig = builder.a();
            }
            return gifStrategyConfig;
        } else {
            if (imageStrategyConfig == null) {
                ImageStrategyConfig.Builder builder = new ImageStrategyConfig.Builder("default", 72);
                builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75);
                imageStrategyConfig = builder.a();
            }
            return imageStrategyConfig;
        }
    }

    /**
     * 返回第一个非空的url
     */
    public String getValidUrl(String... urls) {
        // Example: getValidUrl(null, "", "a.jpg") returns "a.jpg"; no arguments, or only empty
        // entries, give "".
        if (urls == null || urls.length == 0) {
            return "";
        }

        for (int i = 0; i < urls.length; ++i) {
            if (!TextUtils.isEmpty(urls[i])) {
                return urls[i];
            }
        }

        return "";
    }

    /**
     * Expects a non-null imageInfo; an empty URL returns null without starting a request, and
     * neither listener is then ever called.
     */
    public PhenixTicket preFetchImage(ImageInfo imageInfo , IPhenixListener<SuccPhenixEvent> successPhenixListener,
                                         IPhenixListener<FailPhenixEvent> failPhenixListener) {
        if (TextUtils.isEmpty(imageInfo.url)) {
            return null;
        }
        // decideImageSize gives the width at index 0 and the height at index 1, which go straight
        // to the sized overload.
        int[] size = ImageTool.decideImageSize(imageInfo.width,imageInfo.height,imageInfo.url);
        return preFetchImage(imageInfo, successPhenixListener, failPhenixListener,size[0],size[1]);
    }

    public PhenixTicket preFetchImage(ImageInfo imageInfo , IPhenixListener<SuccPhenixEvent> successPhenixListener,
                                         IPhenixListener<FailPhenixEvent> failPhenixListener, int width, int height) {
        if (TextUtils.isEmpty(imageInfo.url)) {
            return null;
        }
        // The strategy config is chosen from the original URL, before the size is applied.
        String url = com.taobao.tao.util.a_2.b(imageInfo.url, width, height, getImageStrategyConfig(imageInfo.url));
        PhenixCreator imageLoadRequest = Phenix.instance().load("wangxin-chat", url);
        com.taobao.phenix.request.a_2 requestInfo = imageLoadRequest.a;
        requestInfo.B = 34;
        requestInfo.r(17);
        imageLoadRequest.a.b = 2;
        // The same width and height that shaped the URL also limit the request through limitSize.
        imageLoadRequest.limitSize(null, width, height);
        // Listeners are optional: a null one is not registered, and fetch starts the load either
        // way.
        if (successPhenixListener != null) {
            imageLoadRequest.succListener(successPhenixListener);
        }
        if (failPhenixListener != null) {
            imageLoadRequest.failListener(failPhenixListener);
        }
        return imageLoadRequest.fetch();
    }

    /**
     * Plain holder for one image's URL and declared size, used as the input to decideImageSize.
     */
    public static final class ImageInfo {
        public String url;
        public int width;
        public int height;

        public ImageInfo(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }
}
