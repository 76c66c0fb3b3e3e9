/*
 * Builds an ad request for the splash place and sends it through AliAdRequestApi. When a response
 * arrives, it turns the response into a splash image saved on disk under SPLASH_IMAGE, the same
 * file name SplashFragment reads when it builds its view. On the way, the response's action URL is
 * stored under the "splash" key of InitDataPre, which is also the key SplashFragment reads for its
 * click link. stopMockConfig deletes only the saved image, so the stored action URL stays after a
 * stop.
 */
package com.alibaba.wireless.launch.developer.mock;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.user.AliMemberService;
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
 * 开屏动态投放场景Mock
 */
public class SplashSceneMock implements ISceneMock {
    private final static String SPLASH_PLACE = "splash";
    private static final String SPLASH_IMAGE = "SPLASH_IMAGE";//注意：不可变更更改，否则拿不到图片！！

    @Override
    public void startMockConfig() {
        final Context context = AppUtil.getApplication();
        // The place is "splash" and the keyword is null, so the scene carries no keyword filter.
        String adparam = getAdParams(context, SPLASH_PLACE, null);
        AliAdRequestApi.request(adparam, new V5RequestListener<GetAdvResponseData>() {
            @Override
            public void onUIProgress(Object data, String caption, int progress, int max) {
            }

            @Override
            public void onUIDataArrive(Object request, GetAdvResponseData response) {
                // A null response leaves both the saved image and the stored action URL untouched.
                if (response == null) {
                    return;
                }
                // The response object is turned back into JSON text so that getSplashImageUrl can
                // parse it as a GetAdvResponseData.
                String response_string = JSON.toJSONString(response);
                final String splash_url = getSplashImageUrl(response_string);
                // An empty URL or an empty download gives null here, and then nothing is written
                // to disk.
                byte[] splash = getDynamicSplash(splash_url);
                if (splash != null) {
                    // Writing to the fixed file name makes the mocked image replace whatever image
                    // SplashFragment would otherwise load.
                    FileUtil.saveBitmapToFile(context, SPLASH_IMAGE,
                            ImageUtils.Bytes2Bimap(splash));
                }
            }
        });
    }

    @Override
    public void stopMockConfig() {
        //删除原来的图片
        FileUtil.deleteBitmapFile(AppUtil.getApplication(), SPLASH_IMAGE);
    }

    /**
     * Downloads the image synchronously and returns null instead of an empty array, so callers
     * only need to test for null. The requested size is the full screen width by the screen height
     * less 120 dp.
     */
    private byte[] getDynamicSplash(String splash_url) {
        if (TextUtils.isEmpty(splash_url)) {
            return null;
        }
        ImageService imageService = ServiceManager.get(ImageService.class);
        int screenWidth = DisplayUtil.getScreenWidth();
        // Example: on a 1920 px high screen where 120 dp is 360 px, the requested height is 1560
        // px.
        int screenHeight = DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(120);
        byte[] data = imageService.syncDownloadImageData(splash_url, screenWidth, screenHeight);
        if (data != null && data.length != 0) {
            return data;
        } else {
            return null;
        }
    }

    /**
     * Parses the JSON text and returns its content field as the image URL. It also stores the
     * action URL under "splash", using an empty string when there is none. Empty input returns ""
     * and leaves the stored URL as it was.
     */
    private String getSplashImageUrl(String replaceAdvResponseData) {
        GetAdvResponseData data = null;
        if (!TextUtils.isEmpty(replaceAdvResponseData)) {
            TypeReference<GetAdvResponseData> type = new TypeReference<GetAdvResponseData>() {
            };
            data = JSONObject.parseObject(replaceAdvResponseData, type.getType());
        }
        String url = "";
        if (data != null) {
            url = data.getContent();
            String adurl = data.getActionUrl();
            if (!TextUtils.isEmpty(adurl)) {
                InitDataPre.getInstance().setString("splash", adurl);
            } else {
                InitDataPre.getInstance().setString("splash", "");
            }
        }
        return url;
    }

    /**
     * Builds the request JSON from two parts. The scene part holds the place and keyword. The
     * system part holds the app version, the last known city, device identifiers, the OS version,
     * an empty ttid and the member user id.
     */
    private String getAdParams(Context context, String place, String keyword) {
        com.alibaba.wireless.v5.ad.mtop.AdSceneParameter sceneParamter = new com.alibaba.wireless.v5.ad.mtop.AdSceneParameter();
        sceneParamter.setKeyword(keyword);
        sceneParamter.setPlace(place);

        LocateInfo info = LocateManager.getLastLocation();
        AdSysParamter paramter = new AdSysParamter();
        String appversion = AppUtil.getVersionName();
        paramter.setAppver(appversion);
        paramter.setCity(info.getCity());
        paramter.setImei(AliConfig.getOsImei());
        paramter.setImsi(AliConfig.getOsImsi());
        paramter.setOsVer(AliConfig.getOsVersion());
        paramter.setTtid("");

        AliMemberService memberService = ServiceManager.get(AliMemberService.class);

        String userId = memberService.getUserId();
        // A missing or empty user id is sent as an empty string rather than null.
        if (!TextUtils.isEmpty(userId)) {
            paramter.setUserId(userId);
        } else {
            paramter.setUserId("");
        }

        AdRequestParameter adParams = new AdRequestParameter();
        adParams.setScene(sceneParamter);
        adParams.setSys(paramter);

        return JSONObject.toJSONString(adParams);
    }
}
