/*
 * Requests QR code images for an offer's mobile detail page, sending them asynchronously through
 * the one proxy made in the constructor. Each overload fills in defaults and passes them to the
 * next one. The chain ends in the map-based method, which wraps the parameters in a request and
 * hands the listener to the proxy.
 */
package com.alibaba.wireless.detail.netdata.qr;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QrCodeBO {



    private AliApiProxy mProxy;

    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 320;
    private static final String DETAIL_URL = "https://m.1688.com/offer/%s.html";

    public QrCodeBO(){
        mProxy = new AliApiProxy();
    }

    /**
     * 生成二维码
     * @param offerId 商品id
     * @param listener 回调函数
     */
    public void getQrCodeImage(long offerId,V5RequestListener2<QrCodeImageResponseData> listener){
        // The numeric id becomes its decimal string, and no extra page parameters are passed.
        getQrCodeImage(""+offerId,null,listener);
    }

    /**
     * 生成二维码
     * @param offerId 商品id
     * @param pcUrlParams H5页面上带来的参数
     * @param listener 回调函数
     */
    public void getQrCodeImage(String offerId,String pcUrlParams,V5RequestListener2<QrCodeImageResponseData> listener){
        // Fixes the size at 320 by 320 and the el value at "m".
        getQrCodeImage(DEFAULT_WIDTH,DEFAULT_HEIGHT,"m",offerId,pcUrlParams,listener);
    }

    /**
     * 生成二维码
     * @param width 图片宽度
     * @param height 图片高度
     * @param el 广告位ID
     */
    public void getQrCodeImage(int width,int height,String el,String offerId,String pcUrlParams,V5RequestListener2<QrCodeImageResponseData> listener){
        Map<String,String> params = new HashMap<String,String>();
        // Zero or negative sizes fall back to the default, so width 0 is sent as "320" while 500
        // stays "500". A blank el likewise becomes "m".
        params.put("w",width <= 0 ? DEFAULT_WIDTH + "" : "" + width);
        params.put("h",height <=0 ? DEFAULT_HEIGHT + "" : "" + height);
        params.put("el",TextUtils.isEmpty(el) ? "m" : el);
        params.put("newurl",generateNewUrl(offerId,pcUrlParams));
        getQrCodeImage(params,listener);
    }

    /**
     * 生成二维码
     */
    public void getQrCodeImage(Map<String,String> params,V5RequestListener2<QrCodeImageResponseData> listener){
        // The map is sent as given, and the result reaches the listener parsed as a
        // QrCodeImageResponse.
        QrCodeImageRequest request = new QrCodeImageRequest();
        request.setParams(params);
        mProxy.asyncApiCall(request,
                QrCodeImageResponse.class, listener);
    }

    /**
     * Puts the id into the detail page template. Only when extra params are given are "?" and the
     * params appended and the whole string URL-encoded as UTF-8. A call without params therefore
     * returns the plain, unencoded address.
     */
    private String generateNewUrl(String id,String pcUrlParams){
        String url = String.format(DETAIL_URL,id);
        if(!TextUtils.isEmpty(pcUrlParams)){
            url = url + "?";
            url += pcUrlParams;
            try {
                url = URLEncoder.encode(url,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
