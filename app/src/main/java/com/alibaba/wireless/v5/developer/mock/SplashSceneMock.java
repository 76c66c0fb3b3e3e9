/*
 * Simulates the splash ad. It requests the ad for the splash place, takes its content as an image
 * URL, downloads that image and saves it as a bitmap file named SPLASH_IMAGE, storing the ad's
 * action URL under splash in InitDataPre. The steps run as getAdParams, then
 * AliAdRequestApi.request, then getSplashImageUrl, getDynamicSplash and the file save in the data
 * callback. stopMockConfig deletes that same file.
 */
package com.alibaba.wireless.v5.developer.mock;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.ImageUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

/**
 * 闪屏离模拟
 */
public class SplashSceneMock implements ISceneMock {

    private static final String SPLASH_PLACE = "splash";

    private static final String SPLASH_IMAGE = "SPLASH_IMAGE";

    /**
     * Builds the JSON request body. The scene part holds the place and keyword; the system part
     * holds app version, last known city, IMEI, IMSI and OS version, with empty ttid and user id.
     */
    private String getAdParams(Context context, String place, String ext) {
        AdSceneParameter scene = new AdSceneParameter();
        scene.setKeyword(ext);
        scene.setPlace(place);
        LocateInfo info = LocateManager.getLastLocation();

        AdSysParamter adSysParamter = new AdSysParamter();
        adSysParamter.setAppver(AppUtil.getVersionName());
        adSysParamter.setCity(info.getCity());
        adSysParamter.setImei(AliConfig.getOsImei());
        adSysParamter.setImsi(AliConfig.getOsImsi());
        adSysParamter.setOsVer(AliConfig.getOsVersion());
        adSysParamter.setTtid("");
        adSysParamter.setUserId("");

        AdRequestParameter param = new AdRequestParameter();
        param.setScene(scene);
        param.setSys(adSysParamter);

        return JSONObject.toJSONString(param);
    }

    /**
     * Parses the response text into GetAdvResponseData. Null or empty text returns an empty URL
     * and leaves the splash entry in InitDataPre unchanged. A missing action URL stores an empty
     * string, replacing any earlier target.
     */
    private String getSplashImageUrl(String response) {
        String sImageUrl = "";
        GetAdvResponseData mResponseData = null;
        if (!TextUtils.isEmpty(response)) {
            mResponseData = JSONObject.parseObject(response, new TypeReference<GetAdvResponseData>() {
            }.getType());
        }
        if (mResponseData != null) {
            sImageUrl = mResponseData.getContent();
            String mNavUrl = mResponseData.getActionUrl();
            if (!TextUtils.isEmpty(mNavUrl)) {
                InitDataPre.getInstance().setString("splash", mNavUrl);
            } else {
                InitDataPre.getInstance().setString("splash", "");
            }
        }
        return sImageUrl;

    }

    private byte[] getDynamicSplash(String sImageUrl) {

        byte[] data = null;

        if (TextUtils.isEmpty(sImageUrl)) {
            return null;
        }

        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        // The download blocks until done and is sized to the full screen width and the screen
        // height minus 120 dp.
        data = imageService.syncDownloadImageData(sImageUrl, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(120));
        // An empty byte array is treated like a failed download, so callers only check for null.
        if (data != null && data.length == 0) {
            data = null;
        }

        return data;
    }




    @Override
    public void startMockConfig() {
        final Context context = AppUtil.getApplication();
        String adParams = getAdParams(context, SPLASH_PLACE, null);
        AliAdRequestApi.request(adParams, new V5RequestListener<GetAdvResponseData>() {
            @Override
            public void onUIProgress(Object w, String label, int progress, int current) {

            }
            @Override
            public void onUIDataArrive(Object w, GetAdvResponseData data) {
                if(null != data){
                    // The typed data is turned back into JSON text because getSplashImageUrl
                    // parses from a string.
                    String url = getSplashImageUrl(JSON.toJSONString(data));
                    byte[] bitmap = getDynamicSplash(url);

                    // Nothing is saved when the URL is empty or the download fails.
                    if (bitmap != null) {
                        Bitmap mSplashScreenBitmap = ImageUtils.Bytes2Bimap(bitmap);
                        FileUtil.saveBitmapToFile(context, SPLASH_IMAGE, mSplashScreenBitmap);
                    }
                }
            }
        });
    }

    @Override
    public void stopMockConfig() {
        FileUtil.deleteBitmapFile(AppUtil.getApplication(), SPLASH_IMAGE);
    }
}
