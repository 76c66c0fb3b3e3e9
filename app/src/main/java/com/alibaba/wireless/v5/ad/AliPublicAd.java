/*
 * Loads, caches and displays a placement ad inside a view stub. initAd takes the placement from
 * the view tag, sets the cache lifetime and runs initAdDataByTag on TaskExecutor2. That method
 * shows a fresh cached response and, unless the response's time window covers the server time,
 * requests new data through AliAdRequestApi with an AdRequestListener. saveAd and showAd only post
 * messages to mHandler, so storing and drawing happen on the main thread. KvStore keys combine tag
 * and keyword for the response and its time, but only the tag for the closed flag, so the tag and
 * setKeyWord must be set before initAd.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.tao.log.TLog;

import app.utils2.KvStore;
import app.utils2.TimeWindow;

import locate.LocateClient;
import logging.TaskExecutor2;
import marketing.trigger.MarketingTrigger;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AliPublicAd extends AlibabaViewStub implements DiagnoseKey {
    private static transient ISurgeon $surgeonFlag;
    static final String TAG = AliPublicAd.class.getSimpleName();
    /**
     * Filled only from the KvStore cache in initAdDataByTag; saved network responses do not update
     * it, so getResponseData returns the cached copy.
     */
    GetAdvResponseData mResponseData;
    private String mKeyWord = "";

    /**
     * Cache lifetime in minutes, read once at class load from a string resource through
     * AliConfigHolder; initAd converts it to milliseconds.
     */
    private static final String THRESHOD_MININUTE = AliConfigHolder.getString(R.string.ad_threshod);
    private long mTimeThreshod;
    private float defContentHeight;
    private float defDelSize;
    private float defDelMargin;
    private static final int SHOW_ADVIEW = 1;
    private static final int SAVE_ADRES = 2;


    private String mTag = "";
    private DPath mDPath;
    /**
     * Maps the response viewType, as a decimal string, to the layout used by showAdView; any other
     * type hides the stub, and type 4 is shown as a dialog instead of inflated.
     */
    private static final Map viewMap = new HashMap();

    static {
        viewMap.put("1", R.layout.ad_home_banner);
        viewMap.put("2", R.layout.ad_text_temp);
        viewMap.put("3", R.layout.ad_pic_temp);
        viewMap.put("4", R.layout.pic_only);
        viewMap.put("5", R.layout.ad_ali_text_temp);
    }

    /**
     * Runs on the main looper. SHOW_ADVIEW draws the response it carries; SAVE_ADRES persists it
     * and, if its start and end times enclose the server time, reloads it from KvStore through
     * showAd(), which also honours the closed flag.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public boolean handleMessage(Message msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, msg})).booleanValue();
            }
            if (msg.what == SHOW_ADVIEW) {
                GetAdvResponseData respData = (GetAdvResponseData) msg.obj;
                showAdView(respData);
            }
            if (msg.what == SAVE_ADRES) {
                GetAdvResponseData respData = (GetAdvResponseData) msg.obj;
                saveAdRes(respData);

                if (TimeWindow.isWithinServerTime(respData.getStartTime(), respData.getEndTime())) {
                    showAd();
                }
            }

            return true;
        }
    });

    public AliPublicAd(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Reads the pic-template content height and the delete-button size and margin, defaulting
        // to 75dp, 28dp and 10dp; they are applied only when layout ad_pic_temp is inflated.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.AliPublicAd);
        defContentHeight = a.getDimension(R.styleable.AliPublicAd_contentHeight, DensityUtil2.dpToPx(75f));
        defDelSize = a.getDimension(R.styleable.AliPublicAd_delSize, DensityUtil2.dpToPx(28f));
        defDelMargin = a.getDimension(R.styleable.AliPublicAd_delMargin, DensityUtil2.dpToPx(10f));
        a.recycle();
    }

    public void initAd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        TLog.logd("DIAGNOSE", TAG, "phase_ad_init");
        // The placement name comes from the view tag; without one nothing is loaded, and a tag
        // that is not a String fails the cast below.
        Object tag = getTag();
        if (tag == null) {
            TLog.logd("DIAGNOSE", TAG, "phase_ad_init not set tag.");
            return;
        }
        mTag = (String) tag;
        // Example: a value of "5" gives 5 * 60 * 1000 = 300000 ms, and an empty value gives 600000
        // ms (10 minutes); a non-numeric value throws NumberFormatException from Long.parseLong.
        if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
            mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
        } else {
            mTimeThreshod = 10 * 60 * 1000;
        }

        TLog.logd("DIAGNOSE", TAG, "phase_ad_init mTimeThreshod = " + mTimeThreshod + ", tag = " + mTag);
        //异步加载广告数据
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Loading runs on TaskExecutor2; any display it causes goes back to the main
                // thread through mHandler.
                initAdDataByTag(mTag);

                MarketingTrigger.getInstance().triggerActivity(mContext, mTag);
            }
        });
    }

    public void initAdDataByTag(String tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tag});
            return;
        }
        // An empty tag loads nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        //有缓存，先返回
        String responseJson = KvStore.getInstance().getString("public_ad" + tag + mKeyWord);
        long timeStamp = KvStore.getInstance().getLong("public_ad_time" + tag + mKeyWord);
        // The cache is used only if stored less than mTimeThreshod ago by server time: stored at T
        // with a 10-minute threshold, a read at T + 9 min uses it and one at T + 11 min skips it.
        // mResponseData is not cleared when skipped, so a value from an earlier call stays.
        if (TimeStampManager.getServerTime() - timeStamp < mTimeThreshod) {
            if (!TextUtils.isEmpty(responseJson)) {
                Type type = new CacheResponseType().getType();
                mResponseData = JSON.parseObject(responseJson, type);
                TLog.logd("DIAGNOSE", TAG, "phase_ad_init ad cache: " + responseJson);
            }
        }

        // isTween is true when the response's start and end times enclose the current server time.
        boolean isTween = false;
        if (mResponseData != null) {
            isTween = TimeWindow.isWithinServerTime(mResponseData.getStartTime(), mResponseData.getEndTime());
        }
        if (mResponseData != null) {
            // The closed flag is keyed by tag alone; when set, nothing is shown and no request is
            // made.
            boolean hasClosed = KvStore.getInstance().getBoolean("public_ad_closed" + tag);
            if (hasClosed) {
                TLog.logd("DIAGNOSE", TAG, "phase_ad_init ad hasClosed");
                return;
            }
            // Cached data is shown even outside its window; the request is skipped only when
            // inside it, so an expired or not-yet-started ad is shown and refreshed at once.
            showAd(mResponseData);
            if (isTween) {
                return;
            }
        }

        //请求公共广告
        String params = getParams();
        TLog.logd("DIAGNOSE", TAG, "phase_ad_get cache data is null: " + (mResponseData == null) + ", isTween: " + isTween);
        AliAdRequestApi.request(params, new AdRequestListener(this));
    }

    @Override
    public void initialize(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        super.initialize(context);
    }

    /**
     * Opens this ad's diagnose path under the page and module of the caller's path; the path
     * opened before is cancelled first. Without a parent path the ad has none.
     */
    public void initDPath(String pathName, DPath parentPath) {
        DiagnoseMonitor.cancelPath(mDPath);
        mDPath = parentPath == null ? null : DiagnoseMonitor.instance().getDPath(pathName, parentPath);
    }

    public void setKeyWord(String keyWord){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, keyWord});
            return;
        }
        this.mKeyWord = keyWord;
    }

    /**
     * Serializes the scene (keyword, and the tag as place) and system data (app version, located
     * city, IMEI, IMSI, OS version, empty ttid and user id) into one JSON string for the request.
     */
    private String getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        AdSceneParameter adSceneParameter = new AdSceneParameter();
        adSceneParameter.setKeyword(mKeyWord);
        adSceneParameter.setPlace(mTag);

        LocateInfo locateInfo = LocateClient.getLocateInfo();
        AdSysParamter adSysParamter = new AdSysParamter();
        adSysParamter.setAppver(AliBaseApplication.getInstance().getV5Version());
        adSysParamter.setCity(locateInfo.getCity());
        adSysParamter.setImei(AliConfigHolder.getImei());
        adSysParamter.setImsi(AliConfigHolder.getImsi());
        adSysParamter.setOsVer(AliConfigHolder.getOsVersion());
        adSysParamter.setTtid("");
        adSysParamter.setUserId("");

        AdRequestParameter adRequestParameter = new AdRequestParameter();
        adRequestParameter.setScene(adSceneParameter);
        adRequestParameter.setSys(adSysParamter);

        return JSON.toJSONString(adRequestParameter);
    }

    public void showAdView(GetAdvResponseData respData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, respData});
            return;
        }
        // Null data draws nothing and leaves visibility unchanged.
        if (respData == null) {
            return;
        }

        long type = respData.getViewType();
        // Example: viewType 3 looks up "3" and gets ad_pic_temp; viewType 9 finds no entry and the
        // stub is set GONE.
        Integer resId = (Integer) viewMap.get(String.valueOf(type));
        if (resId == null || resId == 0) {
            setVisibility(GONE);
            return;
        }

        Dialog alidialog;

        // The pic-only layout is shown as an AdDialog. With an Application context the dialog is
        // built on mAttachActivity and shown only if that activity is set and not finishing, since
        // a Dialog needs an activity window.
        if (resId == R.layout.pic_only) {
            if (mContext instanceof Application) {
                if (mAttachActivity != null) {
                    alidialog = new AdDialog(mAttachActivity, respData, mTag);
                    if (!mAttachActivity.isFinishing()) {
                        alidialog.show();
                    }
                }
            } else {
                alidialog = new AdDialog(mContext, respData, mTag);
                // Only an Activity context is checked for finishing; any other context shows the
                // dialog.
                if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                    alidialog.show();
                }
            }
        } else {
            setLayoutResource(resId);
            setVisibility(VISIBLE);

            // The inflated view is read from mInflatedViewRef; binding stops if it is missing or
            // not a BaseView.
            if (null == mInflatedViewRef || null == mInflatedViewRef.get()) {
                return;
            }

            View view = mInflatedViewRef.get();

            if (!(view instanceof BaseView)) {
                return;
            }
            // Only the pic template gets the dimensions from the constructor, applied before the
            // data is bound.
            if (resId == R.layout.ad_pic_temp) {
                AdPicTemp picView = (AdPicTemp) view;
                picView.setmDefaultHight((int) defContentHeight);
                picView.setDelBtn((int) defDelSize, (int) defDelMargin);
            }

            // Binds activity, response and tag in this order, then makes the content visible.
            BaseView baseView = (BaseView) view;
            baseView.setAttachActivity(mAttachActivity);
            baseView.invalidate(respData);
            baseView.setTag(mTag);
            baseView.setVisibility(VISIBLE);

            // AdAliTextTemp additionally gets onFinishChildInflate after binding.
            if (view instanceof AdAliTextTemp) {
                ((AdAliTextTemp) view).onFinishChildInflate();
            }
        }

    }

    public GetAdvResponseData getResponseData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (GetAdvResponseData) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return mResponseData;
    }

    final void saveAd(GetAdvResponseData respData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, respData});
            return;
        }
        // Can be called from any thread; the response is stored, and possibly shown, later on the
        // main thread.
        Message msg = Message.obtain();
        msg.what = SAVE_ADRES;
        msg.obj = respData;
        mHandler.sendMessage(msg);
    }

    private void saveAdRes(GetAdvResponseData adRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, adRes});
            return;
        }
        long time = TimeStampManager.getServerTime();
        // Writes only when the serialized response differs from the stored one, then stores the
        // JSON, its server-time stamp and a reset closed flag together. The same JSON arriving
        // again keeps the old stamp, so an identical answer received 12 minutes later still counts
        // as 12 minutes old.
        if (KvStore.getInstance().isValueChanged("public_ad" + mTag + mKeyWord, JSON.toJSONString(adRes))) {
            KvStore.getInstance().storeSetting("public_ad" + mTag + mKeyWord, JSON.toJSONString(adRes));
            KvStore.getInstance().storeItem("public_ad_time" + mTag + mKeyWord, String.valueOf(time));
            // 每次有新的数据的话，那么需要将状态进行恢复
            KvStore.getInstance().storeValue("public_ad_closed" + mTag, String.valueOf(false));
        }
    }

    private void showAd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Reloads the stored response rather than the message's copy, and returns early when the
        // placement was closed or nothing is stored.
        String json = KvStore.getInstance().getString("public_ad" + mTag + mKeyWord);
        boolean hasClosed = KvStore.getInstance().getBoolean("public_ad_closed" + mTag);
        if (hasClosed) {
            return;
        }
        GetAdvResponseData cacheRespData = null;
        if (!TextUtils.isEmpty(json)) {
            Type cacheReponseDataType = new ResponseDataType().getType();
            cacheRespData = (GetAdvResponseData) JSON.parseObject(json, cacheReponseDataType);
        }

        if (cacheRespData == null) {
            return;
        }

        showAd(cacheRespData);
    }

    private void showAd(GetAdvResponseData respData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, respData});
            return;
        }
        // Posts the response for showAdView on the main thread, so it can be called from the
        // loading thread.
        Message msg = Message.obtain();
        msg.what = SHOW_ADVIEW;
        msg.obj = respData;
        mHandler.sendMessage(msg);
    }
}
