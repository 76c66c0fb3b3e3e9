/*
 * Decides when to open a market prompt activity and keeps its settings in preferences through
 * MarketPrefUtil. One shared instance owns a MarketModel stored under a day-based key: every
 * getter reads it through getMarketModel, and every setter reads it, changes one field and writes
 * it back. Configuration arrives through register or the Spacex listener, and both go through
 * setData. Callers record the current screen with setCurrentClass and schedule runnables on
 * Handler_. When a runnable fires, isMainNeedShow or isTradeNeedShow decides whether to launch the
 * prompt activity by its action.
 */
package com.alibaba.wireless.v5.market.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.home.homepage.V7HomeFragment;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.v5.market.model.MarketModel;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {

    /**
     * Cached class name of the workbench fragment. While it is empty, each getInstance call asks
     * the bundle context for the IWorkbench service again; it stays empty when that service is
     * absent.
     */
    public static String WORKBENCH;

    private final String ACTION_MARKET_DIALOG = "com.alibaba.wireless.action.MarketActivity";
    private final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.weixinswitchpromotion";
    private final String DATA_KEY = "guide_Android";

    private SpacexBizGroupListener spacexBizGroupListener;

    /**
     * Created eagerly when the class loads, so the constructor runs before WORKBENCH is resolved,
     * and the workbench screen joins the list later.
     */
    private static MarketUtils marketUtils = new MarketUtils();

    //dialog展示间隔时间 30min
    private long dialogShowIntervalTime = 30 * 60 * 1000;

    //首次展示dialog的延迟时间 3min
    private long firstShowDialogTime = 3 * 60 * 1000;

    //当前的所在的class
    private String currentClass = "";

    //当前显示的list
    private List<String> list = new ArrayList<String>();

    public final String HOME = V7HomeFragment.class.getName();
    public final String OFFER_DETAIL = OfferDetailActivity.class.getName();
    public final String FAVOURITE = "com.alibaba.wireless.favorite.offer.activity.FavoriteOfferActivity";

    private MarketUtils() {
        spacexBizGroupListener = new SpacexBizGroupListener() {

            @Override
            public void onDataChange(JSON json) {
                if (json != null) {
                    // Goes through getInstance, which is this same singleton, so configuration
                    // pushed later replaces the stored model the same way register does.
                    getInstance().setData(json.toJavaObject(MarketModel.class));
                }
            }
        };

        runnableNoFirst = new Runnable() {
            public void run() {
                if (isMainNeedShow()) {
                    startShowDialog(AppBaseUtil.getApplication());
                }
            }
        };

        runnableFirst = new Runnable() {
            public void run() {
                if (isMainNeedShow()) {
                    startShowDialog(AppBaseUtil.getApplication());
                }
            }
        };

        // Fires firstShowDialogTime after firstStartDialog and only schedules runnableNoFirst, so
        // the first real check happens 3 + 30 = 33 minutes later. runnableNoFirst does not repost
        // itself.
        runnableFirstIn = new Runnable() {
            public void run() {
                startDialog();
            }
        };
        runnableFirstTrade = new Runnable() {
            public void run() {
                if (isTradeNeedShow()) {
                    startShowDialog(AppBaseUtil.getApplication());
                }
            }
        };

        // Screens on which the main prompt may appear; isMainNeedShow returns false on any other
        // currentClass.
        list.add(HOME);
        list.add(OFFER_DETAIL);
        list.add(FAVOURITE);
    }

    public static MarketUtils getInstance() {
        if (TextUtils.isEmpty(WORKBENCH)) {
            IWorkbench iWorkbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
            if (iWorkbench != null) {
                WORKBENCH = iWorkbench.getWorkbenchFragmentClazzName();
                marketUtils.add(WORKBENCH);
            } else {
                WORKBENCH = "";
            }
        }
        return marketUtils;
    }

    /**
     * Ignores empty names but does not filter duplicates.
     */
    synchronized private void add(String s) {
        if (list != null && !TextUtils.isEmpty(s)) {
            list.add(s);
        }
    }

    public boolean isMainSwitch() {
        MarketModel md = getMarketModel();
        if (md == null) {
            return false;
        }
        return md.isMainSwitch();
    }

    /**
     * Each setter only changes an existing stored model; with nothing stored it does nothing, so
     * only setData can create the model.
     */
    public void setMainSwitch(boolean isSwitch) {
        MarketModel md = getMarketModel();
        if (md != null) {
            md.setMainSwitch(isSwitch);
            setMarketModel(md);
        }

    }

    public boolean isMainTradeSwitch() {
        MarketModel md = getMarketModel();
        if (md == null) {
            return false;
        }
        return md.isMainTradeSwitch();
    }

    public void setMainTradeSwitch(boolean isSwitch) {
        MarketModel md = getMarketModel();
        if (md != null) {
            md.setMainTradeSwitch(isSwitch);
            setMarketModel(md);
        }
    }

    public int getCountEveryDay() {
        MarketModel md = getMarketModel();
        if (md == null) {
            return 0;
        }
        return md.getCountEveryDay();
    }


    public void setCountEveryDay(int f) {
        MarketModel md = getMarketModel();
        if (getMarketModel() != null) {
            md.setCountEveryDay(f);
            setMarketModel(md);
        }
    }

    public long getIntervalTime() {
        MarketModel md = getMarketModel();
        if (md == null) {
            return 0L;
        }
        return md.getIntervalTime();
    }

    public int getCountHasShow() {
        MarketModel md = getMarketModel();
        return getMarketModel() == null ? 0 : md.getCountHasShow();
    }

    public void setCountHasShow(int countHasShow) {
        MarketModel md = getMarketModel();
        if (getMarketModel() != null) {
            md.setCountHasShow(countHasShow);
            setMarketModel(md);
        }
    }

    public long getLastShowTime() {
        MarketModel md = getMarketModel();
        if (md == null) {
            return 0L;
        }
        return md.getLastShowTime();
    }

    public void setLastShowTime(long lastShowTime) {
        MarketModel md = getMarketModel();
        if (getMarketModel() != null) {
            md.setLastShowTime(lastShowTime);
            setMarketModel(md);
        }
    }

    public void setLastGoodCommentTime(long lastGoodCommentTime) {
        MarketModel md = getMarketModel();
        if (getMarketModel() != null) {
            md.setLastGoodCommentTime(lastGoodCommentTime);
            setMarketModel(md);
        }
    }

    public void setCurrentClass(String currentClass) {
        this.currentClass = currentClass;
    }

    //判断是否需要展示
    public boolean isNeedShow() {

        boolean result = false;
        MarketModel md = getMarketModel();
        if (md == null) {
            return result;
        }
        // Example: countEveryDay 3 and countHasShow 2 pass this test. If the last show was 10
        // minutes ago, showTime is 600,000 ms, below 1,800,000, so the result stays false.
        if (getCountEveryDay() > md.getCountHasShow()) {
            long cuTime = System.currentTimeMillis();
            // All times are compared in milliseconds. If lastGoodCommentTime is 0, commentTime
            // equals the current epoch time and passes any realistic interval.
            long commentTime = cuTime - md.getLastGoodCommentTime();
            long showTime = cuTime - md.getLastShowTime();
            long tt = getIntervalTime();
            if (commentTime >= tt && showTime >= dialogShowIntervalTime) {
                result = true;
            }
        }
        return result;
    }

    //是否需要在交易详情页面展示dialog
    public boolean isTradeNeedShow() {
        MarketModel product = getMarketModel();
        if (getMarketModel() == null) {
            return false;
        } else {
            // Unlike the main check, this one ignores currentClass and the screen list.
            return product.isMasterSwitch() && product.isMainTradeSwitch() && isNeedShow();
        }

    }

    //是否在主页面需要展示
    public boolean isMainNeedShow() {

        MarketModel product = getMarketModel();
        if (product == null) {
            return false;
        }

        // The current screen must be one of the listed screens, including WORKBENCH once it is
        // resolved.
        if (TextUtils.isEmpty(currentClass) || CollectionUtil.isEmpty(list) || !list.contains(currentClass)) {
            return false;
        }

        if (product.isMasterSwitch() && product.isMainSwitch()) {

            return isNeedShow();

        } else {
            return false;
        }
    }

    private Runnable runnableNoFirst;

    private Runnable runnableFirst;

    private Runnable runnableFirstIn;

    private Runnable runnableFirstTrade;

    /**
     * Cancels only the pending first-entry runnable. If it has already run, the runnableNoFirst it
     * posted stays scheduled.
     */
    public void removeStartDialog() {

        if (runnableFirstIn != null) {
            Handler_.getInstance().removeCallbacks(runnableFirstIn);
        }
    }

    public void firstStartDialog() {
        if (runnableFirstIn != null) {
            Handler_.getInstance().postDelayed(runnableFirstIn, firstShowDialogTime);
        }
    }

    public void startTraceDialog() {
        if (runnableFirst != null) {
            // Posted with no delay, so the trade check runs on the next pass of the handler's
            // queue.
            Handler_.getInstance().post(runnableFirstTrade);
        }

    }

    public void startDialog() {
        if (runnableNoFirst != null) {
            Handler_.getInstance().postDelayed(runnableNoFirst, dialogShowIntervalTime);
        }
    }

    private void startShowDialog(Context applicationContext) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MARKET_DIALOG);
        // The launch uses the application context, and Android requires a new task to start an
        // activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    public void setData(MarketModel product) {
        if (product != null) {

            String content = product.getContent();

            // A fresh model is built, so the shown count and the last show and comment times are
            // not carried over from the incoming object or the stored one.
            MarketModel md = new MarketModel();
            if (!TextUtils.isEmpty(content)) {
                md.setContent(content);
            }

            md.setMasterSwitch(product.isMasterSwitch());

            md.setMainSwitch(product.isMainSwitch());

            md.setMainTradeSwitch(product.isMainTradeSwitch());

            int f = product.getCountEveryDay();
            // Negative daily counts are clamped to 0. With 0, isNeedShow can never pass while the
            // shown count is 0 or more.
            f = f < 0 ? 0 : f;
            md.setCountEveryDay(f);

            long tt = product.getIntervalTime();
            md.setIntervalTime(tt);

            // Writes under whatever keyMarket holds. If that is a past day, the next
            // getMarketModel moves the model to today's key.
            setMarketModel(md);
        }
    }

    public MarketModel getMarketModel() {
        // keyMarket is both the preference key and the day it was written, which is what the day
        // comparison below relies on.
        String mk = MarketPrefUtil.instance().keyMarket;
        String nowDay = String.valueOf(MarketPrefUtil.instance().getTime());
        // Null when nothing is stored yet, and each public getter treats that as switches off and
        // counts of 0.
        MarketModel md = (MarketModel) MarketPrefUtil.instance().getObject(AppBaseUtil.getApplication(), mk);
        if (md == null) {
            return null;
        }
        // The stored key is compared with the current day's key; on a new day the model is moved
        // to the new key with its shown count reset to 0, so the daily limit starts again, and
        // keyMarket follows it so later reads find the model.
        if (!mk.equals(nowDay)) { //将旧的key的时间对象中的showCount置为0,并存入新的key
            md.setCountHasShow(0);
            MarketPrefUtil.instance().removeKey(AppBaseUtil.getApplication(), mk);
            MarketPrefUtil.instance().setObject(AppBaseUtil.getApplication(), nowDay, md);
            MarketPrefUtil.instance().keyMarket = nowDay;
        }

        return md;
    }

    public void setMarketModel(MarketModel md) {
        if (md != null) {
            String mk = MarketPrefUtil.instance().keyMarket;
            // With no key yet, the model is stored under today's key, and that key becomes
            // keyMarket.
            if (TextUtils.isEmpty(mk)) {
                mk = String.valueOf(MarketPrefUtil.instance().getTime());
                MarketPrefUtil.instance().keyMarket = mk;
            }
            MarketPrefUtil.instance().setObject(AppUtil.getApplication(), MarketPrefUtil.instance().keyMarket, md);
        }

    }

    public void register() {
        MarketModel m = getInstance().getMarketModel();
        // The fetch and the listener registration happen only when nothing is stored. Once a model
        // exists, register neither fetches nor registers the listener again.
        if (m == null) {//本地没有配置，就去配置中心取一次
            JSON data = SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY, null);
            if (data != null) {
                // Stored through setData, so the same clamping and field selection apply to
                // fetched configuration.
                getInstance().setData(data.toJavaObject(MarketModel.class));
            }
            if (spacexBizGroupListener != null) {
                SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP, DATA_KEY, spacexBizGroupListener);
            }
        }

    }


}
