/*
 * Decides when to launch the market dialog activity, and keeps its settings in a MarketModel
 * persisted through MarketPrefUtil. Settings come from a config-center group, either read once in
 * register or pushed to the listener, and setData copies them into a fresh model before saving it.
 * Every read goes through getMarketModel, which moves the stored model to a new key and zeroes its
 * shown count when MarketPrefUtil's time value changes. Runnables posted to the main handler
 * re-check the switches, the current page, the daily cap and the intervals before firing the
 * intent.
 */
package com.alibaba.wireless.event.handler.app.aso;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class MarketUtils {
    /**
     * 1000*60*30 = 1,800,000 ms, used both as the delay in startDialog and as the minimum gap
     * since the last show in isNeedShow.
     */
    private long dialogShowIntervalTime = 1000*60*30;// 间隔30分钟
    /**
     * 180,000 ms delay used by firstStartDialog before the startDialog chain begins.
     */
    private long firstShowDialogTime = 1000*60*3;// 首次弹框时间3mins
    /**
     * Created eagerly; the constructor fills list, and getInstance adds the workbench page to it
     * later.
     */
    private static MarketUtils marketUtils = new MarketUtils();
    /**
     * Filled lazily by getInstance; it stays empty while the IWorkbench service is unavailable.
     */
    public static String WORKBENCH;
    public final String HOME = "com.alibaba.wireless.home.secendfloor.V7HomeFragmentWrapper";
    public final String OFFER_DETAIL = "OfferDetailActivity";
    public final String FAVOURITE = "FavoriteOfferActivity";
    private final String ACTION_MARKET_DIALOG = "com.alibaba.wireless.action.MarketActivity";
    /**
     * Page class names on which the home dialog may appear; isMainNeedShow requires currentClass
     * to match one of them exactly.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Set by callers through setCurrentClass; while it is empty, startShowDialog launches nothing.
     */
    private String currentClass = "";

    private final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.weixinswitchpromotion";
    private final String DATA_KEY = "guide_Android";

    /**
     * A pushed config replaces the stored settings through setData; a null payload leaves them as
     * they are.
     */
    private SpacexBizGroupListener spacexBizGroupListener = new SpacexBizGroupListener() {
        @Override
        public void onDataChange(JSON data) {
            if (data == null) {
                return;
            }

            MarketUtils.getInstance().setData(data.toJavaObject(MarketModel.class));
        }
    };

    private MarketUtils() {
        list.add(HOME);
        list.add(OFFER_DETAIL);
        list.add(FAVOURITE);
    }

    /**
     * Runs 30 minutes after startDialog and shows the dialog only if isMainNeedShow passes at that
     * moment.
     */
    private Runnable runnableNoFirst = new Runnable() {//弹框
        @Override
        public void run() {
            if (isMainNeedShow()) {
                startShowDialog(ApplicationHolder.getApplication());
            }
        }
    };

    private  Runnable runnableFirst = new Runnable() {
        @Override
        public void run() {
            if (isMainNeedShow()) {
                startShowDialog(ApplicationHolder.getApplication());
            }
        }
    };

    /**
     * Shows nothing itself but schedules runnableNoFirst, so the first home check comes 3 + 30 =
     * 33 minutes after firstStartDialog.
     */
    private  Runnable runnableFirstIn = new Runnable() {
        @Override
        public void run() {
            MarketUtils.this.startDialog();
        }
    };

    /**
     * Unlike the home runnables, this one checks no page against list, only the trade switch and
     * the shared limits.
     */
    private Runnable runnableFirstTrade = new Runnable() {//交易
        @Override
        public void run() {
            if (isTradeNeedShow()) {
                startShowDialog(ApplicationHolder.getApplication());
            }
        }
    };

    /**
     * Synchronized because getInstance may call it from any thread; empty names are skipped.
     */
    private synchronized void add(String name) {
        if (list != null && !TextUtils.isEmpty(name)) {
            list.add(name);
        }
    }

    public static MarketUtils getInstance() {
        // An empty WORKBENCH means the name has not been resolved, so the lookup repeats on each
        // call until IWorkbench exists and gives a non-empty name, which is then added to list
        // just once.
        if (TextUtils.isEmpty(WORKBENCH)) {
            IWorkbench iWorkbench = ServiceLocator.instance().getService(IWorkbench.class);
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
     * Launches a separate activity, identified by its action, that displays the dialog.
     */
    private void startShowDialog(Context context) {
        if (TextUtils.isEmpty(currentClass)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_MARKET_DIALOG);
        // Required because callers pass the Application context, and starting an activity from a
        // non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context,intent);
    }

    /**
     * 首次进入应用，启动计时
     */
    public void firstStartDialog() {
        if (runnableFirstIn != null) {
            Handler_.getMainHandler().postDelayed(runnableFirstIn, firstShowDialogTime);
        }
    }

    /**
     * 获取每天的阈值次数
     */
    public int getCountEveryDay() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return 0;
        }
        return marketModel.getCountEveryDay();
    }

    public int getCountHasShow() {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return 0;
        }
        return marketModel.getCountHasShow();
    }

    public long getIntervalTime() {
        MarketModel marketModel =getMarketModel();
        if (marketModel == null) {
            return 0;
        }
        return marketModel.getIntervalTime();
    }

    public long getLastShowTime() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return 0;
        }
        return marketModel.getLastShowTime();
    }

    /**
     * The key is the string form of MarketPrefUtil.getTime(); keyMarket remembers the key the
     * model was last saved under.
     */
    public MarketModel getMarketModel() {
        String key = MarketPrefUtil.instance().keyMarket;
        String time = String.valueOf(MarketPrefUtil.instance().getTime());

        MarketModel marketModel = (MarketModel) MarketPrefUtil.instance().getObject(ApplicationHolder.getApplication(), key);
        if (marketModel == null) {
            return null;
        }
        // When getTime() gives a new value, the model moves to the new key with its shown count
        // reset, so the daily cap starts over; the other fields carry across.
        if (!key.equals(time)) {
            marketModel.setCountHasShow(0);
            MarketPrefUtil.instance().removeKey(ApplicationHolder.getApplication(), key);
            MarketPrefUtil.instance().setObject(ApplicationHolder.getApplication(), time, marketModel);
            MarketPrefUtil.instance().keyMarket = time;
        }
        return marketModel;
    }

    public boolean isMainNeedShow() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }
        if (TextUtils.isEmpty(currentClass) || ListUtil.isEmpty(list)) {
            return false;
        }
        if (!list.contains(currentClass)) {
            return false;
        }
        // All three must hold: master switch, home switch, and the shared cap and interval checks.
        if (marketModel.isMasterSwitch() && marketModel.isMainSwitch() && isNeedShow()) {//需要弹框的页面
            return true;
        }
        return false;
    }

    public boolean isMainSwitch() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }
        return marketModel.isMainSwitch();
    }

    public boolean isMainTradeSwitch() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }
        return marketModel.isMainTradeSwitch();
    }

    /***
     * 是否需要弹框
     */
    public boolean isNeedShow() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }
        // setData stores 0 for any negative cap, and a cap of 0 blocks every show; with cap 3 and
        // 3 already shown this also returns false.
        if (getCountEveryDay() <= marketModel.getCountHasShow()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long lastGoodCommentTime = currentTime - marketModel.getLastGoodCommentTime();
        long lastShowTime = currentTime - marketModel.getLastShowTime();
        // With the last show 20 minutes ago, 1,200,000 < 1,800,000 ms, so it waits; the time since
        // the last good comment is measured against the configured intervalTime the same way.
        if (lastGoodCommentTime < getIntervalTime() || lastShowTime < dialogShowIntervalTime) {// 默认间隔30分钟
            return false;
        }

        return true;
    }

    public boolean isTradeNeedShow() {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return false;
        }
        if (marketModel.isMasterSwitch() && marketModel.isMainTradeSwitch() && isNeedShow()) {//需要弹框的页面
            return true;
        }
        return false;
    }

    /**
     * Runs only when no model is stored yet: it seeds one from the current config and registers
     * the listener for later pushes. If a model already exists, neither step happens.
     */
    public  void register() {
        if(getInstance().getMarketModel() == null) {
            //注册配置中心数据
            JSON jsonObject = SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY, null);
            if (jsonObject != null) {
                getInstance().setData(jsonObject.toJavaObject(MarketModel.class));
            }
            if (spacexBizGroupListener !=null) {
                SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP, DATA_KEY, spacexBizGroupListener);
            }
        }
    }

    /**
     * Cancels only runnableFirstIn; once that has run and posted runnableNoFirst, this call no
     * longer stops the pending check.
     */
    public void removeStartDialog() {
        if (runnableFirstIn != null) {
            Handler_.getMainHandler().removeCallbacks(runnableFirstIn);
        }
    }

    /**
     * Like the other setters, this reads through getMarketModel (which may move the key), changes
     * one field and writes back, doing nothing when no model is stored.
     */
    public void setCountEveryDay(int countEveryDay) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setCountEveryDay(countEveryDay);
        setMarketModel(marketModel);
    }

    public void setCountHasShow(int countHasShow) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setCountHasShow(countHasShow);
        setMarketModel(marketModel);
    }

    public void setCurrentClass(String currentClass) {
        this.currentClass = currentClass;
    }

    /**
     * Builds a new model from the switches, content, cap and interval only. The shown count and
     * both timestamps are not taken from the incoming model, so saving it replaces any values
     * stored before.
     */
    public void setData(MarketModel marketModel) {
        if (marketModel == null) {
            return;
        }
        String marketContent = marketModel.getContent();
        MarketModel model = new MarketModel();
        if (!TextUtils.isEmpty(marketContent)) {
            model.setContent(marketContent);
        }
        //弹框总开关以及分开关
        model.setMasterSwitch(marketModel.isMasterSwitch());//蓝海总开关
        model.setMainSwitch(marketModel.isMainSwitch());//首页弹框开关
        model.setMainTradeSwitch(marketModel.isMainTradeSwitch());//交易弹框开关
        int countEveryDay = marketModel.getCountEveryDay();
        model.setCountEveryDay((countEveryDay < 0 ? 0 : countEveryDay));//默认0次
        model.setIntervalTime(marketModel.getIntervalTime());
        setMarketModel(model);
    }

    public void setLastGoodCommentTime(long time) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setLastGoodCommentTime(time);
        setMarketModel(marketModel);

    }

    public void setLastShowTime(long time) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setLastShowTime(time);
        setMarketModel(marketModel);
    }

    public void setMainSwitch(boolean isFlag) {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return;
        }
        marketModel.setMainSwitch(isFlag);
        setMarketModel(marketModel);
    }

    public void setMainTradeSwitch(boolean isFlag) {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return;
        }
        marketModel.setMainTradeSwitch(isFlag);
        setMarketModel(marketModel);
    }

    public void setMarketModel(MarketModel marketModel) {
        if (marketModel == null) {
            return;
        }

        // keyMarket may still be empty if nothing has been read yet, so it is seeded from
        // getTime() before the write.
        if (TextUtils.isEmpty(MarketPrefUtil.instance().keyMarket)) {
            String time = String.valueOf(MarketPrefUtil.instance().getTime());
            MarketPrefUtil.instance().keyMarket = time;
        }
        MarketPrefUtil.instance().setObject(AppUtil.getApplication(), MarketPrefUtil.instance().keyMarket, marketModel);
    }

    public void startDialog() {
        if (runnableNoFirst != null) {
            Handler_.getMainHandler().postDelayed(runnableNoFirst, dialogShowIntervalTime);
        }

    }

    /**
     * Posts with no delay, so the trade check runs on the main thread's next loop rather than
     * inside this call.
     */
    public void startTraceDialog() {
        if (runnableFirst != null) {
            Handler_.getMainHandler().post(runnableFirstTrade);
        }
    }
}
