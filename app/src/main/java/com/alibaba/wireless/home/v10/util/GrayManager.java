/*
 * Turns a home-page view grayscale when a remote configuration switch and a locally supplied
 * switch are both on, by drawing it through a hardware layer whose paint has zero saturation. The
 * remote switch is read when the first getInstance call runs init, and a change listener keeps it
 * current afterwards. updateParams supplies the local switch and a scroll threshold, while the tab
 * and scroll methods record the current tab index and scroll offset. Graying is applied only while
 * tab 0 is current, and one isGrayNow flag tracks the gray state for whichever view is passed in.
 */
package com.alibaba.wireless.home.v10.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class GrayManager {
    /**
     * -1 means no tab has been reported yet, so makeViewGray does nothing until a tab method sets
     * it to 0.
     */
    private int currentHomeTabIndex = -1;
    private int currentScrollY = 0;

    private boolean isGrayNow = false;
    private boolean isSpaceXOpen = false;
    private boolean isOpen = false;

    /**
     * Long.MAX_VALUE lets every scroll offset pass the threshold check until updateParams parses a
     * real value.
     */
    private long scrollYThreshold = Long.MAX_VALUE;

    private static final GrayManager sInstance = new GrayManager();
    /**
     * The flag is set before init runs, so later calls return the instance without registering
     * another listener.
     */
    private static volatile boolean sInit = false;

    public static GrayManager getInstance() {
        if (!sInit) {
            sInit = true;
            sInstance.init();
        }
        return sInstance;
    }

    private void init() {
        try {
            SpacexService spacexService = SpacexServiceSupport.instance();
            JSON settings = spacexService.getData("com.alibaba.mobile.common.configcenter.settings", "public_memorial_day_switch_a");
            if (settings instanceof JSONObject) {
                JSONObject jSettings = (JSONObject) settings;
                // Only the exact string "true" under isOpen turns the switch on; a missing key or
                // any other value gives false.
                isSpaceXOpen = jSettings.containsKey("isOpen") && "true".equals(jSettings.getString("isOpen"));
            }

            // The listener applies the same rule on each configuration push, so isSpaceXOpen
            // follows remote changes at runtime.
            spacexService.registBizGroupListener("com.alibaba.mobile.common.configcenter.settings", "public_memorial_day_switch_a", new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON json) {
                    if (json instanceof JSONObject) {
                        JSONObject jSettings = (JSONObject) json;
                        isSpaceXOpen = jSettings.containsKey("isOpen") && "true".equals(jSettings.getString("isOpen"));
                    }
                }
            });
        } catch (Exception ex) {
            // Any failure while reading or registering leaves the remote switch off, which keeps
            // isEnable false.
            isSpaceXOpen = false;
        }
    }

    public long scrollYThreshold() {
        return scrollYThreshold;
    }

    private boolean isEnable() {
        return isSpaceXOpen && isOpen;
    }

    public void makeViewGray(View view) {
        // With a threshold of 500, scroll 300 grays the view and scroll 800 does not; when the
        // check fails, the view is left as it is rather than cleared.
        if (currentHomeTabIndex == 0 && isEnable() && (currentScrollY == 0 || currentScrollY <= scrollYThreshold)) {
            makeGray(view);
        }
    }

    public void clearViewGray(View view) {
        clearGray(view);
    }

    /**
     * Unlike makeViewGray, this ignores the scroll offset and both grays and clears, so a refresh
     * on tab 0 brings the view back in line with the current switches.
     */
    public void checkGrayOnPullRefresh(View view) {
        if (currentHomeTabIndex == 0) {
            if (isEnable()) {
                makeGray(view);
            } else {
                clearGray(view);
            }
        }
    }

    public void makeViewGrayForHomeTab(int tabIndex, View view) {
        this.currentHomeTabIndex = tabIndex;
        makeViewGray(view);
    }

    public void makeViewGrayForScroll(int scrollY, View view) {
        // Scroll events reported while another tab is current are dropped, so they never overwrite
        // the stored offset.
        if (this.currentHomeTabIndex == 0) {
            this.currentScrollY = scrollY;
            makeViewGray(view);
        }
    }

    public void clearViewGrayForHomeTab(int tabIndex, View view) {
        this.currentHomeTabIndex = tabIndex;
        clearViewGray(view);
    }

    public void clearViewGrayForScroll(int scrollY, View view) {
        if (this.currentHomeTabIndex == 0) {
            this.currentScrollY = scrollY;
            clearViewGray(view);
        }
    }

    // Renders the view through a hardware layer with a zero-saturation color filter
    private void makeGray(View view) {
        // isGrayNow stops the layer paint from being rebuilt on repeated calls.
        if (view != null && !isGrayNow) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);

            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            isGrayNow = true;
        }
    }

    private void clearGray(View view) {
        if (view != null) {
            // The layer is reset only after makeGray has set one, and the hardware layer and its
            // filter are dropped together.
            if (isGrayNow) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                isGrayNow = false;
            }
        }
    }

    /**
     * parseBoolean yields false for anything but "true" in any case; a null or non-numeric scroll
     * string resets the threshold to Long.MAX_VALUE.
     */
    public void updateParams(View rootTabView, String isOpenString, String scrollYString) {
        try {
            isOpen = Boolean.parseBoolean(isOpenString);
        } catch (Exception e) {
            isOpen = false;
        }
        try {
            scrollYThreshold = Long.parseLong(scrollYString);
        } catch (Exception e) {
            scrollYThreshold = Long.MAX_VALUE;
        }

        // Even when isOpen is true, graying still needs the remote switch, tab 0 and the scroll
        // check; when it is false, the view is cleared at once.
        if (isOpen) {
            makeViewGray(rootTabView);
        } else {
            clearViewGray(rootTabView);
        }
    }
}
