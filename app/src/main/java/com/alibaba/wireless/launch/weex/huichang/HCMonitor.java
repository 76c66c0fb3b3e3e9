/*
 * Steps through a range of Weex pages and gathers their render metrics. start waits ten seconds
 * and then toRocPage opens the page for config.startPageId. Each WeexRocActivity passed to
 * onPageStart is finished five seconds later and the next id is opened, until the id passes
 * config.endPageId. When such an activity reaches onPageDestory, private fields of its fragment's
 * AliWXAppMonitor are read by reflection and logged. An HCPerformance is recorded when the page
 * name contains config.name. The sequence only moves on while activity start and destroy events
 * are passed to this object.
 */
package com.alibaba.wireless.launch.weex.huichang;

import android.app.Activity;
import android.net.Uri;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.app.WeexRocActivity;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HCMonitor {

    /**
     * The most recently started WeexRocActivity; each delayed runnable finishes whichever activity
     * this holds when it fires.
     */
    private Activity current;

    public HCMonitor(HCPageConfig config) {
        this.config = config;
    }

    private final HCPageConfig config;

    private List<HCPerformance> performances = new ArrayList<>();

    public void start() {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                toRocPage();
            }
        }, 10000);
    }

    public void onPageStart(Activity activity) {
        if (activity instanceof WeexRocActivity) {
            current = activity;
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    current.finish();
                    toRocPage();
                }
            }, 5000);
        }
    }

    private void addPerformance(HCPerformance performance) {
        performances.add(performance);
    }

    /**
     * Zero means no page has been opened yet; after each navigation it holds the next id to open.
     */
    private int pageId = 0;

    private void toRocPage() {
        // With startPageId 100 and endPageId 101, the first call opens 100, the second opens 101,
        // and the third returns because pageId has become 102.
        if (pageId == 0) {
            pageId = config.startPageId;
        } else if (pageId > config.endPageId) {
            return;
        }
        String url = "https://weex.app.example/weex/page/9987.html?__positionId__=weex_huopin&__pageId__=9987&__weex__=true";
        // replaceAll puts the current id in place of every occurrence of 9987 in the URL, so both
        // the path and the __pageId__ parameter change.
        String page = url.replaceAll("9987", "" + pageId);
        Nav.from(AppUtil.getApplication()).to(Uri.parse(page));
        pageId++;
    }

    public void onPageDestory(Activity activity) {
        if (activity instanceof WeexRocActivity) {
            WeexRocActivity rocActivity = (WeexRocActivity) activity;

            FragmentManager manager = rocActivity.getSupportFragmentManager();
            // The Weex fragment is looked up by the tag "weex" and cast to WeexRocFragment.
            WeexRocFragment fragment = (WeexRocFragment) manager.findFragmentByTag("weex");

            // Any failure inside this block is swallowed, and nothing is recorded for that page.
            try {
                // 反射获取到性能
                Field appMonitor = WeexRocFragment.class.getDeclaredField("mAppMonitor");
                appMonitor.setAccessible(true);

                AliWXAppMonitor aliWXAppMonitor = (AliWXAppMonitor) appMonitor.get(fragment);

                String page = getString("mPageName", aliWXAppMonitor);
                String url = getString("originalUrl", aliWXAppMonitor);

                double skeleton = getDouble("skeleton", aliWXAppMonitor);

                double size = getDouble("mJsbundleSize", aliWXAppMonitor);
                double firsetScreenAppear = getDouble("mFirstScreenAppear", aliWXAppMonitor);
                double firstScreenRender = getDouble("mFirstScreenRender", aliWXAppMonitor);
                double networkTime = getDouble("networkTime", aliWXAppMonitor);
                double jsBundleHit = getDouble("jsBundleHit", aliWXAppMonitor);
                // Timings are cut to int for the log; the bundle-hit and skeleton values are shown
                // as yes or no by testing whether they are positive.
                Log.e("AliWeexMonitor", "页面渲染 : " + (int) firsetScreenAppear
                        + ", JS渲染 : " + (int) firstScreenRender
                        + " , 网络 : " + (int) networkTime
                        + " , 缓存命中 : " + (((int) jsBundleHit > 0) ? "是" : "否")
                        + " , JS大小 : " + size
                        + " , 骨架图 : " + ((skeleton > 0) ? "是" : "否")
                        + " , 页面 : " + page);
                // indexOf of zero or more means config.name occurs anywhere in the page name,
                // including at its start.
                if (!TextUtils.isEmpty(page) && page.indexOf(config.name) >= 0) {
                    HCPerformance performance = new HCPerformance();
                    performance.page = page;
                    performance.url = url;
                    performance.jsBundleSize = size;
                    // Only the page, URL, bundle size and skeleton flag are stored; the timings
                    // are only logged.
                    performance.skeleton = (skeleton > 0);

                    addPerformance(performance);
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Reads a private field by name and parses its string form as a double; a missing field, a
     * null value (which becomes "null") or any non-numeric text yields -1.
     */
    private double getDouble(String fieldName, AliWXAppMonitor appMonitor) {
        try {
            Field field = AliWXAppMonitor.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return Double.parseDouble(field.get(appMonitor) + "");
        } catch (Throwable throwable) {
            return -1;
        }
    }

    /**
     * Returns the field's string form, where a null value gives "null"; a failed lookup also
     * returns "null", so callers cannot tell the two cases apart.
     */
    private String getString(String fieldName, AliWXAppMonitor appMonitor) {
        try {
            Field field = AliWXAppMonitor.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(appMonitor) + "";
        } catch (Throwable throwable) {
            return "null";
        }
    }

}
