/*
 * Builds and sends the network requests behind image search: one looks up a product's picture URL
 * by offer id, the other runs the similar-offer search. genSimilarOffersRequest turns an
 * ImageSearchParamModel into a parameter map. It picks an inline JPEG base64 image or a remote
 * image address by the model's image-handling strategy, then adds region, paging, source and
 * screenshot hints. getNewSimilarOffers wraps that request in a compressed POST and delivers the
 * result asynchronously to the caller's listener. The private helpers derive a screenshot flag and
 * a source-app tag from the original picture path, and record whether base64 encoding produced any
 * data.
 */
package com.alibaba.wireless.divine_imagesearch.similar.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.wireless.cbukmmcommon.ImageSearchCommon;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchSLSMonitor;
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel;
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.OfferPicResponse;
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.RecommendRequest;
import com.alibaba.wireless.divine_imagesearch.similar.request.similarOffers.SimilarOffersRequest;
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil;
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache;
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 以图搜图网络请求api
 */
public class SimilarRequestApi {

    /**
     * 根据offerId获取商品的图片url
     */
    public static void getImageUrlByOfferId(String offerId, NetDataListener listener) {
        {
            // The call returns at once and the listener later gets the response parsed as
            // OfferPicResponse; the single offerId string is sent unchanged under "offerIds", with
            // the scene fixed to "appOffer".
            AliApiProxy mgr = new AliApiProxy();
            RecommendRequest request = new RecommendRequest();
            HashMap<String, String> params = new HashMap<>();
            params.put("offerIds", offerId);
            params.put("searchScene", "appOffer");

            request.setParams(params);
            mgr.asyncApiCall(request, OfferPicResponse.class, listener);
        }
    }

