/*
 * A FrameLayout that builds the splash screen from disk state. On construction it loads the bitmap
 * saved as SPLASH_IMAGE and the link stored under "splash" in InitDataPre; it shows the image, the
 * ad click button and the skip label only when a bitmap exists. The static methods refresh that
 * state. getSplashImageUrl asks SplashService for the cached or fetched ad, checks its time window
 * and stores its link. When the ad is missing or outside its window, it deletes the saved image
 * instead. downloadDynamicSplash runs this on a background thread and saves the downloaded image
 * under the same name for the next view. The owner, such as SplashViewMock, sets the skip label's
 * click and text.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.ha.datahub.DataHub;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.home.utils.SplashUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.HashMap;
import java.util.Map;

public class SplashFragment extends FrameLayout {
    private final static String SPLASH_PLACE = "splash";
    private TextView tvSkip;
    /**
     * True only when a saved bitmap was loaded and the image view exists; hasAdSplash reports it.
     */
    private boolean hasSplashImage = false;
    private ImageView mImgLogo;
    private Bitmap splashImage;

    public SplashFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    public SplashFragment(Context context) {
        super(context);
        onCreateView();
    }

    /**
     * Recycles the loaded bitmap and clears the image view so it stops drawing it. Later calls do
     * nothing, since the field is then null.
     */
    public void releaseBitmap() {
        if (splashImage != null && !splashImage.isRecycled()) {
            splashImage.recycle();
            splashImage = null;
            if (mImgLogo != null) {
                mImgLogo.setImageDrawable(null);
            }
        }
    }

    /**
     * Both constructors call this; the layout is inflated into this view itself.
     */
    public void onCreateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v5_splash_new, this);

        mImgLogo = (ImageView) findViewById(R.id.v5_splash_ad);
        TextView btnAdvClick = (TextView) findViewById(R.id.btn_ad_click);

        // The file name must match the one that downloadDynamicSplash and SplashSceneMock write
        // to.
        splashImage = ImageUtil.readBitmapFromFile(AppUtil.getApplication(), "SPLASH_IMAGE",
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        final String mNavUrl = InitDataPre.getInstance().getString(
                "splash", null);
        // With no saved bitmap, the ad click button keeps its layout visibility and the skip label
        // is hidden below.
        if (splashImage != null && mImgLogo != null) {
            hasSplashImage = true;
            Map<String, String> param = new HashMap<String, String>();
            param.put("mNavUrl", mNavUrl);
            // Publishes the link and a display time of 3000 to DataHub under "splash" each time an
            // ad image is shown.
            param.put("广告展示时间", "3000");
            DataHub.getInstance().publish("splash", param);
            mImgLogo.setImageBitmap(splashImage);
            // The click button appears only when a link is stored; tapping it opens the link
            // through Nav.
            if (!TextUtils.isEmpty(mNavUrl)) {
                btnAdvClick.setVisibility(View.VISIBLE);
                btnAdvClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(AppUtil.getApplication()).to(Uri.parse(mNavUrl));
                    }
                });
            } else {
                btnAdvClick.setVisibility(View.GONE);
            }
        }
        tvSkip = (TextView) findViewById(R.id.v5_splash_over);
        if (hasSplashImage) {
            // Pushes the skip label down by one fourteenth of the screen width, using integer
            // division, and keeps the other margins. Example: a 1080 px wide screen gives a top
            // margin of 77 px.
            int top = DisplayUtil.getScreenWidth() / 14;
            if (tvSkip.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams p = (MarginLayoutParams) tvSkip.getLayoutParams();
                p.setMargins(p.leftMargin, top, p.rightMargin, p.bottomMargin);
                tvSkip.requestLayout();
            }
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
    }

    public boolean hasAdSplash() {
        return hasSplashImage;
    }

    /**
     * tvSkip is always looked up in onCreateView, so these setters work even when the label is
     * hidden.
     */
    public void setOverClick(OnClickListener listener) {
        tvSkip.setOnClickListener(listener);
    }

    public void setOverText(String value) {
        tvSkip.setText(value);
    }


    /**
     * Work runs on a background thread. The link stored before the refresh is remembered because
     * getSplashImageUrl overwrites it. That old link is put back when there is no image URL or the
     * download fails. A final, successful download overwrites SPLASH_IMAGE with an image limited
     * to the screen size.
     */
    public static void downloadDynamicSplash(){
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String oldNavUrl = InitDataPre.getInstance().getString(SPLASH_PLACE, null);
                final String splash_url = getSplashImageUrl();
                Log.d("AdUtil", "downloadSplashImage start:" + splash_url);
                if (TextUtils.isEmpty(splash_url)) {
                    // An empty URL covers a missing ad, an ad outside its window and an ad with
                    // empty content. A null old link is stored as "".
                    InitDataPre.getInstance().setString(SPLASH_PLACE, oldNavUrl == null ? "" : oldNavUrl);
                    return;
                }
                Phenix.instance().load(splash_url)
                        .limitSize(null, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight())
                        .releasableDrawable(true)
                        .succListener(new IPhenixListener<SuccPhenixEvent>() {
                            @Override
                            public boolean onHappen(SuccPhenixEvent event) {
                                // Intermediate events and events without a drawable are logged and
                                // return false; only the final image is written to disk.
                                if (event.getDrawable() != null && !event.isIntermediate()) {
                                    Log.d("AdUtil", "downloadSpashImage finish");
                                    ReleasableBitmapDrawable drawable = (ReleasableBitmapDrawable) event.getDrawable();
                                    Bitmap image = drawable.getBitmap();
                                    ImageUtil.saveBitmapToFile(AppUtil.getApplication(), "SPLASH_IMAGE", image);
                                    return true;
                                }
                                Log.d("AdUtil", "downloadSpashImage error");
                                return false;
                            }
                        })
                        .failListener(new IPhenixListener<FailPhenixEvent>() {
                            @Override
                            public boolean onHappen(FailPhenixEvent event) {
                                // Keep the link that belongs to the image still saved on disk.
                                InitDataPre.getInstance().setString(SPLASH_PLACE, oldNavUrl == null ? "" : oldNavUrl);
                                return true;
                            }
                        })
                        .fetch();
            }
        });
    }

    /**
     * Fetches the ad JSON for the splash place through SplashService, from cache or network, and
     * parses it. When the ad is inside its time window, it returns the content URL and stores the
     * action link under "splash", or "" when there is no link. A missing ad, or one outside its
     * window, deletes the saved image and returns "".
     */
    public static String getSplashImageUrl(){
        String response_string = SplashService.getContent(AppUtil.getApplication(), SPLASH_PLACE, null);
        GetAdvResponseData data = null;
        // Starts true, but is only used when data is non-null.
        boolean timeDurable = true;
        if (!TextUtils.isEmpty(response_string)) {
            TypeReference<GetAdvResponseData> type = new TypeReference<GetAdvResponseData>() {
            };
            data = JSONObject.parseObject(response_string, type.getType());
        }
        if (data != null) {
            timeDurable = isBetween(data.getStartTime(),data.getEndTime());
        }
        String url = "";
        if (data != null && timeDurable) {
            url = data.getContent();
            String adurl = data.getActionUrl();
            if (!TextUtils.isEmpty(adurl)) {
                InitDataPre.getInstance().setString("splash", adurl);
            } else {
                InitDataPre.getInstance().setString("splash", "");
            }
        } else {
            FileUtil.deleteBitmapFile(AppUtil.getApplication(), "SPLASH_IMAGE");
        }
        return url;
    }

    /**
     * Hands all three times to SplashUtil.saveTime, then checks server time against the ad window
     * with both bounds excluded. Example: with start 100 and end 200, a current time of 100 or 200
     * gives false and 150 gives true.
     */
    private static boolean isBetween(long startTime, long endTime) {
        long currentTime = TimeStampManager.getServerTime();
        SplashUtil.saveTime(startTime, endTime, currentTime);
        return currentTime > startTime && currentTime < endTime;
    }

    /**
     * Consumes every touch that reaches this view, so touches on the splash do not pass to views
     * underneath. Child views such as the buttons still receive their clicks first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
