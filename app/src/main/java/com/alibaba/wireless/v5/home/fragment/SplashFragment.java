/*
 * A splash screen view, plus a background routine that keeps its ad image current. On construction
 * it shows a bitmap saved on disk under SPLASH_IMAGE, and a tap on it opens the link stored under
 * SPLASH_PLACE; when no bitmap is saved, it shows a bundled default image. downloadDynamicSplash
 * reads the cached ad response, deletes the saved image when the ad is missing or out of its time
 * window, records the new link, then downloads and saves the image for a later construction.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.ImageUtils;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.ad.AdUtil;
import com.alibaba.wireless.v5.ad.AliPublicAdService;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

public class SplashFragment extends FrameLayout {
    private static final String SPLASH_IMAGE = "SPLASH_IMAGE";
    private static final String SPLASH_PLACE = "splash";

    /**
     * True only when a saved bitmap was found. It decides whether setOverText shows the skip view,
     * and hasAdSplash reports it.
     */
    private boolean hasSplashImage = false;
    private TextView tvSkip;

    public SplashFragment(Context context) {
        super(context);
        onCreateView();
    }

    public SplashFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    public void onCreateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v5_splash_new, this);
        final ImageView mImgLogo = (ImageView) findViewById(R.id.v5_splash_ad);

        Bitmap splashImage = FileUtil.readBitmapFromFile(AppUtil.getApplication(), SPLASH_IMAGE);
        // Used only when a saved bitmap exists; a null or empty link leaves the image with no
        // click action.
        final String mNavUrl = InitDataPre.getInstance().getString(SPLASH_PLACE, null);
        if (splashImage != null) {
            hasSplashImage = true;
            mImgLogo.setImageDrawable(new BitmapDrawable(AliBaseApplication.getInstance().getResources(), splashImage));
            if (!TextUtils.isEmpty(mNavUrl)) {
                mImgLogo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(AliBaseApplication.getInstance()).to(Uri.parse(mNavUrl));
                    }
                });
            }
        } else {
            mImgLogo.setImageResource(R.drawable.splash_default);
        }

        tvSkip = (TextView) findViewById(R.id.v5_splash_over);
    }

    public boolean hasAdSplash() {
        return hasSplashImage;
    }

    public void setOverClick(OnClickListener listener) {
        tvSkip.setOnClickListener(listener);
    }

    public void setOverText(String text) {
        // The skip view shows only over an ad image and is hidden over the default image; its text
        // is set in both cases.
        if (hasSplashImage) {
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
        tvSkip.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches this view and that no child handled, so
        // nothing underneath the splash receives it.
        return true;
    }

    public static void downloadDynamicSplash() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Read before getSplashImageUrl runs, because that call may overwrite SPLASH_PLACE
                // with the new ad's link.
                String oldNavUrl = InitDataPre.getInstance().getString(SPLASH_PLACE, null);
                byte[] bmp = getDynamicSplash(getSplashImageUrl());
                if (bmp != null) {
                    // Saved under the same name that onCreateView reads, so the new image only
                    // appears the next time the view is constructed.
                    FileUtil.saveBitmapToFile(AppUtil.getApplication(), SPLASH_IMAGE, ImageUtils.Bytes2Bimap(bmp));
                } else {
                    // Keep the link that belongs to the image still saved on disk.
                    InitDataPre.getInstance().setString(SPLASH_PLACE, oldNavUrl == null ? "" : oldNavUrl);
                }
            }
        });
    }

    private static byte[] getDynamicSplash(String splashImageUrl) {
        byte[] imageData;
        // An empty URL, which getSplashImageUrl returns when no ad is valid, gives null without
        // any download.
        if (TextUtils.isEmpty(splashImageUrl)) {
            imageData = null;
        } else {
            // 一次性同步下载，设置宽高
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The height asked for is the screen height minus dipToPixel(120f); if that returns
            // 360 on a 1920-pixel-high screen, the height is 1560.
            imageData = imageService.syncDownloadImageData(splashImageUrl, DisplayUtil.getScreenWidth(),
                    DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(120f));
            // An empty array counts as a failed download, so callers only need to check for null.
            if (imageData == null || imageData.length == 0) {
                imageData = null;
            }
        }
        return imageData;
    }
    /**
     * Returns "" when there is no cached ad or its time window does not hold, and in that case
     * also deletes the saved bitmap. Otherwise it returns the ad content as the image URL and
     * stores the action URL, or "" if it is empty, under SPLASH_PLACE. The link is therefore
     * updated before the image is downloaded.
     */
    public static String getSplashImageUrl() {
        String splashImageUrl = "";
        String cacheJson;
        GetAdvResponseData mResponseData = null;
        cacheJson = AliPublicAdService.getContent(AliBaseApplication.getInstance(), SPLASH_PLACE, null);
        if (!TextUtils.isEmpty(cacheJson)) {
            mResponseData = JSONObject.parseObject(cacheJson, new TypeReference<GetAdvResponseData>() {
            }.getType());
        }

        boolean isTween = false;
        if(mResponseData != null){
            // The ad counts only when AdUtil.isBetween accepts its start and end times; otherwise
            // it is treated like a missing ad.
            isTween = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
        }

        if (mResponseData == null || !isTween) {
            FileUtil.deleteBitmapFile(AppUtil.getApplication(), SPLASH_IMAGE);
        } else {
            splashImageUrl = mResponseData.getContent();
            String mNavUrl = mResponseData.getActionUrl();
            if (!TextUtils.isEmpty(mNavUrl)) {
                InitDataPre.getInstance().setString(SPLASH_PLACE, mNavUrl);
            } else {
                InitDataPre.getInstance().setString(SPLASH_PLACE, "");
            }
        }

        return splashImageUrl;
    }

}