    /**
     * 以图搜图
     */
    public static void getNewSimilarOffers(ImageSearchParamModel imageSearchParamModel, NetDataListener listener) {
        //请求以图搜图接口
        SimilarOffersRequest request = genSimilarOffersRequest(imageSearchParamModel);
        // The body goes out as a POST with uplink compression, which matters because the
        // parameters can carry a whole base64 JPEG; the response is parsed into a plain Map rather
        // than a typed model.
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, Map.class);
        netRequest.setUplinkCompressEnabled(true);
        netRequest.setMethodPost(true);
        netService.asynConnect(netRequest, listener, true);
    }

    public static void preRequestSimilar(String offerIdList, String interfaceName, String categoryId) {

    }

    /**
     * Both a null and a zero-length string are logged as "false", so a cache miss that was turned
     * into "" still counts as a failed encoding.
     */
    private static void imageSearchBase64UTlog(String base64){
        HashMap<String,String> args = new HashMap<>();
        if(base64 == null || base64.isEmpty()){
            args.put("result","false");
        } else{
            args.put("result","true");
        }
        UTLog.customEvent("imageBase64Success",args);
    }

    /**
     * Order matters because later puts overwrite earlier keys. Scheme params merged from the
     * interaction model can replace imageBase64, imageAddress or cbuPrerelease, but every key
     * written after the merge (region, offerId, pageSize, searchScene and the rest) wins over
     * them.
     */
    public static SimilarOffersRequest genSimilarOffersRequest(ImageSearchParamModel imageSearchParamModel) {
        SimilarOffersRequest request = new SimilarOffersRequest();
        /**put请求类型和请求参数**/
        HashMap<String, Object> params = new HashMap<String, Object>();

        // A strategy other than "base64" or "upload" leaves the request with no image field at
        // all.
        if("base64".equals(imageSearchParamModel.getImageHandleStrategy())){
            HashMap<String,String> args = new HashMap<>();
            String base64 = null;
            // With the experiment flag on, the image comes from the in-memory cache under a fixed
            // key instead of from disk. On a cache miss the bitmap is null and bitmapToBase64
            // returns null, which is replaced by "" so the request still carries imageBase64 with
            // length 0. The tracking event records which step yielded nothing.
            if(ImageWholeLineOptExp.INSTANCE.getImageLruOptEnable()){
                Bitmap bitmap = ImageLRUCache.INSTANCE.getBitmapFromCache("zoomed_image_lru_key");
                base64 = CustomMediaUtil.bitmapToBase64(bitmap);
                imageSearchBase64UTlog(base64);
                args.put("bitmapIsNull",bitmap == null ? "true":"false");
                args.put("base64IsNull",base64 == null ? "true":"false");
                if (base64 == null) {
                    base64 = "";
                }
                args.put("base64Length", String.valueOf(base64.length()));

                DataTrack.getInstance().customEvent("", "similarRequestImageOpt", args);
                params.put("imageBase64", base64);
                ImageSearchSLSMonitor.INSTANCE.base64LengthInfo(base64.length());
            } else{
                // Encodes the file at getPicPath instead; it is tracked under a separate event
                // name so the two paths can be compared by base64 length.
                String imagePath = imageSearchParamModel.getPicPath();
                base64 = new ImageSearchCommon().getImageBase64(imagePath);
                imageSearchBase64UTlog(base64);
                args.put("base64Length", String.valueOf(base64.length()));
                DataTrack.getInstance().customEvent("", "similarRequestImageOriginal", args);

                /* 以图搜图增加参数（base64编码后的图片字符串）*/
                params.put("imageBase64", base64);
                ImageSearchSLSMonitor.INSTANCE.base64LengthInfo(base64.length());
            }
        } else if("upload".equals(imageSearchParamModel.getImageHandleStrategy())){
            // The image is referenced by its HTTP URL, so no image bytes travel in this request.
            params.put("imageAddress", imageSearchParamModel.getHttpUrl());
        }

        // Only when the environment key is 1 is a prerelease tag read from the debug cache and
        // forwarded; a null or empty value adds nothing. The cast expects the cached object to be
        // a String.
        if (AliConfig.getENV_KEY() == 1) {
            String preParams = (String) new ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env");
            if (!TextUtils.isEmpty(preParams)) {
                params.put("cbuPrerelease", preParams);
            }
        }

        if (imageSearchParamModel.getInteractionModel() != null && imageSearchParamModel.getInteractionModel().getSchemeParams() != null && !imageSearchParamModel.getInteractionModel().getSchemeParams().isEmpty()) {
            params.putAll(imageSearchParamModel.getInteractionModel().getSchemeParams());
        }

        if (!TextUtils.isEmpty(imageSearchParamModel.getQueryRegion())) {
            params.put("region", imageSearchParamModel.getQueryRegion());
        }

        params.put("passParams", imageSearchParamModel.getPassParams());
        params.put("queryImageShape", imageSearchParamModel.getQueryImageShape());
        params.put("queryImageSource", imageSearchParamModel.parseFrom());

        params.put("offerId", imageSearchParamModel.getOfferId());
        // Category, page size and page index are fixed, so each call asks only for the first page
        // of 20 results.
        params.put("categoryId", "-1");
        params.put("pageSize", "20");
        params.put("searchScene", "image");

        if (!imageSearchParamModel.getSubChannel().isEmpty()) {
            params.put("subChannel", imageSearchParamModel.getSubChannel());
        }

        // Stored as a Boolean rather than a string; it is true only when the source is exactly
        // "auto_take".
        if ("auto_take".equals(imageSearchParamModel.getFrom())) {
            params.put("needYolocrop", true);
        } else {
            params.put("needYolocrop", false);
        }
        if (imageSearchParamModel.getNeedPriceRange() != null) {
            params.put("needPriceRange", imageSearchParamModel.getNeedPriceRange());
        }

        params.put("interfaceName", imageSearchParamModel.getInterfaceName());

        params.put("pageIndex", "1");//pageIndex固定传1

        params.put("snAppAb", "true");

        // Sent as the string "true" or "false".
        params.put("isScreenShot", String.valueOf(isScreenShot(imageSearchParamModel)));
        params.put("screenShotApp", screenShotApp(imageSearchParamModel));

        request.setParams(params);
        return request;
    }

    /**
     * Matches case-insensitively: for example, a path ending in "/Pictures/Screenshots/a.png"
     * lowercases to contain "screenshot" and gives true. A null model or an empty path gives
     * false.
     */
    private static boolean isScreenShot(ImageSearchParamModel imageSearchParamModel) {
        if (imageSearchParamModel != null && !TextUtils.isEmpty(imageSearchParamModel.getOriginPicPath())) {
            String imagePath = imageSearchParamModel.getOriginPicPath().toLowerCase();
            return  imagePath.contains("screenshot");
        } else{
            return false;
        }
    }

    /**
     * Substring groups are tested in a fixed order and the first match wins. A path matching two
     * groups therefore gets the earlier tag; for example, a path containing "tb_image_share"
     * yields "tb". A null model, an empty path or no match yields "other".
     */
    private static String screenShotApp(ImageSearchParamModel imageSearchParamModel) {
        if (imageSearchParamModel != null && !TextUtils.isEmpty(imageSearchParamModel.getOriginPicPath())) {
            String imagePath = imageSearchParamModel.getOriginPicPath().toLowerCase();
            if (imagePath.contains("1688_image_share") || imagePath.contains("com.alibaba.wireless.") || imagePath.contains("wv_save_image") ) {
                return "1688";
            } else if (imagePath.contains("taobao") || imagePath.contains("tb_image_share") || imagePath.contains("淘宝")) {
                return "tb";
            } else if (imagePath.contains("pindd") || imagePath.contains("xunmeng")) {
                return "pdd";
            } else if (imagePath.contains("aweme") || imagePath.contains("抖音")) {
                return "dy";
            } else if (imagePath.contains("xhs")) {
                return "xhs";
            } else{
                return "other";
            }
        } else{
            return "other";
        }
    }
}
