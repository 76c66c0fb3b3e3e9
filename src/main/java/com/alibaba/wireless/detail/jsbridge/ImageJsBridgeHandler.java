/*
 * Handles the WindVane bridge action "clickCurrentImage" by opening a photo preview of the tapped
 * image. execute parses the JSON params for the tapped image's href and the page's image list,
 * then drops duplicates from that list. If the web view sits in OfferDetailActivityV7, that
 * activity's offer images are appended. The href's index in the combined list becomes the first
 * page shown.
 */
package com.alibaba.wireless.detail.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.activity.OfferDetailActivityV7;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.ArrayList;
import java.util.List;

public class ImageJsBridgeHandler extends AliWvApiPlugin implements AliWvJsInterface {


    public ImageJsBridgeHandler() {
        if (Global.isDebug()) {
            Log.e("JS", "ImageJsBridgeHandler");
        }
    }

    /**
     * Gives no result; the image action is served by execute instead.
     */
    @Override
    public WvResult handler(AliWvContext context, String... strings) {
        return null;
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {

        // Other actions, or null params, skip all work and still reach the final return.
        if (action.equals("clickCurrentImage") && params != null) {
            String imgHrefUrl = null;
            ArrayList<String> imgSrcList = null;

            // If parsing fails before href is read, href stays null and no preview opens. If it
            // fails later, the list stays null and is replaced by an empty one.
            try {
                JSONObject jsonArgs = JSON.parseObject(params);
                imgHrefUrl = jsonArgs.getString("href");// 当前图片的超连接
                JSONArray imgSrcObject = jsonArgs.getJSONArray("imgList");
                // 获取页面所有图片

                if (imgSrcObject != null && imgSrcObject.size() > 0) {
                    final int length = imgSrcObject.size();
                    imgSrcList = new ArrayList<String>(length);
                    for (int i = 0; i < length; i++) {
                        String imgSrc = imgSrcObject.getString(i);
                        // Keeps the first copy in page order, so ["a","b","a"] becomes ["a","b"].
                        if (!imgSrcList.contains(imgSrc)) {
                            imgSrcList.add(imgSrc);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(imgHrefUrl)) {
                if (imgSrcList == null) {
                    imgSrcList = new ArrayList<String>();
                }

                final Context context = callbackContext.getWebview().getContext();
                if (context instanceof OfferDetailActivityV7) {
                    final OfferDetailActivityV7 activity = (OfferDetailActivityV7) context;
                    final List<String> offerImgs = activity.getOfferImgs();
                    if (offerImgs != null && offerImgs.size() > 0) {
                        // Offer images are appended without the duplicate check.
                        imgSrcList.addAll(offerImgs);
                    }
                }
                // For list ["a","b"] and href "c", indexOf gives -1, so "c" is put first to get
                // ["c","a","b"] with position 0.
                int imgshowPosition = imgSrcList.indexOf(imgHrefUrl);
                if (imgshowPosition < 0) {
                    imgSrcList.add(0, imgHrefUrl);
                    imgshowPosition = 0;
                }

                Context usedContext = callbackContext.getWebview().getContext();
                if (usedContext == null) {
                    usedContext = AppUtil.getApplication();
                }
                PhotoNav.goPhotoPreViewActivity(usedContext, imgSrcList, null, imgshowPosition, 5);
            }


        }


        // Returns true for every action that reaches this line, handled or not.
        return true;

    }


}
