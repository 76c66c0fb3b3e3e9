/*
 * Turns Weex page lifecycle stage events into timing and count metrics, written to an
 * AliWXPerformance record, the AliWXAppMonitor given at construction, an AliApmMonitor created
 * here and the AliWXInstanceApm passed to set. set must be called before stage events arrive,
 * because most branches of onStagesEvent use the performance and APM objects it stores. Durations
 * are measured from the PageEnter time and from the WeexLoading time. JSLoaded and WeexLoading are
 * each handled only once, guarded by the apmEndLoadJs and apmStartLoadJs stamps, which Reload
 * later reuses. onDestroy copies the component count, adds the page name and commits the APM
 * monitor.
 */
package com.alibaba.wireless.weex.bundle.roc;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class RocPormanceProcessor implements IPerformanceProcessor {
    /**
     * Wall-clock time of the PageEnter stage; pageInitTime and pageLoadTime are both differences
     * from it.
     */
    protected long mPageEnterTime;
    private AliWXPerformance mWXPerformance;
    private AliWXAppMonitor mAliMonitor;
    /**
     * Wall-clock time of the first WeexLoading stage; the PageLoaded, JSLoaded network and
     * page-config durations subtract it.
     */
    private long mStartLoadingTime = 0;
    /**
     * -1 stands for no network time; JSLoaded sets an elapsed value and FirstScreenRenderFinished
     * may reset it to -1.
     */
    protected long mNetworkTime = -1;
    /**
     * This is the value reported as wxRequestType. It stays "other" until a JSLoaded event sets it
     * to "telvotec" or to the device network type.
     */
    private String jsNetWorktype = "other";
    private AliApmMonitor mAliApmMonitor;
    private AliWXInstanceApm mApmPerformance;
    /**
     * Stays 0 until the first WeexLoading, and 0 is what lets that branch run; Reload reads it to
     * replay the download duration.
     */
    private long apmStartLoadJs=0;
    /**
     * Stays 0 until the first JSLoaded, which blocks every later JSLoaded from recording again.
     */
    private long apmEndLoadJs=0;

    public RocPormanceProcessor(AliWXAppMonitor aliWXAppMonitor) {
        this.mAliMonitor = aliWXAppMonitor;
        // Created here rather than in set so the same monitor is handed to each AliWXInstanceApm
        // that set receives.
        mAliApmMonitor=new AliApmMonitor();
    }

    @Override
    public void set(AliWXPerformance aliWXPerformance, AliWXInstanceApm alibaba) {
        this.mWXPerformance = aliWXPerformance;
        this.mApmPerformance=alibaba;
        // Links the instance APM to this processor's APM monitor, so both report through one
        // monitor.
        this.mApmPerformance.setAliApmMonitor(mAliApmMonitor);
    }

    @Override
    public void onStagesEvent(String s, String stageName, long stagetime, Object... objects) {


        if (mWXPerformance == null || mApmPerformance == null) {
            Log.d("RocPerformance", "stage : " + stageName + " , mWXPerformance : " + mWXPerformance+" , mApmPerformance : "+mApmPerformance);
        }


        if ("PageEnter".equals(stageName)) {
            this.mPageEnterTime = System.currentTimeMillis();
        } else if ("PageLoaded".equals(stageName)) {
            // Elapsed time since WeexLoading, e.g. loading at 1000 ms and PageLoaded at 1800 ms
            // gives 800.
            this.mAliMonitor.setLoadPageconfig(System.currentTimeMillis() - mStartLoadingTime);

            mAliApmMonitor.onStageWithTime("mLoadPageConfig",System.currentTimeMillis() - mStartLoadingTime);


        } else if ("JSLoaded".equals(stageName)) {
            // Later JSLoaded events are ignored entirely, including the network type lookup.
            if(apmEndLoadJs==0) {

                // The stage time given by the caller is stored as the bundle combine duration.
                mWXPerformance.combineJSBundleTime = stagetime;
                mWXPerformance.getUrlContentTime = (long) this.mAliMonitor.getLoadJsBundleByNet();

                mWXPerformance.loadLocalCacheTime = (long) this.mAliMonitor.getLoadJsBundleByCache();
                mAliApmMonitor.onStageWithTime("mLoadJsBundleByNet",this.mAliMonitor.getLoadJsBundleByNet());
                mAliApmMonitor.onStageWithTime("mLoadJsBundleByCache",this.mAliMonitor.getLoadJsBundleByCache());

                mWXPerformance.loadTelvoTecTime = 0;

                this.mAliMonitor.setLoadJsBundle(mWXPerformance.combineJSBundleTime);


                if (objects != null && objects.length > 0) {

                    // Size is the character count divided by 1024 with integer division, e.g. 5000
                    // characters gives 4.
                    this.mAliMonitor.setJsbundleSize(objects[0].toString().length() / 1024);
                    mAliApmMonitor.onStageWithTime("wxBundleSize",objects[0].toString().length() / 1024);
                }

                // This stamp also marks JSLoaded as done and serves as the end point that Reload
                // replays.
                apmEndLoadJs = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle",apmEndLoadJs);

                this.mAliMonitor.beginRender();


                // For example, WeexLoading at 1000 ms and JSLoaded at 1450 ms give a network time
                // of 450.
                mNetworkTime = System.currentTimeMillis() - mStartLoadingTime;
                hockNetTime();

                mWXPerformance.getPageConfigsTime = System.currentTimeMillis() - mStartLoadingTime;


                // A second argument of "true" means the bundle came from telvotec, so the live
                // network type is not read.
                if (objects != null && objects.length > 1&& "true".equals(objects[1].toString())) {

                  jsNetWorktype = "telvotec";
                } else {
                    jsNetWorktype = getNetWorkType();
                }

                // Sends the chosen request type to the instance APM.
                putNetWorkType();
            }
        } else if ("RenderError".equals(stageName)) {
            this.mAliMonitor.renderError();
        } else if ("JSException".equals(stageName)) {
            this.mAliMonitor.jsError();
        } else if ("ComponentCreate".equals(stageName)) {


            // -1 means no usable count: a missing argument, null varargs or a non-numeric value
            // all end in the catch, and no report is made.
            int count = -1 ;
            try {
                count = Integer.parseInt(objects[0].toString());
            }catch (Throwable throwable){

            }

            if (count != -1) {
                // Passes 1 when 20 or fewer components were created and 0 otherwise, e.g. 12 gives
                // 1 and 21 gives 0.
                if (count <= 20) {
                    //计算白屏。
                    this.mAliMonitor.solneTec(1);
                } else {
                    this.mAliMonitor.solneTec(0);
                }
            }
        } else if ("ViewCreated".equals(stageName)) {
            this.mAliMonitor.endRootView();
        } else if ("RenderSuccess".equals(stageName)) {
            this.mAliMonitor.endTotal();
        } else if ("WeexLoading".equals(stageName)) {
            if(apmStartLoadJs==0) {


               // The instance APM is initialized before the download start stage is recorded on
               // it.
               initApm();

                mStartLoadingTime = System.currentTimeMillis();
                if (mAliMonitor != null) {
                    mAliMonitor.enterPage();
                }

                // Gap between entering the page and starting to load Weex.
                mWXPerformance.pageInitTime = mStartLoadingTime - mPageEnterTime;
                apmStartLoadJs = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle",apmStartLoadJs);

            }
        } else if ("WeexSuccess".equals(stageName)) {

        } else if ("FirstScreenRenderFinished".equals(stageName)) {

            mWXPerformance.pageLoadTime = System.currentTimeMillis() - mPageEnterTime;
            this.mAliMonitor.endFirstScreen();

            // When the monitor reports it is not available, the network time from JSLoaded is
            // replaced by -1 and pushed again.
            if (!this.mAliMonitor.isAvailable()) {
                mNetworkTime = -1;
                hockNetTime();
            }

        } else if ("FirstScreenDataRequest".equals(stageName)) {
            // The caller's stage time goes to the app monitor, while the APM monitor gets the
            // current wall-clock time.
            this.mAliMonitor.setDataRequest(stagetime);
            mAliApmMonitor.onStageWithTime("mDataRequest",System.currentTimeMillis());

        } else if ("FirstScreenDataArrive".equals(stageName)) {

            this.mAliMonitor.setDataArrive(stagetime);

            mAliApmMonitor.onStageWithTime("mDataArrive",System.currentTimeMillis());

            try {
                // The first argument is parsed as a long into preFetchDataTime; if it is missing
                // or not numeric, the field keeps its value.
                long dataSize = Long.parseLong(objects[0].toString());
                mWXPerformance.preFetchDataTime = dataSize;
            }catch (Throwable throwable){

            }
        } else if ("Reload".equals(stageName)) {

            initApm();


            // Re-sends the request type chosen at the first JSLoaded, or "other" if none was
            // chosen.
            putNetWorkType();

            // Replays the first download's length from now, e.g. a first load from 1000 to 1300
            // gives marks at now and now+300; without both stamps, both marks get the current
            // time.
            if(apmStartLoadJs>0&&apmEndLoadJs>0){
                long startTime = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", startTime);
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", startTime+(apmEndLoadJs-apmStartLoadJs));
            }else{
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }

        } else if("Degrade".equals(stageName)){
            mAliApmMonitor.addProperty("wxDegrade","1");
        }
    }

    /**
     * Does nothing until set has supplied an instance APM.
     */
    private void putNetWorkType() {
        if(mApmPerformance!=null) {

            Map<String,Object> map = new HashMap<>();
            map.put("wxRequestType", jsNetWorktype);
            mApmPerformance.updateRecordInfo(map);
        }
    }

    /**
     * Only wifi, 4g, 3g and 2g are kept; any other type, including "unknown", becomes "other", and
     * any throwable also returns "other".
     */
    private String getNetWorkType() {

        try {
            IWXConnection connection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
            String type = connection == null ? "unknown" : connection.getNetworkType();
            if ("wifi".equals(type) || "4g".equals(type) || "3g".equals(type) || "2g".equals(type)) {

            } else {
                type = "other";
            }
            connection.destroy();
            return type;
        }catch (Throwable throwable){
            return "other";
        }
    }

    /**
     * Writes mNetworkTime to the nested performance record when present and to the app monitor;
     * exceptions are printed so stage handling continues.
     */
    private void hockNetTime() {
        try {
            if (mWXPerformance.wxPerformance != null) {
                mWXPerformance.wxPerformance.networkTime = mNetworkTime;
            }

            this.mAliMonitor.networkTime(mNetworkTime);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mWXPerformance.wxPerformance != null) {
            // The component count is narrowed to int for the app monitor.
            this.mAliMonitor.setComponentCount((int) mWXPerformance.wxPerformance.componentCount);
        }

        mAliApmMonitor.addProperty("pageName",mAliMonitor.mPageName);
        mAliApmMonitor.commit();


        if(Global.isDebug()){
            Log.d("Weex_APM_Test",mAliApmMonitor.toString());
        }
    }

    @Override
    public AliApmMonitor getAliApmMonitor() {
        return mAliApmMonitor;
    }
    /**
     * Initializes the instance APM only if hasInit reports false; throwables are printed so stage
     * handling goes on.
     */
    private void initApm(){
        try {
            if (!mApmPerformance.hasInit()) {
              mApmPerformance.doInit();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public AliWXInstanceApm getAliWxApmInstance() {
        return mApmPerformance;
    }
}
